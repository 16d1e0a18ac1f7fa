/*
 * Stand-in for the AdsMogo SDK (not served): the custom ad platforms an app can supply an adapter for.
 */
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1
}
