/*
 * Callback through which a page host receives new title text.
 */
package com.tencent.livemaster.hippy.title;

public interface TitleChangeListener {
	void changerTitle(String title);
}
