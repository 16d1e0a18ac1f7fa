/*
 * Stand-in for the AdsMogo SDK (not served): ad layout types.
 */
package com.adsmogo.util;

public enum AdsMogoType {
	Custom
}
