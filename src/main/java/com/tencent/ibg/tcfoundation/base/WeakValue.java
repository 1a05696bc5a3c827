/*
 * Wraps an object in a weak reference; get returns null once the object is garbage collected.
 */
package com.tencent.ibg.tcfoundation.base;

import java.lang.ref.WeakReference;

class WeakValue {
	
	private WeakReference<Object> reference = null;
	
	public WeakValue(Object o) {
		reference = new WeakReference<Object>(o);		
	}

	public Object get() {
		Object o = null;
		if (reference != null) {
			o = reference.get();					
		}
		return o;
	}
}
