package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

/*
描述：短视频操作音乐列表浮层回调
 */
public interface MusicPanelCallback {


  /**
   * Reports download progress for a track chosen through downloadMusic. Each call names the
   * MusicDownloadTask it belongs to.
   */
  public interface MusicTrackListener {

    void onMusicProgress(MusicDownloadTask task, int totalNum, int finish);

    void onMusicUpdated(MusicDownloadTask task);

    void onMusicStateChanged(int state, MusicDownloadTask task);
  }


  public void cancelAll();

  public void downloadMusic(MusicSelectable selectable, MusicPanelCallback.MusicTrackListener listener);

  public boolean isMusicDownloaded(String musicId);


}
