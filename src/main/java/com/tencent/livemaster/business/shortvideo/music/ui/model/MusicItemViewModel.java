/*
 * Base row model for the music lists: each subclass passes one of the TYPE_ constants to the
 * constructor, and getType returns it so list code can pick a row layout.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class MusicItemViewModel extends PageKeyHolder {
    public static final int TYPE_MUSIC_SECTION = 1;
    public static final int TYPE_LOCAL_PORTAL = 2;
    public static final int TYPE_LOCAL_MUSIC = 3;
    public static final int TYPE_MUSIC_CATEGORY_GRID = 4;
    public static final int TYPE_MUSIC_CATEGORY_GRID_ITEM = 5;
    public static final int TYPE_MUSIC_CATEGORY_EMPTY = 6;
    public static final int TYPE_MUSIC_CATEGORY_TAB = 7;
    public static final int TYPE_MUSIC_ENTRANCE_INFO = 8;
    public static final int TYPE_LOCAL_VIDEO = 9;
    public static final int TYPE_COLLECTION_ALBUM = 10;
    public static final int TYPE_COLLECTION_MUSIC = 11;
    /**
     * Zero is also what the no-argument constructor leaves in type, since that constructor never
     * assigns it.
     */
    public static final int TYPE_MUSIC_NORMAL = 0;

    protected int type;

    public MusicItemViewModel() {
    }

    public MusicItemViewModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
