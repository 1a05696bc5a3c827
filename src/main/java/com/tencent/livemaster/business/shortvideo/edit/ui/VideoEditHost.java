/*
 * Callback contract between the video editor's fragments and the host activity. It covers preview
 * playback state, seeking, processing and generation progress, publish results, and access to the
 * shared progress controller. TCTimeFragment casts its activity to this type and drives
 * onPausePlay, onSeek, onStartPlay and onStopPlay.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ProgressController;
import com.tencent.ugc.TXVideoEditConstants;

public interface VideoEditHost {
    void onPreviewVideoStarted();

    void onPreviewFinished();

    void finishActivity();

    void onPublishVideoSucc();

    void onPublishVideoFailed();

    void onProcessProgress(float progress);

    void onPreviewProgress(int currentPositionMs);

    void onSeek();

    void onPausePlay(boolean hideButton);

    void onStartPlay();

    void onStopPlay();

    void showVideoFrame();

    ProgressController getVideoProgressController();

    void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);

    void showProcessLoadingDialog(boolean showProgress);

    void dismissProcessLoadingDialog();

    void onGenerateProgress(int progress);

    void onGenerateVideoStop();
}
