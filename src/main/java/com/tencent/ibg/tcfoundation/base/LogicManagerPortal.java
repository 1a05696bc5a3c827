/*
 * Hands out one shared instance per manager class, created on first request with the class's
 * no-argument constructor and kept in a map keyed by class name. The portal itself is a singleton
 * created on the first getInstance call.
 */
package com.tencent.ibg.tcfoundation.base;

import com.tencent.ibg.tcutils.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogicManagerPortal {

	private static LogicManagerPortal instance = null;
	Map<String, Object> managers = new ConcurrentHashMap<String, Object>();
	
	protected LogicManagerPortal() {
	}
	
	public static synchronized LogicManagerPortal getInstance() {
		if (instance == null) {
			instance = new LogicManagerPortal();
		}
		return instance;
	}
	
	/**
	 * If creation fails, the error is logged and null is returned without storing anything, so the
	 * next call for that class tries again.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getLogicManager(Class<T> clazz) {
		
		T manager = null;
		String key = getClassKey(clazz);
		if (managers.containsKey(key)) {
			manager = (T) managers.get(key);
		}
		if (manager == null) {
			
			try {
				manager = clazz.newInstance();
			} catch (IllegalAccessException e) {
				Logger.error("BusinessLogicManagerPortal", e.getMessage());
			} catch (InstantiationException e) {
				Logger.error("BusinessLogicManagerPortal", e.getMessage());
			}
			
			if (manager != null) {
				managers.put(key, manager);
			}
			else {
				Logger.error("BusinessLogicManagerPortal", String.format("fail to find logic manager %s", key));
			}			
		}
		
		return manager;
	}
	
	/**
	 * The key is the fully qualified class name, so two classes with the same simple name in
	 * different packages get separate managers.
	 */
	protected<T> String getClassKey(Class<T> clazz) {
		return clazz.getName();
	}
	
}
