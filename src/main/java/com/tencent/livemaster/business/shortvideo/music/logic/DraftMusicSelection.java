package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;

/**
 * Pairs a draft music with the source type of the list it was picked from; sourceType defaults
 * to 0 and musicInfo to null.
 */
public class DraftMusicSelection {
    /**
     * 草稿音乐信息
     */
    public DraftMusicInfo musicInfo;
    public int sourceType;
}
