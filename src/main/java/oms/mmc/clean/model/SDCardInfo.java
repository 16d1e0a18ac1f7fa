package oms.mmc.clean.model;

/**
 * SD卡的自己写的一个类
 */
public class SDCardInfo {
    /** 总容量 */
    public long total;
    /** 剩余容量 */
    public long free;
}
