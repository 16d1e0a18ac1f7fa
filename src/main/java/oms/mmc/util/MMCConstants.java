package oms.mmc.util;

/**
 * 常量，同插件的 MMCConstants。
 */
public interface MMCConstants extends oms.mmc.plug.widget.util.MMCConstants {
}
