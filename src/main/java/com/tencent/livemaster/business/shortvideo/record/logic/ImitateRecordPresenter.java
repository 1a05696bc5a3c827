/*
 * Sets up recording of a clip made to imitate an existing video, then turns the finished recording
 * into an editable draft. dispatchIntent gets the source video id, path and music from the launch
 * intent, or otherwise from the draft stored under videoId. It limits the recording length by the
 * source's duration and saves the pairing. After recording, the base class calls joinVideos, which
 * puts the source video's sound under the recorded clip, clips an audio track from the output,
 * stores both audio paths in the shared draft model and opens the editor.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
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
 * The source-video fields are set only in dispatchIntent, so the getters below return null until
 * it has run.
 */
public class ImitateRecordPresenter extends MultiVideoRecordPresenter {

    private String logTag = "ImitateRecordPresenter";
    private String interactVideoId;
    private String videoPath;
    private DraftMusicInfo interactMusicInfo;
    /**
     * Metadata read from the source file; its duration limits how long the user may record.
     */
    private TXVideoEditConstants.TXVideoInfo videoInfo;

    public ImitateRecordPresenter(Context context) {
        super(context);
        VideoSdkInitializer.initialize(CustomApplication.getInstance());
    }

    @Override
    public int dispatchIntent(Intent intent) {

        // The superclass result is returned unchanged on success; a source that cannot be resolved
        // or read replaces it with -1.
        int ret = super.dispatchIntent(intent);
        // Marks the draft keyed by videoId with interact type 1; MergeRecordPresenter writes 2
        // through the same call.
        ServiceLocator.getShortVideoSharedService().setInteractType(videoId, 1);

        //从草稿列表进入，需要读取草稿提供显示模仿视频
        interactVideoId = intent.getStringExtra("VIDEO_IMiTATE_VIDEO_ID");
        videoPath = intent.getStringExtra("VIDEO_IMATITE_VIDEO_PATH");
        interactMusicInfo = intent.getParcelableExtra("VIDEO_IMITATE_MUSIC_INFO");

        // Intent values take priority; any that are null, as when reopening a draft, are read back
        // from the shared service under videoId, where a successful earlier dispatch saved them.
        if (interactVideoId == null) {
            interactVideoId = ServiceLocator.getShortVideoSharedService().getInteractVideoId(videoId);
        }
        if (videoPath == null) {
            videoPath = ServiceLocator.getShortVideoSharedService().getInteractVideoPath(videoId);
        }
        if (interactMusicInfo == null) {
            interactMusicInfo = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId);
        }

        // Both the source path and id must be non-empty, or the dispatch fails with -1 and nothing
        // is written to the draft; the music info alone may stay null.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(interactVideoId)) {
            videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            if (null == videoInfo) {
                ret = -1;
            } else {
                Logger.debug(logTag, "info duration" + videoInfo.duration);
                // A source shorter than the usual cap becomes the cap: if maxDurationMs were
                // 15000, an 8000 ms source stops recording at 8000 ms, while a 20000 ms source
                // keeps the cap at 15000.
                if (videoInfo.duration < maxDurationMs) {
                    recordConfig.setMinDuration(minDurationMs);
                    recordConfig.setMaxDuration((int) videoInfo.duration);
                } else {
                    recordConfig.setMinDuration(minDurationMs);
                    recordConfig.setMaxDuration(maxDurationMs);
                }
                //草稿配对关系
                ServiceLocator.getShortVideoSharedService().setInteractVideoId(videoId, interactVideoId);
                ServiceLocator.getShortVideoSharedService().setInteractVideoPath(videoId, videoPath);
                //保存音乐信息
                ServiceLocator.getShortVideoSharedService().setRecordMusicInfo(videoId, interactMusicInfo);
                // Saved once after all three setters, so a later dispatch for this videoId can
                // restore the pairing, path and music together.
                ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                //埋点，模仿
                ShortVideoReport.saveRecordType(4, videoId, interactVideoId);

            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Runs after the base call, so these two values are the last written for videoId: the recorded
     * original sound starts disabled for editing and the background track starts enabled.
     */
    @Override
    protected void createDraft() {
        super.createDraft();
        ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, false);
        ServiceLocator.getShortVideoSharedService().setEditBgmAudioEnable(videoId, true);
    }

    /**
     * Receives the recorded clip as videoPath and, from the base class, the source video's path as
     * audioPath. The join reports through the listener, whose callbacks post view work through
     * TaskExecutor and check isViewAttached first, since the screen may be gone by then.
     */
    @Override
    protected void joinVideos(final TXRecordCommon.TXRecordResult result, String videoPath, String audioPath) {
        mediaFormater = new MediaFormater();
        // Kept in the base-class field so onComplete can read the same path into the result.
        outputPath = ShortVideoFileUtil.generateVideoPath(videoId);

        // The pair's second value sets the output bitrate; its first value goes to the media
        // resource builder.
        IntPair intPair = ShortVideoMetadataUtil.getVideoEncodeConfig();
        VideoOutputConfig config = new VideoOutputConfig();
        config.setVideoBitrate(intPair.getSecond());
        try {
            MediaResource mediaResource;
            // Combines the recorded video with the source video's audio; a failure here or in
            // startJoinVideo goes to the catch below.
            mediaResource = MediaResourceFactory.buildMediaResourceVideoWithOtherSound(videoPath, audioPath, intPair.getFirst());
            mediaFormater.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
                @Override
                public void onProcess(float progress) {
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("SHORT_VIDEO_RECORD", "join :" + progress);
                            if (isViewAttached()) {
                                // Progress arrives as a fraction, so 0.42 shows as 42; the cast
                                // truncates, so 0.999 shows 99.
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
                    // Clips audio from the joined output into a new m4a path; only a return of 0
                    // counts as success, and any other value takes the retry path.
                    int ret = new AudioAxtracting().clipAudio(outputPath, 0, 0, bgmAudioPath);
                    if (ret == 0) {
                        result.joinBGMAudioPath = bgmAudioPath;
                        //设置拼接音频路径
                        ServiceLocator.getShortVideoSharedService().setJoinBgmAudioPath(videoId, bgmAudioPath);
                        // The original-audio path is copied from result as the recorder left it;
                        // only the background path is produced here.
                        ServiceLocator.getShortVideoSharedService().setJoinOriginAudioPath(videoId, result.joinOriginalAudioPath);
                        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                        // Opening the editor is posted and skipped if the view has detached.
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
                        Logger.wtf("SHORT_VIDEO_RECORD", "joinVideo extractOriginAudio error");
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
            // Called directly on the calling thread, unlike the posted error path inside the
            // listener.
            showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
            e.printStackTrace();
        }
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
