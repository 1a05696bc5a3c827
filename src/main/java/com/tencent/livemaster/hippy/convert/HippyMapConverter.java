/*
 * Converts a HippyMap, including nested maps and arrays, into plain HashMap and ArrayList values.
 * toJavaMap and toJavaList call each other through the per-value type checks, so nesting of any
 * depth is copied. Strings, integers, booleans, doubles, floats and longs are copied as values.
 * Any other value type, including null, throws IllegalArgumentException, which aborts the whole
 * conversion.
 */
package com.tencent.livemaster.hippy.convert;

import android.support.annotation.Nullable;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HippyMapConverter {

	/**
	 * 直接将HippyMap转化成Map<String, Object>并返回
	 */
	public static Map<String, Object> toJavaMap(@Nullable HippyMap hippyMap) {
		if (hippyMap == null) {
			// A null map yields a new empty map rather than null.
			return new HashMap<String, Object>();
		}

		Iterator<String> iterator = hippyMap.keySet().iterator();
		if (!iterator.hasNext()) {
			return new HashMap<String, Object>();
		}

		Map<String, Object> outputMap = new HashMap<String, Object>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			outputMap.put(key, getConvertedValue(hippyMap, key));
		}
		return outputMap;
	}

	/**
	 * Map转化，不同类型的值需要不同的处理
	 *
	 * @param hippyMap 待转化的HippyMap
	 * @param key 待转化的key
	 * @return 转化后的值
	 * @throws IllegalArgumentException 当发生异常时，会抛给外面
	 */
	private static @Nullable
	Object getConvertedValue(@Nullable HippyMap hippyMap, String key) {
		if (hippyMap == null) {
			return null;
		}

		// null fails every instanceof check, so a key mapped to null reaches the exception at the
		// end.
		if (hippyMap.get(key) instanceof String) {
			return hippyMap.get(key);
		} else if (hippyMap.get(key) instanceof HippyMap) {
			return toJavaMap(hippyMap.getMap(key));
		} else if (hippyMap.get(key) instanceof HippyArray) {
			return toJavaList(hippyMap.getArray(key));
		} else if (hippyMap.get(key) instanceof Integer) {
			return hippyMap.getInt(key);
		} else if (hippyMap.get(key) instanceof Boolean) {
			return hippyMap.getBoolean(key);
		} else if (hippyMap.get(key) instanceof Double) {
			return hippyMap.getDouble(key);
		} else if (hippyMap.get(key) instanceof Float) {
			// Float values are read with getDouble, the same as Double values.
			return hippyMap.getDouble(key);
		} else if (hippyMap.get(key) instanceof Long) {
			return hippyMap.getLong(key);
		} else {
			throw new IllegalArgumentException(
				"Could not convert object with key: " + key + ".");
		}
	}

	private static @Nullable
	List<Object> toJavaList(@Nullable HippyArray hippyArray) {
		if (hippyArray == null) {
			// Unlike toJavaMap, a null array yields null, which is stored as the value of its key
			// or element.
			return null;
		}

		List<Object> outputList = new ArrayList<Object>(hippyArray.size());
		for (int i = 0; i < hippyArray.size(); i++) {
			// The same type order as getConvertedValue applies, element by element, by index.
			if (hippyArray.getObject(i) instanceof String) {
				outputList.add(hippyArray.getString(i));
			} else if (hippyArray.getObject(i) instanceof HippyMap) {
				outputList.add(toJavaMap(hippyArray.getMap(i)));
			} else if (hippyArray.getObject(i) instanceof HippyArray) {
				outputList.add(toJavaList(hippyArray.getArray(i)));
			} else if (hippyArray.getObject(i) instanceof Integer) {
				outputList.add(hippyArray.getInt(i));
			} else if (hippyArray.getObject(i) instanceof Boolean) {
				outputList.add(hippyArray.getBoolean(i));
			} else if (hippyArray.getObject(i) instanceof Double) {
				outputList.add(hippyArray.getDouble(i));
			} else if (hippyArray.getObject(i) instanceof Float) {
				outputList.add(hippyArray.getDouble(i));
			} else if (hippyArray.getObject(i) instanceof Long) {
				outputList.add(hippyArray.getLong(i));
			} else {
				// The exception names the index of the first element that cannot be converted;
				// earlier elements are discarded.
				throw new IllegalArgumentException(
					"Could not convert object with index: " + i + ".");
			}
		}
		return outputList;
	}
}
