/*
 * Stand-in for the AdsMogo SDK (not served): one ad platform's share of the traffic, with its app ID.
 */
package com.adsmogo.model.obj;

public class Ration {

	public final String key;
	public final String name;

	public Ration(String key, String name) {
		this.key = key;
		this.name = name;
	}
}
