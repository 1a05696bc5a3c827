/*
 * Base for recording alongside an existing video: it plays the subclass's source video in a
 * ShortVideoPreview and keeps its position in step with the recorded total. Starting, pausing,
 * stopping and aborting a recording, and each added part, move the preview, converting the
 * recorder's milliseconds to seconds. When the base recorder reports joined audio, the recorded
 * clip and the source path go to the subclass's joinVideos, and startEditVideo opens the editor on
 * the result. Subclasses supply the source path, the music info and the join.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.PlayListener;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.ShortVideoPreview;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoEventReporter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

public abstract class MultiVideoRecordPresenter extends ShortVideoRecordPresenter implements PlayListener {
    private String logTag = "MultiVideoRecordPresenter";
    protected String outputPath;
    protected MediaFormater mediaFormater;
    private ShortVideoPreview preview;
    private TXCloudVideoView mPreviewView;

    /**
     * Bound to the constructing thread's Looper; it carries only the delayed unmute and is cleared
     * on abort.
     */
    private Handler handler = new Handler();

    public MultiVideoRecordPresenter(Context context) {
        super(context);
        preview = new ShortVideoPreview(context);
    }

    public void attachPreview(TXCloudVideoView previewView, int renderMode) {
        this.mPreviewView = previewView;
        // The preview resumes where the recorded parts end: 4500 ms recorded starts it at 4.5 s.
        preview.setSourcePath(getVideoPath());
        preview.setResumePosition(getRecordDuration() / 1000f);
        preview.setListener(this);
        preview.attachPlayerView(mPreviewView, renderMode);
    }

    @Override
    public void setVideoQuality(int level) {
        super.setVideoQuality(level);
        // Each level sets the preview to the matching encode-speed rate; level 2 plays at normal
        // speed, and values outside 0 to 4 leave the rate as it was.
        switch (level) {
            case 0:
                preview.setPlaybackRate(TXUGCRecord.ENCODE_SPEED_FASTEST);
                break;
            case 1:
                preview.setPlaybackRate(TXUGCRecord.ENCODE_SPEED_FAST);
                break;
            case 2:
                preview.setPlaybackRate(1f);
                break;
            case 3:
                preview.setPlaybackRate(TXUGCRecord.ENCODE_SPEED_SLOW);
                break;
            case 4:
                preview.setPlaybackRate(TXUGCRecord.ENCODE_SPEED_SLOWEST);
                break;
            default:
                break;
        }
    }

    @Override
    protected void showErrorAndPause(String message) {
        super.showErrorAndPause(message);
        // Pausing and seeking back to the recorded total leaves the source at the point where the
        // kept parts end.
        this.preview.pause();
        this.preview.seekTo(this.getRecordDuration() / 1000f);
    }

    @Override
    protected void onAudioJoined(TXRecordCommon.TXRecordResult result) {
        // The recorded clip becomes videoPath and the source video's path is passed as audioPath.
        joinVideos(result, result.videoPath, getVideoPath());
    }

    @Override
    public int startPartRecording() {
        // Set before the base call starts recording, so the preview begins when the recorder
        // delivers its first PCM audio rather than on the start call.
        recorder.setRecordFirstPcmListener(new TXRecordCommon.RecordFirstPcmListener() {
            @Override
            public void onFirstPcm() {
                preview.play();
            }
        });

        return super.startPartRecording();
    }

    @Override
    public void abortRecording() {
        // Stops playback, halts any join still running and drops the pending unmute before the
        // base abort.
        preview.stop(false);
        if(null != mediaFormater){
            mediaFormater.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.abortRecording();
    }

    @Override
    public void pauseRecording(boolean startTimer) {
        preview.pause();
        super.pauseRecording(startTimer);
    }

    @Override
    public void stopRecording() {
        preview.pause();
        super.stopRecording();
    }

    @Override
    public int startRecording() {
        int result = super.startRecording();

        //result==0 is ok
        if (result == 0) {
            // Only a return of 0 resumes the preview; on failure it stays paused.
            preview.resume();
        }
        return result;
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Re-registering while paused seeks the preview back to the recorded total.
        if (preview != null && preview.getState() == ShortVideoPreview.PlayState.PAUSED) {
            preview.seekTo(getRecordDuration() / 1000f);
        }
    }

    public int getRecordDuration() {
        // Any missing link in the recorder chain gives 0, which puts the preview at 0 s.
        return recorder == null || recorder.getUGCRecord() == null || recorder.getUGCRecord().getPartsManager() == null ? 0 : recorder.getUGCRecord().getPartsManager().getDuration();
    }

    @Override
    public void finishRecordPart() {
        super.finishRecordPart();
        if (preview != null) {
            preview.seekTo(getRecordDuration() / 1000f);
        }

    }

    @Override
    protected void onRecordPartAdded() {
        super.onRecordPartAdded();

        if (preview != null) {
            preview.pause();
            //跳转到新位置时短暂静音
            preview.setMute(true);
            preview.seekTo(getRecordDuration() / 1000f);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    preview.setMute(false);
                }
            }, 200);
        }


    }

    protected abstract void joinVideos(final TXRecordCommon.TXRecordResult result, String videoPath, String audioPath);

    @Override
    protected void updateRecordingState() {
        // Replaces the base behaviour without calling super.
        getView().onCompleteRecord();
    }


    @Override
    protected void startEditVideo(final TXRecordCommon.TXRecordResult result) {
        Logger.info("SHORT_VIDEO_RECORD", "startEditVideo mJoinOriginAudioPath = " + result.joinOriginalAudioPath +
                " \nmJoinBgmAudioPath = " + result.joinBGMAudioPath +
                " \nmEditOriginAudioEnable = " + ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId) +
                " \nmEditBgmAudioEnable = " + ServiceLocator.getShortVideoSharedService().isEditBgmAudioEnable(videoId));

        NecessaryVideoInfo videoInfo = new NecessaryVideoInfo();
        // The joined video's path is carried in the info object's text field.
        videoInfo.setText(result.videoPath);
        // Initial music type is 0 with no music info and 1 otherwise; filters and music changes
        // are turned off for these drafts.
        new ShortVideoNavigator.ShortVideoEditorBuilder(context, videoId, videoInfo)
                .withInitMusicType(null==getMusicInfo()?0:1)
                .withAddFilterEnable(false)
                .withChangeMusicEnable(false)
                .withBackToRecord(0)
                .start();
        getView().dismissGenerateLoadingDialog();

        // 上报短视频录制成功
        ShortVideoEventReporter.reportEvent("short_video_record_monitor", 0, 0);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Every play event falls to default, so none is acted on.
        switch (event) {
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    /**
     * The source video: played in the preview and passed to joinVideos as the audio source.
     */
    public abstract String getVideoPath();

    /**
     * Null selects initial music type 0 in the editor.
     */
    public abstract DraftMusicInfo getMusicInfo();
}
