/*
 * Keeps weakly held observers per message type, so registering an object does not keep it alive;
 * the registry is created on the first register call. getObservers builds a new list of the
 * observers that are still reachable.
 */
package com.tencent.ibg.tcfoundation.base;

import java.util.ArrayList;
import java.util.List;

/**
 * @todo use better mechanism to manage observer
 */
public abstract class ObserverBase {

	protected ObserverMap registry;
	protected ObjectCache cache = new ObjectCache();		
	
	protected void register(String messageType, Object obj) {
		
		if (registry == null) {
			registry = new ObserverMap();
		}
		WeakValue wv = new WeakValue(obj);
		registry.add(messageType, wv);
	}
	protected void unregister(String messageType, Object obj) {

		if (registry == null) {
			return;
		}
		
		List<WeakValue> list = registry.get(messageType);
		if (list == null) {
			return;
		}

		// Matches by identity and removes only the first match, so an object registered twice
		// stays registered once.
		WeakValue toRemove = null;
		for (WeakValue v : list) {
			if (obj == v.get()) {
				toRemove = v;
				break;
			}
		}
		
		if (toRemove != null) {
			registry.remove(messageType, toRemove);
		}
	}
	protected List<Object> getObservers(String typeName) {
		
		List<Object> objs = new ArrayList<Object>();

		if (registry == null) {
			return objs;
		}
		List<WeakValue> list = registry.get(typeName);
		if (list == null) {
			return objs;
		}
		for (WeakValue v : list) {
			Object obj = v.get();
			if (obj != null) {
				objs.add(obj);
			}
		}		
		return objs;
	}
}
