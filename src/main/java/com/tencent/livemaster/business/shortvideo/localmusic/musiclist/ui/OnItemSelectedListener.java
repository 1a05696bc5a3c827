/*
 * Callback for a tap on a list row, giving its position and MusicItem.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;

public interface OnItemSelectedListener {
    void onSelectedOnclick(int position, MusicItem item);
}
