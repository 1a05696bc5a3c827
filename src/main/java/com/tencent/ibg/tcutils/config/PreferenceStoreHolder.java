/*
 * Lazily creates one DefaultPreferenceStore and returns that same instance on every call.
 */
package com.tencent.ibg.tcutils.config;

public class PreferenceStoreHolder {

	private static PreferenceStore store = null;
	
	public synchronized static PreferenceStore getStore() {
		
		if (store == null) {
			store = new DefaultPreferenceStore();
		}
		return store;
	}
}
