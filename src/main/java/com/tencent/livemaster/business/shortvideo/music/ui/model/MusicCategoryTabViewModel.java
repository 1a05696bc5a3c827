/*
 * List row tagged TYPE_MUSIC_CATEGORY_TAB, with no data of its own.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

public class MusicCategoryTabViewModel extends MusicItemViewModel {
    public MusicCategoryTabViewModel() {
        super(TYPE_MUSIC_CATEGORY_TAB);
    }
}
