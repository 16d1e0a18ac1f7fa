/*
 * Stand-in for the Umeng push SDK (not served): told when the device is registered for push.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String deviceToken);
}
