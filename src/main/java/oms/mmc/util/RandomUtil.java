package oms.mmc.util;

/**
 * 随机数，同插件的 RandomUtil。
 */
public class RandomUtil extends oms.mmc.plug.widget.util.RandomUtil {
}
