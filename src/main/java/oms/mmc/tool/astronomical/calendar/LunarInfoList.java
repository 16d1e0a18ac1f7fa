/*
 * An ArrayList that also carries public numeric, string and element-typed fields alongside its
 * elements. Lunar reads pe1 and pe2 on one such list as well as its indexed values.
 */
package oms.mmc.tool.astronomical.calendar;

import java.util.ArrayList;

public class LunarInfoList<T> extends ArrayList<T> {
	private static final long serialVersionUID = -2117237477567002617L;
	public double H;
	public double H0;
	public double H1;
	public double H2;
	public double H3;
	public double H4;
	public String Mj;
	public String Ms;
	public String Mz;
	public T c;
	public double c2;
	public double c3;
	public T ch;
	public double dn;
	public T h;
	public double h2;
	public double h3;
	public T j;
	public double pe1; // 在包括的节气之前紧邻的一个节气
	public double pe2; // 在更前的节气
	public T s;
	public T sj;
	public String sm;
	public T x;
	public T z;

	public LunarInfoList() {

	}

	/**
	 * Adds itemsCount references to the same initValue object.
	 */
	public LunarInfoList(int itemsCount, T initValue) {
		for (int i = 0; i < itemsCount; i++) {
			this.add(initValue);
		}
	}
}
