/*
 * Plain mutable bean of the device fields registered with the push server, with one getter and
 * setter per field.
 */
package com.velviria.push.core.model;

/**
 * 注册到推送服务器的设备信息
 */
public class RegisterDeviceModel {

	/**
	 * Every string field starts null and nothing here validates values, so any field never set is
	 * read back as null.
	 */
	private String channel;
	private String pluginid;
	private String udid;
	private String deviceid;
	private String devicetoken;
	private String version;
	private String module;
	private String language;
	private String area;
	private String system;
	private int platform;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPluginid() {
		return pluginid;
	}

	public void setPluginid(String pluginid) {
		this.pluginid = pluginid;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	/** 2 为 Android */
	public int getPlatform() {
		return platform;
	}

	/**
	 * Any int is stored as given; platform reads 0 until this is called.
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}
}
