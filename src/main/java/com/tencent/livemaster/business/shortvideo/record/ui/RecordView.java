/*
 * Callbacks a recording screen implements so the recording logic can drive it: progress ticks
 * carrying recordTime, pause, completion and failure, the music download and generate-progress
 * dialogs, the countdown, and closing the screen. It extends ViewData, and every method returns
 * void.
 */
package com.tencent.livemaster.business.shortvideo.record.ui;

import com.tencent.ibg.voov.livecore.base.view.ViewData;

/**
 * 录制
 */
public interface RecordView extends ViewData {
    void onCompleteRecord();

    void onPauseRecordSuccess();

    void showDownloadLoadingDialog();

    void onDownloadMusicFailed();

    void dismissDownloadLoadingDialog();

    void onRecordProgress(long recordTime);

    void resetMusicView();

    void finishActivity();

    void onPauseRecord();

    void onRecordComplete();

    void onRecordFailed();

    void showWidgetsLayout();

    void dismissGenerateLoadingDialog();

    void startCountDown();

    void setGenerateLoadingProgress(int progress);
}
