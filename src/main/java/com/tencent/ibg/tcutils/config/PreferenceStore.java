/*
 * Minimal string key-value store; putString reports whether the write succeeded.
 */
package com.tencent.ibg.tcutils.config;

public interface PreferenceStore {

	String getString(String key, String defaultValue);
	boolean putString(String key, String str);

}
