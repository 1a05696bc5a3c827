/*
 * Sets up recording of a clip to be merged with an existing video, then joins the two into an
 * editable draft. dispatchIntent gets the source id, path and music from the intent or from the
 * draft saved under videoId. It fixes the recording length to exactly the source's duration and
 * saves the pairing. When recording ends, the base class passes the recorded clip and the source
 * path to joinVideos, which split-joins them into one output, clips an audio track from it, stores
 * both audio paths in the shared model and opens the editor. Callers can switch and read the
 * draft's original-audio flag, which createDraft starts out disabled.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.ibg.voov.shortvideo.generate.MediaResourceFactory;
import com.tencent.ibg.voov.shortvideo.generate.encoder.VideoOutputConfig;
import com.tencent.ibg.voov.shortvideo.generate.extractaudio.AudioAxtracting;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * The source fields are filled only by dispatchIntent; the getters return null before it runs.
 */
public class MergeRecordPresenter extends MultiVideoRecordPresenter {
    private String logTag = "MergeRecordPresenter";
    private String interactVideoId;
    private String videoPath;
    private DraftMusicInfo interactMusicInfo;
    private TXVideoEditConstants.TXVideoInfo videoInfo;

    public MergeRecordPresenter(Context context) {
        super(context);
        VideoSdkInitializer.initialize(CustomApplication.getInstance());
    }

    @Override
    public int dispatchIntent(Intent intent) {
        // Dispatch continues whatever the superclass returns; its result is returned only if the
        // source resolves and can be read.
        int ret = super.dispatchIntent(intent);

        // Interact type 2 for this draft, where the imitate flow writes 1.
        ServiceLocator.getShortVideoSharedService().setInteractType(videoId, 2);

        videoPath = intent.getStringExtra("VIDEO_MERGE_VIDEO_PATH");
        interactVideoId = intent.getStringExtra("VIDEO_MERGE_VIDEO_ID");
        interactMusicInfo = intent.getParcelableExtra("VIDEO_MERGE_MUSIC_INFO");

        // Intent values win; any null ones are restored from the shared service under videoId, as
        // happens when a draft is reopened.
        if (interactVideoId == null) {
            interactVideoId = ServiceLocator.getShortVideoSharedService().getInteractVideoId(videoId);
        }
        if (videoPath == null) {
            videoPath = ServiceLocator.getShortVideoSharedService().getInteractVideoPath(videoId);
        }
        if (interactMusicInfo == null) {
            interactMusicInfo = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId);
        }

        // An empty path or id returns -1 and saves nothing; a null music info is still saved on
        // success.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(interactVideoId)) {
            videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            if (null == videoInfo) {
                ret = -1;
            } else {
                // Minimum and maximum are both the source length, so a 12500 ms source allows only
                // a 12500 ms recording; maxDurationMs is logged but not applied.
                int min = (int)videoInfo.duration;
                int max = (int)videoInfo.duration;
                Logger.info("SHORT_VIDEO_RECORD", "MergeRecordPresenter info duration" + videoInfo.duration + " , MAX_RECORD_TIME = " + maxDurationMs
                        + " , minDuration = " + min + " , maxDuration = " + max);
                recordConfig.setMinDuration(min);
                recordConfig.setMaxDuration(max);

                //草稿配对关系
                ServiceLocator.getShortVideoSharedService().setInteractVideoId(videoId, interactVideoId);
                ServiceLocator.getShortVideoSharedService().setInteractVideoPath(videoId, videoPath);
                //保存音乐信息
                ServiceLocator.getShortVideoSharedService().setRecordMusicInfo(videoId, interactMusicInfo);
                // Saved once after the three setters, so a later dispatch from the draft can
                // restore the pairing, path and music.
                ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                //埋点，合拍
                ShortVideoReport.saveRecordType(3, videoId, interactVideoId);
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Written after the base call, so for videoId the original sound starts disabled and the
     * background track enabled; setOriginAudioEnabled can later change the first.
     */
    @Override
    protected void createDraft() {
        super.createDraft();
        ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, false);
        ServiceLocator.getShortVideoSharedService().setEditBgmAudioEnable(videoId, true);
    }

    /**
     * Called with the recorded clip as videoPath and the source video as audioPath; the listener
     * posts view work through TaskExecutor and checks isViewAttached before touching the view.
     */
    @Override
    protected void joinVideos(final TXRecordCommon.TXRecordResult result, String videoPath, String audioPath) {
        mediaFormater = new MediaFormater();
        outputPath = ShortVideoFileUtil.generateVideoPath(videoId);

        IntPair intPair = ShortVideoMetadataUtil.getVideoEncodeConfig();
        VideoOutputConfig config = new VideoOutputConfig();
        // Only the bitrate, the pair's second value, goes into the output config here.
        config.setVideoBitrate(intPair.getSecond());
        try {
            MediaResource mediaResource;
            mediaResource =
                    MediaResourceFactory.buildSplitJoinMediaResource(videoPath, false, audioPath, true);
            mediaFormater.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
                @Override
                public void onProcess(float progress) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("SHORT_VIDEO_RECORD", "join :" + progress);
                            if (isViewAttached()) {
                                // A progress of 0.5 shows as 50; the cast truncates fractions.
                                getView().setGenerateLoadingProgress((int) (progress * 100));
                            }
                        }
                    });
                }

                @Override
                public void onComplete() {
                    Logger.info("SHORT_VIDEO_RECORD", "onJoinComplete");
                    result.retCode = 0;
                    result.coverPath = "";
                    result.videoPath = outputPath;
                    // 剪辑原声部分
                    String bgmAudioPath = ShortVideoFileUtil.generateM4aPath(videoId);
                    // Clips an m4a from the joined output; only a return of 0 counts as success.
                    int ret = new AudioAxtracting().clipAudio(outputPath, 0, 0, bgmAudioPath);
                    if (ret == 0) {
                        result.joinBGMAudioPath = bgmAudioPath;
                        //设置拼接音频路径
                        ServiceLocator.getShortVideoSharedService().setJoinBgmAudioPath(videoId, bgmAudioPath);
                        // The original-audio path is copied unchanged from result; the model is
                        // saved only after both paths are set.
                        ServiceLocator.getShortVideoSharedService().setJoinOriginAudioPath(videoId, result.joinOriginalAudioPath);
                        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                        // Posted so the editor opens only while the view is still attached.
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    getView().dismissGenerateLoadingDialog();
                                    startEditVideo(result);
                                }
                            }
                        });
                    } else {
                        // On failure, result keeps its new videoPath but no background path is
                        // stored, and the user is offered a retry if the view is attached.
                        Logger.info("SHORT_VIDEO_RECORD", "joinVideo extractOriginAudio error");
                        TaskExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
                                }
                            }
                        });
                    }
                }
            });
            mediaFormater.startJoinVideo(mediaResource, outputPath, config);
        } catch (Exception e) {
            // Build or start failures never reach the listener and show the retry message at once
            // on the calling thread.
            showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
            e.printStackTrace();
        }
    }

    /**
     * Saves the flag at once, overriding the false written by createDraft. It then reports the
     * switch with the source id and 1 for enabled or 0 for disabled.
     */
    public void setOriginAudioEnabled(boolean enabled) {
        ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, enabled);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        EventReporter.create("click_event")
                         .setEventKey(EventNames.MERGE_RECORD_ORIGIN_SWITCH_CLICK)
                         .putExtra("interactVideoID", interactVideoId)
                         .putExtra("originAudioEnable", enabled ? 1 : 0)
                         .report();
    }

    /**
     * Read from the shared model, so it reflects the last value saved for videoId.
     */
    public boolean isOriginAudioEnabled() {
        return ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId);
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }

    public String getInteractVideoId() {
        return interactVideoId;
    }

    @Override
    public DraftMusicInfo getMusicInfo() {
        return interactMusicInfo;
    }

    /**
     * Null until dispatchIntent reads the source file.
     */
    public TXVideoEditConstants.TXVideoInfo getVideoInfo() {
        return videoInfo;
    }
}
