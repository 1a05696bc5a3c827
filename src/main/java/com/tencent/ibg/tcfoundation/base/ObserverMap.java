/*
 * Maps a message type to the list of its wrapped observers; add creates the list on first use and
 * allows duplicates.
 */
package com.tencent.ibg.tcfoundation.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ObserverMap {
	
	protected Map<String, List<WeakValue>> entries = new HashMap<String, List<WeakValue>>();
	public ObserverMap() {
	}
	public void add(String key, WeakValue v) {
		List<WeakValue> list = get(key);
		if (list == null) {
			list = new ArrayList<WeakValue>();
			entries.put(key, list);
		}
		list.add(v);
	}
	public void remove(String key, WeakValue v) {
		List<WeakValue> list = get(key);
		if (list != null) {
			list.remove(v);
		}
	}
	/**
	 * Returns the stored list itself, not a copy, or null for an unknown key.
	 */
	public List<WeakValue> get(String key) {
		return entries.get(key);
	}
}
