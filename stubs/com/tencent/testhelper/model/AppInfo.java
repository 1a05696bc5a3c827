// Stand-in for the app-info model of Tencent's test-helper library (not served): the values the
// hosts tool shows about the installed app.
package com.tencent.testhelper.model;

public class AppInfo {
	private String versionName;
	private String versionCode;
	private String signature;
	private String channel;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getChannel() {
		return channel;
	}
}
