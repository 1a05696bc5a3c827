package com.tencent.livemaster.business.shortvideo.localmusic.data.logic;

import android.content.Context;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.MusicUploader;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;

/**
 * Local media for the music screens: the device's videos to take music from, the scanned audio
 * files, and their upload.
 */
public interface LocalMusicService extends MusicUploader {

    void requestLocalVideoList(Context context, int maxDuration, int minDuration, int pageIndex, MusicDataSource.LocalVideoListCallback callback);

    /**
     * Puts an item whose upload failed back to its not-uploaded state.
     */
    void resetUpload(MusicItem musicItem);
}
