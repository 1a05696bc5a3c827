/*
 * Section row tagged TYPE_MUSIC_SECTION, with no data of its own.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

public class MusicSectionViewModel extends MusicItemViewModel {

    public MusicSectionViewModel() {
        super(TYPE_MUSIC_SECTION);
    }
}
