/*
 * Event that carries a selected music item and which kind of list it came from: normal, search,
 * category or collection.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.event;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

public class MusicSelectedEvent {
    public enum From {
        NORMAL,
        SEARCH,
        CATEGORY,
        COLLECTION,
    }

    public From from;
    public MusicSelectable item;
}
