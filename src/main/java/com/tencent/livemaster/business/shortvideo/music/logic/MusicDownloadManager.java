/*
 * Runs at most one music download at a time and reports its progress to the caller. downloadMusic
 * first cancels every earlier task. It then builds a MusicDownloadTask from the selection's
 * ShortVideoMusicInfo, with the file URL and the local path from MusicFileHelper, and relays
 * completion, progress and errors to the given MusicTrackListener. cancelAll detaches each task's
 * listener before stopping it, so a cancelled download reports nothing more. isMusicDownloaded
 * checks whether a file exists at that same per-music path.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

import java.io.File;
import java.util.ArrayList;

public class MusicDownloadManager extends TaggedRequestManager implements MusicPanelCallback {
    /**
     * Holds the tasks started by downloadMusic; cancelAll empties it, so it keeps at most the one
     * newest task.
     */
    private ArrayList<MusicDownloadTask> downloadTasks = new ArrayList<>();
    
    @Override
    public void downloadMusic(MusicSelectable musicSelected, MusicTrackListener listener) {
        Logger.debug("SV_MUSIC","MusicDownLoadManager downloadMusic");
        // Cancelling first leaves only the newest selection downloading, and earlier tasks no
        // longer reach their listeners.
        cancelAll();
        ShortVideoMusicInfo musicInfo = musicSelected.getDraftMusicInfo().getShortVideoMusicInfo();
        // A selection without ShortVideoMusicInfo starts nothing and never calls the listener,
        // although earlier downloads have already been cancelled.
        if (musicInfo != null) {
            MusicDownloadTask musicDownloadTask = new MusicDownloadTask(musicInfo.getMusicId(),
                    musicInfo.getFileUrl(), MusicFileHelper.getMusicFilePath(musicInfo.getMusicId()));
            musicDownloadTask.setListener(new MusicDownloadTask.Listener() {
                @Override
                public void onComplete(final MusicDownloadTask musicDownloadTask) {
                    Logger.debug("SV_MUSIC","MusicDownLoadManager downloadMusic "+musicInfo.getMusicId() +"  success");
                    if (listener != null) {
                        listener.onMusicUpdated(musicDownloadTask);
                    }
                }
    
                @Override
                public void onProgress(final MusicDownloadTask musicDownloadTask, int progress, int total) {
                    if (listener != null) {
                        // Arguments reach onMusicProgress with the total first, then the bytes
                        // received so far.
                        listener.onMusicProgress(musicDownloadTask, total, progress);
                    }
                }
    
                @Override
                public void onError(final int errorCode, final MusicDownloadTask musicDownloadTask) {
                    Logger.debug("SV_MUSIC","MusicDownLoadManager downloadMusic "+ musicInfo.getMusicId()+"  error="+errorCode);
                    if (listener != null) {
                        listener.onMusicStateChanged(errorCode, musicDownloadTask);
                    }
                }
            });
            musicDownloadTask.start();
            downloadTasks.add(musicDownloadTask);
        }
    }
    
    @Override
    public void cancelAll() {
        for (MusicDownloadTask musicDownloadTask : downloadTasks) {
            musicDownloadTask.setListener(null);
            musicDownloadTask.stop();
        }
        downloadTasks.clear();
    }
    
    @Override
    public boolean isMusicDownloaded(String musicId) {
        String filePath = MusicFileHelper.getMusicFilePath(musicId);
        // An empty path answers false without touching the disk.
        return !StringUtil.isEmpty(filePath) && new File(filePath).exists();
    }
}
