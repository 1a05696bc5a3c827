/*
 * Runs the short-video recording screen: it loads or creates a draft model keyed by videoId,
 * configures the recorder from remote and stored settings, and drives per-part recording through
 * to the editor. dispatchIntent must run after attachView, because attachView builds recordConfig
 * and initialises the recorder that dispatchIntent then fills with the draft's saved parts,
 * sticker, filter and music. Each recorded part is pushed into the shared draft model from
 * recorder callbacks and saved at once. When recording completes, the video is checked, the
 * original audio is extracted if no background music was used, and the editor is opened. Music
 * arrives either from event-bus selections or from a detail request, a storage-permission check
 * and a file download.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.media.MediaModels;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.shortvideo.ShortVideoRecorder;
import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;
import com.tencent.ibg.voov.shortvideo.generate.extractaudio.AudioAxtracting;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.beauty.config.BeautyConfig;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator.ShortVideoEditorBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView.DraftSaveEvent;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.LocalAlbumActivity;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicRequestService;
import com.tencent.livemaster.business.shortvideo.mvp.BasePresenter;
import com.tencent.livemaster.business.shortvideo.record.logic.music.DraftMusicHolder;
import com.tencent.livemaster.business.shortvideo.record.ui.RecordView;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoModelHolder;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.timing.TimingSeekEvent;
import com.tencent.livemaster.business.shortvideo.util.ErrorCodeMapper;
import com.tencent.livemaster.business.shortvideo.util.FilterBitmapLoader;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoEventReporter;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfig;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.PartInfo;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

/**
 * Presenter for RecordView that also receives music-detail replies and the recorder's event,
 * progress and completion callbacks.
 */
public class ShortVideoRecordPresenter extends BasePresenter<RecordView>
        implements MusicRequestService.MusicDetailCallback, TXRecordCommon.ITXVideoRecordListener {
    protected Context context;
    protected ShortVideoRecorder recorder = new ShortVideoRecorder();

    /**
     * Album duration bounds in seconds, replaced from the album time config in loadRecordConfig;
     * they are kept apart from recordConfig's recording limits.
     */
    protected int minRecordSeconds = 6;
    protected int maxRecordSeconds = 300;
    protected int shareType = 2;

    /**
     * Set only after startPartRecording succeeds, and cleared by abort, pause, or
     * onRecordPartAdded once the part count falls back to the count the draft opened with.
     */
    protected boolean recording;
    protected String videoId;
    protected DraftMusicInfo musicInfo;
    protected String stickerName;
    protected String stickerPath;
    /**
     * Filter index last passed to setWatermark; it is reported with each new part and exposed
     * through getOverlayIndex.
     */
    protected int overlayIndex;

    /**
     * Music id taken from the launching intent; when present, it wins over any music saved in the
     * draft.
     */
    protected String musicId;
    protected String tags;
    /**
     * Read from the intent in dispatchIntent; it decides whether handleExit deletes the draft or
     * offers to save it.
     */
    private boolean deleteDraftWhenFinish;
    /**
     * Replaced by the stored model when the stored-config flag is set; otherwise filled in place
     * by loadRecordConfig before recorder.init reads it.
     */
    protected VideoConfig recordConfig = new VideoConfig();

    /**
     * Recording limits in milliseconds, converted from the seconds in the record time config; they
     * stay 0 when that config is missing.
     */
    protected int minDurationMs;
    protected int maxDurationMs;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private MusicDownloadTask musicDownloader;
    /**
     * Number of parts the draft already had when dispatchIntent parsed it; onRecordPartAdded
     * compares the live part count against this snapshot.
     */
    private int partCount;

    /**
     * Filter chosen on the playback screen: it is applied to the recorder and its index is written
     * to the draft at once, so both stay in step.
     */
    private EventListener<MediaModels.FilterSettings> partEventListener = new EventListener<MediaModels.FilterSettings>() {
        @Override
        public void onEvent(MediaModels.FilterSettings filterSettings) {
            // 播放界面选择滤镜导致的切换
            setWatermark(filterSettings.bitmap, filterSettings.type, filterSettings.ratio);
            ServiceLocator.getShortVideoSharedService().setFilterIdx(videoId, filterSettings.type);
            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        }
    };

    /**
     * StringPair carries the sticker path in first and its name in second, matching setSticker's
     * argument order; both are persisted to the draft.
     */
    private EventListener<MediaModels.StringPair> beautyEventListener = new EventListener<MediaModels.StringPair>() {
        @Override
        public void onEvent(MediaModels.StringPair pair) {
            setSticker(pair.first, pair.second);             // 播放界面选择贴纸导致的切换
            ServiceLocator.getShortVideoSharedService().setStickerId(videoId, pair.second);
            ServiceLocator.getShortVideoSharedService().setStickerPath(videoId, pair.first);
            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        }
    };


    /**
     * Beauty depth from the event is applied only while the record config service reports itself
     * enabled; otherwise the event is ignored.
     */
    private EventListener<MediaModels.Dimensions> effectEventListener = new EventListener<MediaModels.Dimensions>() {
        @Override
        public void onEvent(MediaModels.Dimensions pair) {
            if (ServiceLocator.getRecordConfigService().isEnabled()) {
                recorder.setBeautyDepthPair(pair.width, pair.height);
            }
        }
    };

    private EventListener<DraftMusicSelection> musicSelectListener = new EventListener<DraftMusicSelection>() {
        @Override
        public void onEvent(DraftMusicSelection draftMusicSelection) {
            // Only selections of source type 0 are acted on; others are ignored.
            if (draftMusicSelection.sourceType == 0) {
                if (draftMusicSelection.musicInfo == null) {
                    applyMusic(null); // 不选音乐
                    musicInfo = null;
                } else {
                    applyMusic(draftMusicSelection.musicInfo);
                    musicInfo = draftMusicSelection.musicInfo;
                }
                // Runs for both the null and the non-null case, so the music view is refreshed
                // after any source-type-0 selection.
                getView().resetMusicView();
            }
        }
    };

    /**
     * A timing seek moves the recorder's auto-pause point to the chosen position in milliseconds;
     * onRecordPaused later resets it to the max duration.
     */
    private EventListener<TimingSeekEvent> timingListener = new EventListener<TimingSeekEvent>() {
        @Override
        public void onEvent(TimingSeekEvent timingSeekEvent) {
            if (recorder != null) {
                recorder.setAutoPausePosition(timingSeekEvent.positionMs);
            }
        }
    };


    public ShortVideoRecordPresenter(Context context) {
        this.context = context;
    }

    /**
     * loadRecordConfig must run before recorder.init, because init receives recordConfig and would
     * otherwise get the default VideoConfig.
     */
    @Override
    public void attachView(RecordView view) {
        super.attachView(view);
        loadRecordConfig();
        recorder.init(CustomApplication.getInstance(), recordConfig, this);

        BeautyConfig beautyConfig = ServiceLocator.getBeautyConfigProvider().getBeautyConfig();

        // Beauty settings are applied only when a provider config exists; style and ruddy come
        // from that config, while the beauty and whiten levels come from BeautyPrefs.
        if (beautyConfig != null) {
            recorder.setBeautyDepth(beautyConfig.getStyle(),
                    BeautyPrefs.getBeautyValue(),
                    BeautyPrefs.getWhitenValue(),
                    beautyConfig.getRuddyLevel());
            //大眼
            recorder.setEyeScaleLevel((float) beautyConfig.getEyeScale());
            //小V脸
            recorder.setFaceVLevel(beautyConfig.getFaceVLevel());
            //瘦脸
            recorder.setFaceScaleLevel((float) beautyConfig.getFaceScaleLevel());
        }

        // Only the music-selection and timing listeners live for the whole attach; the filter,
        // sticker and beauty listeners are handled separately by registerEvents and
        // unregisterEvents.
        EventBus.getInstance().register(DraftMusicSelection.class, musicSelectListener);
        EventBus.getInstance().register(TimingSeekEvent.class, timingListener);
    }

    @Override
    public void detachView(boolean isDestroyed) {
        // Teardown resets beauty prefs, clears stickers, cancels tagged music requests, stops any
        // download and then releases the recorder before the base class detaches.
        BeautyPrefs.resetDefaults();

        ServiceLocator.getShortVideoStickerApi().clearStickers();
        ServiceLocator.getMusicService().cancelByTag(RequestTag.fromObject(this));

        EventBus.getInstance().unregister(DraftMusicSelection.class, musicSelectListener);
        EventBus.getInstance().unregister(TimingSeekEvent.class, timingListener);

        cancelMusicDownload();
        recorder.unInit();
        super.detachView(isDestroyed);
    }

    /**
     * 分发意图
     *
     * @param intent
     * @return
     */
    public int dispatchIntent(Intent intent) {
        // Clears the shared model first, so only the draft for this videoId is loaded or created
        // below.
        ServiceLocator.getShortVideoSharedService().clearModel();

        videoId = intent.getStringExtra("VIDEO_VIDEO_ID");
        // With no id in the intent, a new model is created and seeded by createDraft; otherwise
        // the saved draft is loaded.
        if (videoId == null) {
            videoId = ServiceLocator.getShortVideoSharedService().createModel();
            createDraft();
        } else {
            ServiceLocator.getShortVideoSharedService().loadModel(videoId);
        }

        tags = intent.getStringExtra("VIDEO_TAGS");

        // An empty tags extra falls back to the draft's stored tags, and the result is written
        // back either way.
        if (StringUtil.isEmpty(tags)) {
            tags = ServiceLocator.getShortVideoSharedService().getRecordTags(videoId);
        }
        ServiceLocator.getShortVideoSharedService().setRecordTags(videoId, tags);


        String motionPath = ServiceLocator.getShortVideoSharedService().getRecordDesc(videoId);
        if (!StringUtil.isEmpty(motionPath)) {
            ServiceLocator.getShortVideoSharedService().setRecordDesc(videoId, motionPath);
        }
        // Subclass hook that runs after the model is set up but before it is saved and its parts
        // are parsed.
        onIntentDispatched();
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);

        String partInfoString = ServiceLocator.getShortVideoSharedService().getVideoPartsPath(videoId);
        // 将partInfo的json字符串转成List
        LinkedList<PartInfo> videoPathList = null;
        ArrayList<String> originAudioPathList = null;
        // Parsed parts and their original-audio paths are index-aligned lists; both stay null when
        // the draft has no saved parts string.
        Pair<LinkedList<PartInfo>, ArrayList<String>> parseInfo = parsePartList(partInfoString);
        if (parseInfo != null) {
            videoPathList = parseInfo.first;
            originAudioPathList = parseInfo.second;
        }
        // Snapshot taken only when parts were parsed; otherwise partCount keeps its previous
        // value, which starts at 0.
        if (videoPathList != null) {
            partCount = videoPathList.size();
        }
        Logger.info("SHORT_VIDEO_RECORD", "ShortVideoRecordPresenter dispatchIntent partInfoString = " + partInfoString
                + " , videoPathList size = " + (videoPathList == null ? 0 : videoPathList.size())
                + " , originAudioPathList size = " + (originAudioPathList == null ? 0 : originAudioPathList.size()));
        deleteDraftWhenFinish = intent.getBooleanExtra("VIDEO_IS_DELETE_DRAFT_WHEN_FINISH", false);

        ShortVideoReport.saveRecordType(0, videoId, null);
        // Hands the saved parts and the generated output paths to the recorder; its error code
        // becomes this method's return value.
        int errCode = recorder.initData(videoPathList, originAudioPathList, ShortVideoFileUtil.generateVideoPath(videoId), ShortVideoFileUtil.getTempDirPath(videoId), ShortVideoFileUtil.generatePcmPath(videoId), ShortVideoFileUtil.generateM4aPath(videoId));

        String savedStickerName = ServiceLocator.getShortVideoSharedService().getStickerId(videoId);
        String savedStickerPath = ServiceLocator.getShortVideoSharedService().getStickerPath(videoId);
        int overlayIndex = ServiceLocator.getShortVideoSharedService().getFilterIdx(videoId);

        // A saved sticker is restored only if it has a name and its file still exists on disk.
        if (!StringUtil.isEmpty(savedStickerName) && savedStickerPath != null && new File(savedStickerPath).exists()) {
            BeautyPrefs.setStickerMaterial(savedStickerName);
            // 如果有贴纸模板，则进行设置
            setSticker(savedStickerPath, savedStickerName);
        }

        Context appContext = context;
        // Filter index 0 is skipped; any other index reloads its bitmap and ratio and applies them
        // through setWatermark.
        if (overlayIndex != 0) {
            BeautyPrefs.setFilterIndex(overlayIndex);
            setWatermark(new FilterBitmapLoader().getFilterBitmap(appContext.getResources(), overlayIndex),
                    overlayIndex, ServiceLocator.getBeautyFilterSource().getRatio(overlayIndex));
        }

        musicId = intent.getStringExtra("VIDEO_MUSIC_ID");

        DraftMusicInfo draftMusicInfo = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId);
        // An intent music id always triggers a detail request and download. Otherwise, saved draft
        // music with a non-empty id and a type other than 1 is reused if its file exists, or
        // downloaded again if it is gone.
        if (musicId != null) {
            downloadMusic(musicId);
        } else if (draftMusicInfo != null && !StringUtil.isEmpty(draftMusicInfo.getShortVideoMusicInfo().getMusicId()) && draftMusicInfo.getType() != 1) {
            if (!MusicFileHelper.isMusicFileExists(draftMusicInfo.getShortVideoMusicInfo().getMusicId())) {
                // 如果本地文件不存在，则需要下载
                downloadMusic(draftMusicInfo.getShortVideoMusicInfo().getMusicId());
            } else {
                // 本地文件存在，则直接设定bgm路径
                musicInfo = draftMusicInfo;
                applyMusic(draftMusicInfo);
            }
        }
        return errCode;
    }

    protected void onIntentDispatched() {
    }

    /**
     * Seeds a new draft: save type 0, original audio on and background music off. This matches
     * what applyMusic(null) restores.
     */
    protected void createDraft() {
        ServiceLocator.getShortVideoSharedService().setVideoSaveType(videoId, 0);  //设置视频类型
        ServiceLocator.getShortVideoSharedService().setOriginAudioPartExisted(videoId, true); //interact_mode
        ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, true);//原视频音频开关
        ServiceLocator.getShortVideoSharedService().setEditBgmAudioEnable(videoId, false);//背景音乐开关
    }

    /**
     * Shows the loading dialog and requests music details tagged with this presenter; the reply
     * continues in onRequestMusicDetailInfoSuccess or in one of the failure callbacks.
     */
    private void downloadMusic(String musicId) {
        getView().showDownloadLoadingDialog();
        // 请求详细信息，在回调中开启下载流程
        ServiceLocator.getMusicService().getMusicDetailInfo(RequestTag.fromObject(this), musicId, this);
    }

    public void openAlbum() {
        LocalAlbumActivity.jumpToActivity(context, videoId);
        // 短视频相册上报
        new AnalyticsEventBuilder().setEventKey("SHORTVIDEORECORDPAGE-UPLOADBTN")
                .push();
    }

    public void setPreviewView(TXCloudVideoView view, boolean isFront) {
        recorder.startPreview(view, isFront);
    }

    public void stopPreview() {
        recorder.stopPreview();
    }

    /**
     * The speed also becomes shareType, which is sent with every part reported in onRecordPaused.
     */
    public void setVideoQuality(int mCurrentRecordSpeed) {
        recorder.setRecordSpeed(mCurrentRecordSpeed);
        shareType = mCurrentRecordSpeed;
    }

    public boolean switchCamera(boolean front) {
        return recorder.switchCamera(front);
    }

    /**
     * Pauses the recorder and releases audio focus, but leaves the recording flag unchanged.
     */
    public void stopRecording() {
        recorder.pauseRecord();
        abandonAudioFocus();
    }

    /**
     * 开始录制视频
     *
     * @return
     */
    public int startRecording() {
        requestAudioFocus();
        int errCode = recorder.resumeRecord();
        if (errCode != 0) {
            // 开始录制上报
            ShortVideoEventReporter.reportEvent("short_video_record_monitor", -2, ErrorCodeMapper.filterErrorCode(errCode));
        }

        return errCode;
    }

    public int startPartRecording() {
        requestAudioFocus();
        int errCode;
        // A null part path gives -1007 without calling the recorder, and that failure is still
        // reported.
        String partPath = ShortVideoFileUtil.generateVideoPath(videoId);
        if (partPath == null) {
            errCode = -1007;
        } else {
            errCode = recorder.startRecord(partPath, ShortVideoFileUtil.getTempDirPath(videoId));

            // Only a successful start sets recording; draft music of type 2 also sends its own
            // click event.
            if (errCode == 0) {
                recording = true;
                DraftMusicInfo draftMusicInfo = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId);
                if (draftMusicInfo != null && draftMusicInfo.getType() == 2) {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.START_RECORD_WITH_VIDEO_BGM)
                            .report();
                }
            }
        }

        if (errCode != 0) {
            // 开始录制上报
            ShortVideoEventReporter.reportEvent("short_video_record_monitor", -1, ErrorCodeMapper.filterErrorCode(errCode));
        }

        // The start click is reported whatever errCode is, together with the draft's
        // original-audio flag and interact fields.
        EventReporter.create("click_event")
                .setEventKey(EventNames.RECORD_START_RECORD)
                .putExtra("originAudioEnable", (ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId) == true) ? 1 : 0)
                .putExtra("interactType", ServiceLocator.getShortVideoSharedService().getInteractType(videoId))
                .putExtra("interactVideoID", ServiceLocator.getShortVideoSharedService().getInteractVideoId(videoId))
                .report();
        AppsFlyerHelper.trackEvent("shortvideo_click_record");
        return errCode;
    }

    /**
     * The record listener is cleared before pausing, so this presenter no longer receives the
     * recorder's callbacks.
     */
    public void abortRecording() {
        recording = false;
        recorder.setVideoRecordListener(null);
        recorder.pauseRecord();
        abandonAudioFocus();
    }

    /**
     * Unlike abortRecording, the listener stays attached, so completion from stopRecord still
     * reaches onRecordComplete.
     */
    public void pauseRecording(boolean async) {
        recording = false;
        recorder.pausePreview();
        recorder.stopRecord(async);
        abandonAudioFocus();
    }

    /**
     * Removes the last part from both the recorder and the draft model, saves, and then re-checks
     * the recording flag against the opening part count.
     */
    public void finishRecordPart() {
        recorder.deleteLastPart();
        ServiceLocator.getShortVideoSharedService().removeLastRecordPart(videoId);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        onRecordPartAdded();

        ShortVideoReport.deleteLastPart(videoId);
    }

    /**
     * Example: the draft opened with 2 parts; after one more part is recorded and then removed,
     * the count is 2, and 2 <= 2 clears recording.
     */
    protected void onRecordPartAdded() {
        if (getPartCount() <= partCount) {//如果片段数量等于或小于上一屏..
            recording = false;
        }
    }

    public int getPartCount() {
        return recorder.getPartsCount();
    }

    /**
     * Null clears the background music and restores the original-audio defaults. Otherwise the
     * music is persisted only if setBGM returns 0, though its id is reported even on failure.
     */
    public void applyMusic(DraftMusicInfo info) {
        if (info == null) {
            recorder.setBGM(null, 0);
            ServiceLocator.getShortVideoSharedService().setRecordMusicInfo(videoId, null);
            ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, true);//  默认选择原音
            ServiceLocator.getShortVideoSharedService().setEditBgmAudioEnable(videoId, false);
            ServiceLocator.getShortVideoSharedService().setJoinBgmAudioPath(videoId, null);
            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
            ShortVideoReport.setMusicId(videoId, null);
            return;
        }

        // The music file path is derived from the music id, and playback starts at the selection's
        // start time cast to int.
        if (recorder.setBGM(MusicFileHelper.getMusicFilePath(info.getShortVideoMusicInfo().getMusicId()), (int) info.getSelectStartTime()) == 0) {
            ServiceLocator.getShortVideoSharedService().setRecordMusicInfo(videoId, info);
            ServiceLocator.getShortVideoSharedService().setEditOriginAudioEnable(videoId, false);
            ServiceLocator.getShortVideoSharedService().setEditBgmAudioEnable(videoId, true);
            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        }
        ShortVideoReport.setMusicId(videoId, info.getMusicId());
    }

    public DraftMusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * True when an intent music id is pending or music has already been chosen, even if its
     * download is not finished.
     */
    public boolean hasMusic() {
        return !TextUtils.isEmpty(musicId)
                || musicInfo != null;
    }

    public void setWatermark(Bitmap bitmap, int overlayIndex, float ratio) {
        recorder.setFilter(bitmap, ratio);
        this.overlayIndex = overlayIndex;
    }

    public void setSticker(String path, String name) {
        recorder.setMotionTmpl(path);
        stickerName = name;
        stickerPath = path;
    }

    /**
     * Recorder event codes: 1 stores the finished part, 3 and 4 show an error and close the
     * screen, 5 pauses the music and completes, 6 pauses the preview, and any other code is
     * ignored.
     */
    @Override
    public void onRecordEvent(int event, Bundle param) {
        switch (event) {
            case 1:
                onRecordPaused();
                break;
            case 3:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_CAMERA_ERROR)).show();
                getView().finishActivity();
                break;

            case 4:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PERMISSION_TIPS_MICROPHONE_DENIED)).show();
                getView().finishActivity();
                break;

            case 5:
                updateRecordingState();
                break;

            case 6:
                pausePreviewForEvent();
                break;

            default:
                break;
        }
    }

    protected void pausePreviewForEvent() {
        recorder.pausePreview();
    }

    /**
     * Pauses the background music directly on the underlying record object before telling the view
     * that recording is complete.
     */
    protected void updateRecordingState() {
        recorder.getUGCRecord().pauseBGM();
        getView().onCompleteRecord();
    }

    /**
     * Resets the auto-pause point to the maximum duration, undoing any timing seek that caused
     * this pause.
     */
    protected void onRecordPaused() {
        recorder.setAutoPausePosition((long) recordConfig.getMaxDuration());

        VideoPartInfo partInfo = getCurrentPartInfo();
        // On the first part only, a sample frame is saved as the draft cover; later parts keep
        // that cover.
        if (getPartCount() == 1) {
            // 第一次录制时，保存封面路径
            String coverPath = ShortVideoFileUtil.generateJpgPath(videoId);
            ShortVideoMetadataUtil.saveSampleFrame(partInfo.getPath(), coverPath);
            ServiceLocator.getShortVideoSharedService().setCoverPath(videoId, coverPath);
            Logger.info("SHORT_VIDEO_RECORD", "setCoverPath = " + coverPath);
        }
        Logger.info("SHORT_VIDEO_RECORD", "ShortVideoRecordPresenter addNewRecordPart info = " + partInfo.toString());
        // The part is appended to the draft and saved at once, so a draft reopened later passes it
        // back to recorder.initData.
        ServiceLocator.getShortVideoSharedService().addNewRecordPart(videoId, partInfo);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);

        getView().onPauseRecordSuccess();

        // 添加分段上报
        ShortVideoReport.addVideoPart(videoId, partInfo, String.valueOf(overlayIndex), String.valueOf(stickerName), shareType);
    }

    @Override
    public void onRecordProgress(long totalDuration) {
        getView().onRecordProgress(totalDuration);
    }

    @Override
    public void onRecordComplete(final TXRecordCommon.TXRecordResult result) {
        Logger.info("SHORT_VIDEO_RECORD", "onRecordComplete [retCode]" + result.retCode + " [descMsg]" + result.descMsg);
        if (result.retCode < 0) {
            // 录制失败上报
            switch (result.retCode) {
                // These three codes share one path: showRetryError deletes the last part, while
                // the -4 and -1 cases keep it and only pause.
                case -5:
                case -3:
                case -2:
                    showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
                    ShortVideoEventReporter.reportEvent("short_video_record_monitor", -3, -2001);
                    break;
                case -4:
                    showErrorAndPause(LanguageHelper.getString(R.string.ID_SHORTVIDEO_RECORD_PRESS_LONGER));
                    ShortVideoEventReporter.reportEvent("short_video_record_monitor", -4, -3001);
                    break;
                case -1:
                    showErrorAndPause(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
                    ShortVideoEventReporter.reportEvent("short_video_record_monitor", -4, -3001);
                    break;
                default:
                    break;
            }
            return;
        } else if (recorder.getUGCRecord().getBGMPath() == null) {
            extractOriginalAudio(result);
        } else {
            joinPartVideo(result);
        }
    }

    /**
     * Extraction runs on a background thread, and both outcomes return to the UI thread before
     * touching the view; on success the extracted path is stored on the result for the join step.
     */
    protected void extractOriginalAudio(final TXRecordCommon.TXRecordResult result) {
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String originAudioPath = ShortVideoFileUtil.generateM4aPath(videoId);
                int ret = new AudioAxtracting().clipAudio(result.videoPath, 0L, 0L, originAudioPath);

                if (ret == 0) {
                    result.joinOriginalAudioPath = originAudioPath;

                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            joinPartVideo(result);
                        }
                    });
                } else {
                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("SHORT_VIDEO_RECORD", "extractOriginAudio error");
                            showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
                            // 上报录制失败
                            ShortVideoEventReporter.reportEvent("short_video_record_monitor", -3, -2004);
                        }
                    });
                }
            }
        });
    }

    /**
     * The view is told recording is complete only after isResultValid passes; a failure takes the
     * same retry path as a failed extraction.
     */
    protected void joinPartVideo(TXRecordCommon.TXRecordResult result) {
        if (isResultValid(result)) {
            getView().onRecordComplete();
            onAudioJoined(result);
        } else {
            Logger.info("SHORT_VIDEO_RECORD", "onJoinPartVideoSuccess error");
            showRetryError(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY));
            // 开始合成视频失败上报
            ShortVideoEventReporter.reportEvent("short_video_record_monitor", -3, -2002);
        }
    }

    /**
     * Keeps the last part and switches the view to paused; compare showRetryError, which deletes
     * the last part.
     */
    protected void showErrorAndPause(String message) {
        ToastBuilder.error(message).show();
        onRecordPartAdded();
        getView().onRecordFailed();
        getView().onPauseRecord();
    }

    /**
     * Deletes the recorder's last part before re-checking the recording flag, so onRecordPartAdded
     * sees the reduced count.
     */
    protected void showRetryError(String message) {
        ToastBuilder.error(message).show();
        recorder.deleteLastPart();
        getView().dismissGenerateLoadingDialog();
        onRecordPartAdded();
        getView().onRecordFailed();
    }

    /**
     * 音频处理完毕之后
     *
     * @param result
     */
    protected void onAudioJoined(TXRecordCommon.TXRecordResult result) {
        getView().dismissGenerateLoadingDialog();
        ServiceLocator.getShortVideoSharedService().setLocal(videoId, false);
        ServiceLocator.getShortVideoSharedService().setJoinOriginAudioPath(videoId, result.joinOriginalAudioPath);
        if (recorder.getUGCRecord().getBGMPath() != null) {
            ServiceLocator.getShortVideoSharedService().setJoinBgmAudioPath(videoId, result.joinBGMAudioPath);
        }
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        startEditVideo(result);
    }

    /**
     * The editor opens with music type 1 when any music was chosen and 0 otherwise, with filter
     * adding off; a 0,0 monitor event then records success.
     */
    protected void startEditVideo(TXRecordCommon.TXRecordResult result) {
        Logger.info("SHORT_VIDEO_RECORD", "startEditVideo mJoinOriginAudioPath = " + result.joinOriginalAudioPath + " \nmJoinBgmAudioPath = " + result.joinBGMAudioPath
                + " \nmEditOriginAudioEnable = " + ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId)
                + " \nmEditBgmAudioEnable = " + ServiceLocator.getShortVideoSharedService().isEditBgmAudioEnable(videoId));
        NecessaryVideoInfo info = new NecessaryVideoInfo();
        info.setText(result.videoPath);
        ShortVideoEditorBuilder shortVideoEditorBuilder = new ShortVideoEditorBuilder(context, videoId, info);
        shortVideoEditorBuilder.withInitMusicType(musicInfo == null ? 0 : 1)
                .withAddFilterEnable(false)
                .withBackToRecord(0)
                .start();
        getView().dismissGenerateLoadingDialog();
        ShortVideoEventReporter.reportEvent("short_video_record_monitor", 0,
                0);
    }

    /**
     * The manager and listener are created once and reused, so abandonAudioFocus releases the same
     * listener that was registered.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) CustomApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioFocusListener == null) {
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        // Both permanent and transient focus loss pause the recorder and the view;
                        // exceptions are logged and swallowed so focus changes never crash
                        // recording.
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            recorder.pauseRecord();
                            getView().onPauseRecord();
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            recorder.pauseRecord();
                            getView().onPauseRecord();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        try {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            if (audioManager != null && audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both this and getTotalDuration read the parts manager's duration and return 0 when the
     * record object or its parts manager is missing.
     */
    public int getRecordDuration() {
        if (recorder.getUGCRecord() != null && recorder.getUGCRecord().getPartsManager() != null) {
            return recorder.getUGCRecord().getPartsManager().getDuration();
        } else {
            return 0;
        }
    }

    public void setTorch(boolean isEnable) {
        if (recorder.getUGCRecord() != null)
            recorder.getUGCRecord().toggleTorch(isEnable);
    }

    /**
     * 取消音乐下载请求
     */
    public void cancelMusicDownload() {
        ServiceLocator.getMusicService().cancelByTag(RequestTag.fromObject(this));
        if (musicDownloader != null) {
            musicDownloader.stop();
        }
    }

    public VideoConfig getRecordConfig() {
        return recordConfig;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getOverlayIndex() {
        return overlayIndex;
    }

    public long getTotalDuration() {
        if (recorder.getUGCRecord() != null && recorder.getUGCRecord().getPartsManager() != null) {
            return (long) recorder.getUGCRecord().getPartsManager().getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Returns null, not an empty list, when the parts manager is unavailable; getCurrentPartInfo
     * checks for that.
     */
    public List<PartInfo> getPartInfoList() {
        if (recorder.getUGCRecord() != null && recorder.getUGCRecord().getPartsManager() != null) {
            return recorder.getUGCRecord().getPartsManager().getPartInfoList();
        } else {
            return null;
        }
    }

    /**
     * Registers the filter, sticker and beauty listeners, then applies any music selection left
     * pending in the category service.
     */
    public void registerEvents() {
        EventBus.getInstance().register(MediaModels.StringPair.class, beautyEventListener);
        EventBus.getInstance().register(MediaModels.Dimensions.class, effectEventListener);
        EventBus.getInstance().register(MediaModels.FilterSettings.class, partEventListener);

        DraftMusicSelection bandSelection = ServiceLocator.getMusicCategoryService().getSelectionState();

        if (bandSelection == null) {
            return;
        }

        // As in musicSelectListener, only source type 0 is handled. A null-music selection stays
        // pending and is applied again on the next registerEvents; only a non-null one is cleared.
        if (bandSelection.sourceType == 0) {
            if (bandSelection.musicInfo == null) {
                applyMusic(null); // 不选音乐
                musicInfo = null;
            } else {
                applyMusic(bandSelection.musicInfo);
                musicInfo = bandSelection.musicInfo;
                // 处理结束，将band置空
                ServiceLocator.getMusicCategoryService().setSelectionState(null);
            }
            getView().resetMusicView();
        }
    }

    /**
     * Removes exactly the three listeners that registerEvents adds; the music and timing listeners
     * stay until detachView.
     */
    public void unregisterEvents() {
        EventBus.getInstance().unregister(MediaModels.FilterSettings.class, partEventListener);
        EventBus.getInstance().unregister(MediaModels.StringPair.class, beautyEventListener);
        EventBus.getInstance().unregister(MediaModels.Dimensions.class, effectEventListener);
    }

    /**
     * Posts the draft-save event first, then releases the recorder before editing begins.
     */
    public void onEditStart() {
        EventBus.getInstance().post(new DraftSaveEvent());
        recorder.unInit();
    }

    public float getMinDuration() {
        return recordConfig.getMinDuration();
    }

    public float getMaxDuration() {
        return recordConfig.getMaxDuration();
    }

    /**
     * Request code 100 matches the storage-permission request in onRequestMusicDetailInfoSuccess.
     * A grant continues the download; a denial or an empty result closes the dialog and points to
     * settings.
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions,
                                   @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAndApplyMusic();
                } else {
                    getView().dismissDownloadLoadingDialog();
                    AlertDialogs.showSettingsDialog(context, LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_DOWNLOAD_MUSIC_PERMISSION_DISABLE));
                }
                break;
            default:
                return;
        }
    }

    /**
     * With delete-on-finish, an empty draft is deleted at once and a non-empty one asks first.
     * Otherwise, a draft with save type 1 exits directly, and any other type asks to save.
     */
    public void handleExit() {

        if (deleteDraftWhenFinish) {
            // 如果有段落，且取消，提醒自动删除草稿
            if (getPartCount() == 0) {
                abortRecording();
                getView().finishActivity();
                ServiceLocator.getShortVideoSharedService().deleteModel(videoId);
            } else {
                showAutoDeleteDialog();
            }
        } else {
            // 如果设置了自动保存草稿
            if (ServiceLocator.getShortVideoSharedService().getVideoSaveType(videoId) == 1) {
                abortRecording();
                getView().finishActivity();
            } else {
                showAutoSaveDialog();
            }
        }
    }

    private void showAutoDeleteDialog() {
        new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_RECORD_AUTODELETE_CLOSE_TIPS))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        abortRecording();
                        ServiceLocator.getShortVideoSharedService().deleteModel(videoId);
                        getView().finishActivity();
                    }
                }).show();
    }

    /**
     * Confirming switches save type 0 to 1 and saves, so later exits from this draft skip the
     * dialog.
     */
    private void showAutoSaveDialog() {
        new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_RECORD_AUTOSAVE_CLOSE_TIPS))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        abortRecording();
                        getView().finishActivity();
                        if (ServiceLocator.getShortVideoSharedService().getVideoSaveType(videoId) == 0) {
                            // 没设置自动保存草稿的话，需要改为自动保存
                            ServiceLocator.getShortVideoSharedService().setVideoSaveType(videoId, 1);
                            ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                        }
                    }
                }).show();
    }

    /**
     * Does nothing when musicInfo is null. The task is kept in musicDownloader so
     * cancelMusicDownload can stop it, and the target path is derived from the music id.
     */
    private void downloadAndApplyMusic() {
        if (musicInfo != null) {
            musicDownloader = new MusicDownloadTask(musicInfo.getShortVideoMusicInfo().getMusicId(), musicInfo.getShortVideoMusicInfo().getFileUrl(),
                    MusicFileHelper.getMusicFilePath(musicInfo.getShortVideoMusicInfo().getMusicId()));
            musicDownloader.setListener(new MusicDownloadTask.Listener() {
                @Override
                public void onProgress(MusicDownloadTask task, int finishSize, int totalSize) {
                }

                // On completion the music is applied and a DraftMusicHolder is posted on the event
                // bus for other listeners; progress updates are ignored.
                @Override
                public void onComplete(MusicDownloadTask task) {
                    getView().dismissDownloadLoadingDialog();
                    applyMusic(musicInfo); // 下载音频完毕,自动触发音乐选择与播放逻辑
                    DraftMusicHolder holder = new DraftMusicHolder();
                    holder.musicInfo = musicInfo;
                    EventBus.getInstance().post(holder);
                }

                @Override
                public void onError(int errorCode, MusicDownloadTask task) {
                    getView().onDownloadMusicFailed();
                }

            });
            musicDownloader.start();
        }
    }

    @Override
    public void onRequestMusicDetailInfoSuccess(ShortVideoMusicInfo info) {
        if (info != null) {
            musicInfo = new DraftMusicInfo(0, info);
        }

        if (PermissionUtils.hasSelfPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            downloadAndApplyMusic();
            getView().resetMusicView();
        } else {
            ActivityCompat.requestPermissions((ShortVideoRecordActivity) context,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        }
    }

    @Override
    public void onRequestMusicDetailInfoFailure(String message) {
        getView().onDownloadMusicFailed();
    }

    @Override
    public void onRequestMusicDetailInfoTimeout() {
        getView().onDownloadMusicFailed();
    }

    /**
     * Builds a VideoPartInfo from the last recorded part and pairs it with the recorder's last
     * audio part path; returns null when there are no parts.
     */
    VideoPartInfo getCurrentPartInfo() {// 获取当前分段的记录及此分段对应的录音PATH
        VideoPartInfo partInfo = null;
        if (getPartInfoList() != null && getPartInfoList().size() > 0) {
            PartInfo info = getPartInfoList().get(getPartInfoList().size() - 1);
            partInfo = new VideoPartInfo();
            partInfo.setPath(info.getPath());
            partInfo.setDuration(info.getDuration());
            partInfo.setOriginAudioPath(recorder.getLastAudioPartPath()); //这里记录当前PART的录音PATH
        }
        return partInfo;
    }

    /**
     * Checks run in order: the video path is set and exists, the original audio path is set and
     * exists, and, only when background music was set, the music audio path is set and exists.
     */
    private boolean isResultValid(TXRecordCommon.TXRecordResult result) {
        if (StringUtil.isEmpty(result.videoPath)) {
            Logger.wtf("SHORT_VIDEO_RECORD", "onRecordComplete video unvalid");
            return false;
        } else if (!new File(result.videoPath).exists()) {
            Logger.wtf("SHORT_VIDEO_RECORD", "onRecordComplete video unvalid");
            return false;
        } else if (StringUtil.isEmpty(result.joinOriginalAudioPath)) {
            Logger.wtf("SHORT_VIDEO_RECORD", "onRecordComplete joinOriginalAudioPath null");
            return false;
        } else if (!new File(result.joinOriginalAudioPath).exists()) {
            Logger.wtf("SHORT_VIDEO_RECORD", "onRecordComplete joinOriginalAudioPath unvalid");
            return false;
        } else if (recorder.getUGCRecord().getBGMPath() != null && (StringUtil.isEmpty(result.joinBGMAudioPath)
                || !new File(result.joinBGMAudioPath).exists())) {
            Logger.wtf("SHORT_VIDEO_RECORD", "onRecordComplete joinBGMAudioPath unvalid");
            return false;
        }
        return true;
    }

    /**
     * Returns null only for null input. An unparseable or empty array gives two empty lists; for
     * example, a two-element array gives two parts and two audio paths in matching order.
     */
    private Pair<LinkedList<PartInfo>, ArrayList<String>> parsePartList(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        LinkedList<PartInfo> partInfoList = new LinkedList<>();
        ArrayList<String> originAudioPathList = new ArrayList<>();

        VideoPartInfo partInfo = null;
        JSONArray jsonArr = JSONArray.parseArray(jsonString);
        if (jsonArr != null) {
            for (int i = 0; i < jsonArr.size(); i++) {
                partInfo = JSON.parseObject(jsonArr.get(i).toString(), VideoPartInfo.class);
                partInfoList.add(partInfo.toPartInfo());
                originAudioPathList.add(partInfo.getOriginAudioPath());
            }
        }

        return new Pair<>(partInfoList, originAudioPathList);
    }

    /**
     * The stored-config flag uses the stored model unchanged and skips every step below. Otherwise
     * seconds become milliseconds (for example 3 gives 3000), and a custom config sets quality -1
     * with explicit ratio, bitrate, fps, GOP and resolution.
     */
    private void loadRecordConfig() {
        if (StoreManager.getBoolean("KEY_VIDEO_CONFIG", false)) {
            recordConfig = ShortVideoModelHolder.getInstance().getModel();
        } else { // 加载录制配置
            ShortVideoConfig shortVideoConfig = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig();
            if (shortVideoConfig == null) {
                Logger.warn("SHORTVIDEO_MODULE", "operationConfig is Null,please check your code!");
            } else {
                if (shortVideoConfig.getRecordTimeConfig() != null) {
                    minDurationMs = shortVideoConfig.getRecordTimeConfig().getMinValue() * 1000;
                    maxDurationMs = shortVideoConfig.getRecordTimeConfig().getMaxValue() * 1000;
                    recordConfig.setMinDuration(minDurationMs);
                    recordConfig.setMaxDuration(maxDurationMs);
                }

                if (shortVideoConfig.getAlbumTimeConfig() != null) {
                    minRecordSeconds = shortVideoConfig.getAlbumTimeConfig().getMinValue();
                    maxRecordSeconds = shortVideoConfig.getAlbumTimeConfig().getMaxValue();
                }

                if (ServiceLocator.getRecordConfigService().isCustomVideoConfig()) {
                    recordConfig.setRecommendQuality(-1);
                    recordConfig.setAspectRatio(ServiceLocator.getRecordConfigService().getAspectRatio());
                    recordConfig.setCurrentAspectRatio(ServiceLocator.getRecordConfigService().getAspectRatio());
                    recordConfig.setBiteRate(ServiceLocator.getRecordConfigService().getBitrate());
                    recordConfig.setFps(ServiceLocator.getRecordConfigService().getFps());
                    recordConfig.setGop(ServiceLocator.getRecordConfigService().getGop());
                    recordConfig.setRecordResolution(ServiceLocator.getRecordConfigService().getResolution());
                } else {
                    int recommendQuality = ServiceLocator.getRecordConfigService().getRecommendQuality();
                    recordConfig.setRecommendQuality(recommendQuality);
                }

                // These fixed settings, including editing enabled, front camera and record speed
                // 2, apply whenever the remote config exists, whichever quality branch ran.
                recordConfig.setNeedEditer(true);
                recordConfig.setFront(true);
                recordConfig.setHomeOrientation(1);
                recordConfig.setRecordSpeed(2);
                recordConfig.setRenderRotation(0);
            }
        }
    }
}
