/*
 * Stand-in for the AdsMogo SDK (not served): where the splash ad sits.
 */
package com.adsmogo.util;

public enum AdsMogoSplashMode {
	TOP
}
