/*
 * Declares maps for objects keyed by name and by numeric id, a counter and a size limit; it has no
 * methods.
 */
package com.tencent.ibg.tcfoundation.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic wrapper of object cache.
 */
public class ObjectCache {

	private static int maxSize = 10000;
	private Map<String, Map<String, List<Object>>> nameCache = new HashMap<String, Map<String, List<Object>>>();
	private Map<Long, Object> idCache = new HashMap<Long, Object>();
	private long counter = 0;

	ObjectCache() {
	}

}
