package com.velviria.core.uit;

public class Debug {

    public static boolean DEBUG = false;

}
