/*
 * Plain mutable holder of day, month, start, end and content values, with no behaviour of its own.
 */
package oms.mmc.fortunetelling.gm.treasury.push;

/**
 * 本地通知中消息选择构建类
 */
public class PushModule {
	public int day;
	public int month;
	public int start;
	public int end;
	public String content;

}
