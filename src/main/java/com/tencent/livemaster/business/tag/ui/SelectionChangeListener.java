/*
 * Callback that receives the new selection start and end whenever an editor's selection moves.
 */
package com.tencent.livemaster.business.tag.ui;

public interface SelectionChangeListener {
    void onSelectionChanged(int start, int end);
}
