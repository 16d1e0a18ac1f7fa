package com.velviria.feast.core;

import java.io.Serializable;

public class Feast implements Serializable, Comparable<Feast> {
	
	public static final int FESTIVAL_TYPE_FO = 4;
	public static final int FESTIVAL_TYPE_DAO = 3;
	public static final int FESTIVAL_TYPE_INTERNATION = 0;
	
	/**
	 * 本土节日
	 */
	public static final int FESTIVAL_TYPE_NATIVE = 1;
	
	/**
	 * 传统节日
	 */
	public static final int FESTIVAL_TYPE_TRADITION = 2;
	
	/**
	 * id
	 */
	public int id;
	
	
	/**
	 * 等级为0为节的时候，有休假等信息
	 */
	public int level;
	
	/**
	 * name
	 */
	public String name;
	
	/**
	 *  0为国际，1为本土，2为传统，3为道教，4为佛教
	 */
	public int festivalType;
	
	/**
	 * 日历的类型(0为公历，1为阴历，2为周历，3为节气，)
	 */
	public int dateType;
	
	
	/**
	 * 构造方法
	 * 
	 * @param id
	 * @param level
	 * @param festivalType		节日类型0为国际，1为本土，2为传统，3为道教，4为佛教
	 * @param name
	 */
	public Feast(int id, int level, int festivalType , int dateType, String name) {
		this.id = id;
		this.level = level;
		this.name = name;
		this.festivalType = festivalType;
		this.dateType = dateType;
	}
	
	
	/**
	 * Only String values are quoted. A null name is not a String, so it is written as bare null.
	 * Every pair gets a trailing comma; toJson drops the last one.
	 */
	private StringBuilder append(StringBuilder b, String key, Object value) {
		b.append("\"" + key + "\":");
		if (value instanceof String) {
			b.append("\"" + value + "\"");
		} else {
			b.append(value);
		}
		b.append(",");
		return b;
	}
	
	public String toJson() {
		StringBuilder b = new StringBuilder();
		b.append("{");
		append(b, "id", this.id);
		append(b, "level", this.level);
		append(b, "name", this.name);
		// The key is spelled festvialType; anything reading this JSON must use that spelling.
		append(b, "festvialType", this.festivalType);
		append(b, "dateType", this.dateType);
		b.setLength(b.length() - 1);
		b.append("}");
		return b.toString();
	}


	@Override
	public int compareTo(Feast another) {
		int compare = this.level - another.level;
		if (compare == 0) {
			compare = -(this.festivalType - another.festivalType);
		}
		return compare;
	}


	@Override
	public String toString() {
		return "Feast [level=" + level + ", festivalType=" + festivalType
				+ ", dateType=" + dateType + ", id=" + id + ", name=" + name
				+ "]";
	}
}
