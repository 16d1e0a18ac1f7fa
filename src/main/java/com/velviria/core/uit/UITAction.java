package com.velviria.core.uit;

public interface UITAction {
	
	public static final String ACTION_UPDATE_IN_TIMES = "com.velviria.action.ACTION_UPDATE_IN_TIMES";

}
