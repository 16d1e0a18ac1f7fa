/*
 * Converts the current date to a Lunar and prints it, then prints getCyclicalString(1) twice, once
 * with the default text and once with LunarData, whose gan and zhi return tagged index strings, so
 * the two outputs can be compared.
 */
package com.velviria.alg.lunar;

import java.util.Calendar;

public class TestClass {
	
	public static void main(String[] args) {
		Calendar c = Calendar.getInstance();
		Lunar lunar = LunarCalendarConvert.solarToLundar(c);
		System.out.println("lunar: " + lunar.toString());
		
		LunarData data = new LunarData();
		System.out.println("getCyclicalString: " + Lunar.getCyclicalString(1));
		System.out.println("getCyclicalString: " + Lunar.getCyclicalString(1, data));
		
	}

	public static class LunarData extends LunarDataBuilder {

		@Override
		public String gan(int indexgan) {
			return "gan - " + indexgan+" ";
		}

		@Override
		public String zhi(int indexdizhi) {
			return "zhi - " + indexdizhi+" ";

		}
		
	}
}
