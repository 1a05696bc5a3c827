/*
 * Inherits the remote requests and forwards each download call to one MusicDownloadManager owned
 * by this service instance.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

/**
 * Remote requests come from MusicRemoteDataSource; downloads go to a MusicDownloadManager.
 */
public class MusicServiceImpl extends MusicRemoteDataSource implements MusicService {
    private final MusicDownloadManager downloadManager = new MusicDownloadManager();

    /**
     * No superclass call is made here, so only the download manager's work is cancelled.
     */
    @Override
    public void cancelAll() {
        downloadManager.cancelAll();
    }

    @Override
    public void downloadMusic(MusicSelectable selectable, MusicTrackListener listener) {
        downloadManager.downloadMusic(selectable, listener);
    }

    /**
     * The answer comes from the download manager, looked up by music id.
     */
    @Override
    public boolean isMusicDownloaded(String musicId) {
        return downloadManager.isMusicDownloaded(musicId);
    }
}
