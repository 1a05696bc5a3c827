/*
 * Implements the store on top of SharedPrefsStore; the interface methods use the preferences file
 * named "default", and the three-argument overloads let callers choose another file.
 */
package com.tencent.ibg.tcutils.config;

public class DefaultPreferenceStore implements PreferenceStore {

	@Override
	public String getString(String key, String defaultValue) {
		return getString("default", key, defaultValue);
	}
	public String getString(String name, String key, String defaultValue) {
		return SharedPrefsStore.getInstance().getString(name, key, defaultValue);
	}
	@Override
	public boolean putString(String key, String str) {
		return putString("default", key, str);
	}

	public boolean putString(String name, String key, String str) {
		return SharedPrefsStore.getInstance().putString(name, key, str);
	}
}
