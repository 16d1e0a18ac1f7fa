package oms.mmc.versionhelper;

/**
 * 各版本（渠道）可替换的功能实现的基类，由 VersionHelper 按名称取得。
 */
public abstract class BaseVersionManager {
}
