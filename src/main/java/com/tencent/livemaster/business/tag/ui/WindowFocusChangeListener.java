/*
 * Callback that receives an editor's selection range when its window focus changes.
 */
package com.tencent.livemaster.business.tag.ui;

public interface WindowFocusChangeListener {
    void onWindowFocusSelection(int start, int end);
}
