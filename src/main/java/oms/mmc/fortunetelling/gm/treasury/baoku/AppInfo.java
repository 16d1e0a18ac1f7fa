/*
 * Plain mutable bean for one recommended app entry, with one getter and setter per field and no
 * validation.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

/**
 * 推荐应用的信息（宝库列表的一项）
 */
public class AppInfo {

	private String id;
	private String pluginName;
	private String introduceLink;
	private String iconUrl;
	/**
	 * Reads 0 until set; every string field reads null until set.
	 */
	private int versionCode;
	private String versionName;
	private String packageName;
	private String packageUrl;
	private String introduction1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getIntroduceLink() {
		return introduceLink;
	}

	public void setIntroduceLink(String introduceLink) {
		this.introduceLink = introduceLink;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getIntroduction1() {
		return introduction1;
	}

	public void setIntroduction1(String introduction1) {
		this.introduction1 = introduction1;
	}
}
