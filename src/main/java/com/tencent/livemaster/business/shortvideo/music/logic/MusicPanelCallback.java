package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

/*
描述：短视频操作音乐列表浮层回调
 */
public interface MusicPanelCallback {


  /**
   * Reports download progress for a track chosen through onItemClick. Each call names the
   * MusicDownloadTask it belongs to.
   */
  public interface MusicTrackListener {

    void onProgress(int progress, MusicDownloadTask task);

    void onComplete(MusicDownloadTask task);

    void onError(MusicDownloadTask task, int retcode, int httpcode);
  }


  public void onPanelDismissed();

  public void onItemClick(MusicSelectable selectable, MusicPanelCallback.MusicTrackListener listener);

  public boolean isMusicAvailable(String musicId);


}
