/*
 * Stores and reports the selected list position as an int.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

public interface SelectionHolder {

    void setSelection(int position);

    int getSelection();
}
