package com.tencent.livemaster.business.shortvideo.music.ui.model;

/**
 * A row with no fields, carrying only the TYPE_MUSIC_CATEGORY_EMPTY code.
 */
public class MusicEmptyCategoryViewModel extends MusicItemViewModel {
    public MusicEmptyCategoryViewModel() {
        super(TYPE_MUSIC_CATEGORY_EMPTY);
    }
}
