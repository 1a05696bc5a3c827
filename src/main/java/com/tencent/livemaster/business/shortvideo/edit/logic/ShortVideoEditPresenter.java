/*
 * Runs the short-video edit screen from a saved draft all the way to publishing. initialize reads
 * the Intent, loads the draft through the shared service, builds the TXVideoEditer and a
 * VideoGenerateController, and subscribes to EventBus events that carry the title, description,
 * cover time, comment switch and music. preparePreview either preprocesses the video first
 * (processVideo, then onProcessComplete, then startPreview) or starts the preview straight away.
 * Either way, startPreview is what creates the PreviewController, so the methods that delegate to
 * it need a preview to have started. generateVideo leads through generateCallback.onSuccess to
 * saveAndPublish. The host is held weakly, and every call to it is guarded by isActivityAlive.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.edit.bgm.MentionInputView;
import com.tencent.livemaster.business.shortvideo.edit.bgm.MusicClipController;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoEditView;
import com.tencent.livemaster.business.shortvideo.edit.bgm.TagEditor;
import com.tencent.livemaster.business.shortvideo.edit.ui.VideoEditHost;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.SaveVideoToggle;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.tencent.xffects.EffectProcessor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the video editing workflow, which includes:
 * <ul>
 *     <li>Video initialization</li>
 *     <li>Video preview</li>
 *     <li>Input event handling</li>
 *     <li>Video publishing and draft management</li>
 * </ul>
 */
public class ShortVideoEditPresenter implements PreviewController.PreviewCallback, TXVideoEditer.TXVideoProcessListener {
    /**
     * Log tag for the init error codes written out by initialize.
     */
    private static final String TAG = "SHORT_VIDEO_EDIT";

    /** Editing stack and UI controls */
    private WeakReference<VideoEditHost> activityRef;
    /**
     * Used for the SDK, the editor, the dialog and navigation. initialize casts it to
     * BaseAppActivity to read the Intent.
     */
    private Context context;
    /**
     * Kept so onProcessComplete can start the preview in the same container once preprocessing
     * ends.
     */
    private FrameLayout videoViewContainer;

    /** Video properties and metadata */
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    /**
     * Its text is used throughout as the source video file path, for reading file info, the
     * editor, the sample frame and reporting.
     */
    private NecessaryVideoInfo necessaryVideoInfo;
    private String videoId;
    private String videoTitle;
    private String videoDescription;
    private String shortVideoTopic;
    private List<AtUserRange> atUserRanges;
    /**
     * Set from the SaveVideoToggle event. saveAndPublish passes its negation as the
     * comments-enabled flag.
     */
    private boolean commentDisabled;

    /** Playback */
    private PreviewController previewController;
    /**
     * Mirrors the last setReversePlay value for isReversePlay.
     */
    private boolean reversePlay;

    /** Rendering */
    private int renderMode = 1;

    /** Music selection and intent options */
    private boolean needPreprocess = false;
    /**
     * Read from the Intent and kept, but no other code in this class reads it.
     */
    private int initMusicType = 0;
    private DraftMusicInfo initialMusicInfo;
    private DraftMusicInfo currentMusicInfo;
    private boolean changeMusicEnabled = true;

    /** Editing and generation */
    private TXVideoEditer videoEditer;
    private VideoGenerateController videoProcessor;
    private int sourceType;
    private boolean filterEnabled;

    /** Cover thumbnail */
    private long coverTimeMs = 500;
    /**
     * Filled by thumbnailListener while processVideo runs, one bitmap per callback, in arrival
     * order.
     */
    private List<Bitmap> thumbnails = new ArrayList<>();
    private List<Object> pendingObjects = new ArrayList<>();
    private TXVideoEditer.TXThumbnailListener thumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            thumbnails.add(bitmap);
        }
    };

    /** What to do when going back to recording */
    private int backToRecordType;

    /** Event subscribers */
    private EventListener<TagEditor.TagHolder> titleSubscriber = new EventListener<TagEditor.TagHolder>() {
        @Override
        public void onEvent(TagEditor.TagHolder tagHolder) {
            videoTitle = tagHolder.tagsString;
        }
    };

    private EventListener<CoverSelector2.CoverSelectedEvent> coverTimeSubscriber = new EventListener<CoverSelector2.CoverSelectedEvent>() {
        @Override
        public void onEvent(CoverSelector2.CoverSelectedEvent selectedEvent) {
            // Stored even when no processor exists yet. Otherwise it is passed straight on, so the
            // generated cover follows the latest pick.
            coverTimeMs = selectedEvent.timeMs;
            if (videoProcessor != null) {
                videoProcessor.setCoverTime(coverTimeMs);
            }
        }
    };

    private EventListener<SaveVideoToggle.SaveVideoEvent> commentSwitchSubscriber = new EventListener<SaveVideoToggle.SaveVideoEvent>() {
        @Override
        public void onEvent(SaveVideoToggle.SaveVideoEvent toggleEnabled) {
            commentDisabled = toggleEnabled.saved;
        }
    };

    private EventListener<MentionInputView.InputResult> descriptionSubscriber = new EventListener<MentionInputView.InputResult>() {
        @Override
        public void onEvent(MentionInputView.InputResult inputResult) {
            // The plain text becomes the description, the rich text becomes the topic, and the
            // mention ranges replace the ones loaded from the draft.
            videoDescription = inputResult.plainText;
            shortVideoTopic = inputResult.richText;
            atUserRanges = inputResult.mentionRanges;
        }
    };

    private EventListener<MusicClipController.MusicHolder> musicChangeSubscriber = new EventListener<MusicClipController.MusicHolder>() {
        @Override
        public void onEvent(MusicClipController.MusicHolder musicHolder) {
            currentMusicInfo = musicHolder.musicInfo;
            // Clearing the music also clears the reported music id for this video.
            if (currentMusicInfo == null) {
                ShortVideoReport.setPublishMusicId(videoId, null);
            }
            else {
                ShortVideoReport.setPublishMusicId(videoId, currentMusicInfo.getMusicId());
            }
        }
    };

    private VideoGenerateController.GenerateCallback generateCallback = new VideoGenerateController.GenerateCallback() {
        @Override
        public void onSuccess(String dstPath, String coverPath) {
            // The video is marked generated and published only while the host is alive. If the
            // host is gone, the generated file is left unpublished.
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.onGenerateVideoStop();

                ServiceLocator.getShortVideoSharedService().markVideoGenerated(videoId);
                saveAndPublish(dstPath, coverPath);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.onGenerateProgress(progress);
            }
        }

        @Override
        public void onCancel() {
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.onGenerateVideoStop();
            }
        }

        @Override
        public void onPreviewStart() {
            // Pauses the preview before showing the loading dialog with false. onPreviewStop
            // reverses both steps.
            pausePreviewEdit();
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.showProcessLoadingDialog(false);
            }
        }

        @Override
        public void onPreviewStop() {
            resumePreviewEdit();
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.dismissProcessLoadingDialog();
            }
        }

        @Override
        public void onFrameRendered() {
            if (isActivityAlive()) {
                VideoEditHost currentActivity = getActivity();
                currentActivity.showVideoFrame();
            }
        }
    };

    public boolean initialize(VideoEditHost host, Context context) {
        this.context = context;
        // The host is held weakly so this presenter does not keep a finished activity alive.
        this.activityRef = new WeakReference<VideoEditHost>(host);

        VideoSdkInitializer.initialize(context.getApplicationContext());
        int err = loadIntentParams(((BaseAppActivity)context).getIntent());
        // Each failure finishes the host and returns before any EventBus subscription is made, so
        // a failed init leaves nothing to unsubscribe.
        if (err < 0) {
            Logger.e(TAG, "ShortVideoEditPresenter init err = " + err);
            if (isActivityAlive()) {
                getActivity().finishActivity();
            }
            return false;
        }

        err = createEditer();
        if (err < 0) {
            Logger.e(TAG, "ShortVideoEditPresenter init err = " + err);
            if (isActivityAlive()) {
                getActivity().finishActivity();
            }
            return false;
        }

        // The processor needs the editor created above, so these two steps must stay in this
        // order.
        createProcessor();

        EventBus.getInstance().subscribe(TagEditor.TagHolder.class, titleSubscriber);
        EventBus.getInstance().subscribe(SaveVideoToggle.SaveVideoEvent.class, commentSwitchSubscriber);
        EventBus.getInstance().subscribe(MentionInputView.InputResult.class, descriptionSubscriber);
        EventBus.getInstance().subscribe(CoverSelector2.CoverSelectedEvent.class, coverTimeSubscriber);
        EventBus.getInstance().subscribe(MusicClipController.MusicHolder.class, musicChangeSubscriber);

        ShortVideoReport.saveDurationAndBitrate(getVideoId(), necessaryVideoInfo.getText());

        return true;
    }

    public void preparePreview(FrameLayout videoViewContainer) {
        this.videoViewContainer = videoViewContainer;

        // The needPreprocess flag comes from the Intent. The preprocess path starts the preview
        // only after onProcessComplete reports success.
        if (needPreprocess) {
            processVideo();
        }
        else {
            startPreview(videoViewContainer);
        }
    }

    /**
     * Ensure object is valid and NOT reclaimed by the GC.
     *
     * @return True if object has not been reclaimed, otherwise false.
     */
    protected boolean isActivityAlive() {
        return (activityRef != null) && (activityRef.get() != null);
    }

    /**
     * Can return null. Callers first check isActivityAlive.
     */
    protected VideoEditHost getActivity() {
        return activityRef.get();
    }

    public void detachView() {
        EventBus.getInstance().unsubscribe(TagEditor.TagHolder.class, titleSubscriber);
        EventBus.getInstance().unsubscribe(SaveVideoToggle.SaveVideoEvent.class, commentSwitchSubscriber);
        EventBus.getInstance().unsubscribe(MentionInputView.InputResult.class, descriptionSubscriber);
        EventBus.getInstance().unsubscribe(CoverSelector2.CoverSelectedEvent.class, coverTimeSubscriber);
        EventBus.getInstance().unsubscribe(MusicClipController.MusicHolder.class, musicChangeSubscriber);

        // Cancels pending requests tagged with this presenter. Clearing the reference below then
        // turns any later host callbacks into no-ops.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Stops the preview before the shared editor is released. The DraftSaveEvent and model refresh
     * are sent even when nothing was created.
     */
    public void destroy() {
        if (videoProcessor != null) {
            videoProcessor.release();
        }

        if (previewController != null) {
            previewController.stopPlaying();
            previewController.release();
        }

        if (videoEditer != null) {
            videoEditer.release();
        }

        EventBus.getInstance().post(new ShortVideoEditView.DraftSaveEvent());
        ServiceLocator.getShortVideoSharedService().refreshModel();
    }

    /**
     * This and the other previewController delegates below throw if called before startPreview has
     * created the controller.
     */
    public void pausePreviewEdit() {
        previewController.pausePlaying();
    }

    public void resumePreviewEdit() {
        previewController.resumePlaying();
    }

    /**
     * Plays the whole video, from 0 to the full duration in ms.
     */
    public void startPlayback() {
        previewController.playFromTime(0, getVideoDuration());
    }

    public void playRange(long clipStart, long clipEnd) {
        previewController.playFromTime(clipStart, clipEnd);
    }

    public void stopPlayback() {
        previewController.stopPlaying();
    }

    public void seekTo(long timeMs) {
        previewController.previewAtTime(timeMs);
    }

    public int generateVideo(boolean saveLocally) {
        EventReporter.create("click_event").setEventKey(EventNames.GENERATE_VIDEO_CLICK)
                .putExtra("originAudioEnable", ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId) ? 1 : 0)
                .putExtra("interactType", ServiceLocator.getShortVideoSharedService().getInteractType(videoId))
                .putExtra("interactVideoID", ServiceLocator.getShortVideoSharedService().getInteractVideoId(videoId))
                .putExtra("isCoverChose", coverTimeMs == 500L ? 0 : 1).report();
        // Stop comes before state 8 because stopPlaying ignores state 8. Once state 8 is set,
        // playFromTime refuses to restart playback until the state is changed again. Always
        // returns 0.
        previewController.stopPlaying();
        // Blocks further preview playback while generating
        previewController.setState(8);
        videoProcessor.generateVideo(saveLocally);
        return 0;
    }

    /**
     * Only the positive button does anything; dismissing or choosing no leaves the draft and the
     * screen untouched.
     */
    public void confirmDisableAutoDelete() {
        new MaterialDialog
                .Builder(context)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_RECORD_AUTODELETE_CLOSE_TIPS))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_YES))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_NO))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ShortVideoEditPresenter.this.handleDialogConfirm();
                    }
                })
                .show();
    }

    private void handleDialogConfirm(){
        // Cases 1 and 2 change save type 0 to 1 and persist it, leaving any other save type alone.
        // Case 1 also reopens the recorder that matches the interact type (0 normal, 1 imitate, 2
        // merge) and keeps the draft. Case 3 always writes save type 2. Any other value saves
        // nothing. In every case the host is then finished if it is alive.
        switch (backToRecordType){
            case 1:
                if(ServiceLocator.getShortVideoSharedService().getVideoSaveType(videoId) == 0){
                    ServiceLocator.getShortVideoSharedService().setVideoSaveType(videoId, 1);
                    ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                }

                switch (ServiceLocator.getShortVideoSharedService().getInteractType(videoId)) {
                    case 0:
                        new ShortVideoNavigator.NormalRecordBuilder(context)
                                .withVideoId(videoId)
                                .withDeleteDraft(false)
                                .start();
                        break;

                    case 1:
                        new ShortVideoNavigator.ImitateRecordBuilder(context)
                                .withVideoId(videoId)
                                .withDeleteDraft(false)
                                .start();
                        break;

                    case 2:
                        new ShortVideoNavigator.MergeRecordBuilder(context)
                                .withVideoId(videoId)
                                .withDeleteDraft(false)
                                .start();
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                if(ServiceLocator.getShortVideoSharedService().getVideoSaveType(videoId) == 0){
                    ServiceLocator.getShortVideoSharedService().setVideoSaveType(videoId, 1);
                    ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                }

                break;

            case 3:
                ServiceLocator.getShortVideoSharedService().setVideoSaveType(videoId, 2);
                ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
                break;
        }

        if (isActivityAlive()) {
            VideoEditHost activity = getActivity();
            activity.finishActivity();
        }
    }

    public void pauseEdit() {
        videoProcessor.pauseEffects();
    }

    public void resumeEdit() {
        videoProcessor.resumeEffects();
    }

    public void setPreviewRenderMode(int renderMode) {
        previewController.setRenderMode(renderMode);
    }

    public void startEffect(String effectName, long timeMs) {
        videoProcessor.startEffect(effectName, timeMs);
    }

    public boolean endEffect(long timeMs) {
        return videoProcessor.endEffect(timeMs);
    }

    /**
     * Sets reverse on the editor, looping on the processor and trim mode on the preview together,
     * so seek-end checks and completion use 0 as the end point while reversed. previewController
     * must already exist.
     */
    public void setReversePlay(boolean reverse) {
        this.reversePlay = reverse;
        videoEditer.setReverse(reverse);
        videoProcessor.setLooping(reverse);
        previewController.setTrimMode(reverse);
    }

    public void setRepeatRanges(List<TXVideoEditConstants.TXRepeat> repeats) {
        videoProcessor.setRepeatPlay(repeats);
    }

    public void resetMusic() {
        videoProcessor.resumePlayback();
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean canInteract() {
        return ServiceLocator.getShortVideoSharedService().canInteract(videoId);
    }

    public int getPreviewState() {
        return previewController.getState();
    }

    public long getPreviewPosition() {
        return previewController.getPreviewPosition();
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public List<AtUserRange> getAtUserRanges() {
        return atUserRanges;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public boolean isChangeMusicEnabled() {
        return changeMusicEnabled;
    }

    public TXVideoEditer getVideoEditer() {
        return videoEditer;
    }

    public EffectProcessor getEffectProcessor() {
        return videoProcessor.getEffectProcessor();
    }

    public NecessaryVideoInfo getNecessaryVideoInfo() {
        return necessaryVideoInfo;
    }

    public DraftMusicInfo getCurrentMusicInfo() {
        return currentMusicInfo;
    }

    public boolean isReversePlay() {
        return reversePlay;
    }

    public TXVideoEditConstants.TXVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Duration in ms, or 0 when no video info was read. A duration of 0 makes startPlayback play
     * the range 0 to 0.
     */
    public long getVideoDuration() {
        return videoInfo == null ? 0 : videoInfo.duration;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public boolean isPreviewAtEnd() {
        return previewController.isPreviewFinished();
    }

    public void setPreviewFinished(boolean isFinished) {
        previewController.setPreviewFinished(isFinished);
    }

    @Override
    public void onPreviewStarted() {
        if (isActivityAlive()) {
            getActivity().onPreviewVideoStarted();
        }
    }

    @Override
    public void onPreviewProgressChanged(int progressMs) {
        if (isActivityAlive()) {
            getActivity().onPreviewProgress(progressMs);
        }
    }

    @Override
    public void onPreviewCompleted() {
        if (isActivityAlive()) {
            getActivity().onPreviewFinished();
        }

    }

    @Override
    public void onProcessProgress(float progress) {
        if (isActivityAlive()) {
            getActivity().onProcessProgress(progress);
        }
    }

    @Override
    public void onProcessComplete(final TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        // The Runnable is posted through TaskExecutor before the host is updated. The preview is
        // created only when retCode is 0, so after a failed process no preview controller exists.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive()) {
                    VideoEditHost activity = getActivity();
                    activity.onProcessComplete(txGenerateResult);
                }

                if (txGenerateResult.retCode == 0) {
                    startPreview(videoViewContainer);
                }
            }
        });
    }

    /**
     * Returns -4001 when no draft matches the id. Returns -4002, and deletes the report record,
     * when the path is empty or the file info can't be read. Drafts are reloaded first so loadModel
     * sees the stored state.
     */
    private int loadIntentParams(Intent intent) {
        // Codes: -4001 means the draft is missing, -4002 means the path is empty or unreadable.
        // Only 0 means success, and the field assignments after each failure point are skipped.
        int err = 0;
        ServiceLocator.getShortVideoSharedService().refreshModel();
        videoId = intent.getStringExtra("VIDEO_VIDEO_ID");
        if (ServiceLocator.getShortVideoSharedService().loadModel(videoId) == null) {
            err = -4001;
            return err;
        }

        // The text read here is the file path used by every step below.
        necessaryVideoInfo = intent.getParcelableExtra("VIDEO_EDIT_NECESSARY_VIDEO");

        if (StringUtil.isEmpty(necessaryVideoInfo.getText())) {
            err = -4002;
            ShortVideoReport.deleteRecord(videoId);
            return err;
        }

        // Video information
        videoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(necessaryVideoInfo.getText());
        if (videoInfo == null) {
            err = -4002;
            ShortVideoReport.deleteRecord(videoId);
            return err;
        }

        // The path is saved to the model right away, and the cover path is saved later by the
        // background task once the sample frame is written. Both tasks call saveModelWithVideoId.
        ServiceLocator.getShortVideoSharedService().setVideoPath(videoId, necessaryVideoInfo.getText());
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String destFilePath = ShortVideoFileUtil.generateJpgPath(videoId);
                ShortVideoMetadataUtil.saveSampleFrame(necessaryVideoInfo.getText(), destFilePath);

                ServiceLocator.getShortVideoSharedService().setCoverPath(videoId, destFilePath);
                ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
            }
        });
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);

        String defaultTitle = ServiceLocator.getShortVideoSharedService().getRecordTags(videoId);
        String defaultDescription = ServiceLocator.getShortVideoSharedService().getRecordDesc(videoId);
        String temporaryTitle = ServiceLocator.getShortVideoSharedService().getTemporaryTitle(videoId);
        String temporaryDescription = ServiceLocator.getShortVideoSharedService().getTemporaryDescription(videoId);

        initialMusicInfo = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId);
        shortVideoTopic = ServiceLocator.getShortVideoSharedService().getTopic(videoId);
        atUserRanges = ServiceLocator.getShortVideoSharedService().getAtUserRanges(videoId);

        currentMusicInfo = initialMusicInfo;
        // A non-null temporary title wins even when it is empty. The recorded tags are used only
        // when there is none. The description follows the same rule.
        if (temporaryTitle != null) {
            videoTitle = temporaryTitle;
        }
        else {
            videoTitle = defaultTitle;
        }

        if (temporaryDescription != null) {
            videoDescription = temporaryDescription;
        }
        else {
            videoDescription = defaultDescription;
        }

        // The filter index stored in the draft. createProcessor applies it through applyFilter.
        sourceType = ServiceLocator.getShortVideoSharedService().getFilterIdx(videoId);

        // Intent defaults: filter enabled true, preprocess false, music type 0, back-to-record 0,
        // change music true.
        filterEnabled = intent.getBooleanExtra("VIDEO_ADD_FILTER_ENABLE", true);
        needPreprocess = intent.getBooleanExtra("VIDEO_IS_NEED_PREPROCESS", false);

        initMusicType = intent.getIntExtra("VIDEO_INIT_MUSIC_TYPE", 0);

        backToRecordType = intent.getIntExtra("VIDEO_IS_BACK_TO_RECORD",0);

        changeMusicEnabled = intent.getBooleanExtra("VIDEO_CHANGE_MUSIC_ENABLE", true);
        return 0;
    }

    private int createEditer() {
        int err = 0;
        // Any exception while building or configuring the editor becomes -4003. The editor always
        // starts with reverse off.
        try {
            videoEditer = new TXVideoEditer(context);
            videoEditer.setVideoPath(necessaryVideoInfo.getText());
            videoEditer.setReverse(false);
        }
        catch (Exception e) {
            err = -4003;
        }
        return err;
    }

    private void createProcessor() {
        videoProcessor = new VideoGenerateController(context, videoEditer);
        videoProcessor.setReportTag(videoId);
        // Init receives the video info, the path holder and generateCallback, so generation
        // results arrive through that callback.
        videoProcessor.init(videoInfo, necessaryVideoInfo, generateCallback);
        videoProcessor.applyFilter(sourceType);
    }

    /**
     * Makes this presenter the process listener, so the result comes back through
     * onProcessComplete.
     */
    private void processVideo() {
        if (isActivityAlive()) {
            VideoEditHost activity = getActivity();
            activity.showProcessLoadingDialog(true);
        }

        // Process results
        videoEditer.setVideoProcessListener(this);

        // Cover thumbnail
        int thumbsCount = (int)(getVideoDuration() / 1000);
        TXVideoEditConstants.TXThumbnail txThumbnail = new TXVideoEditConstants.TXThumbnail();
        txThumbnail.count = thumbsCount;
        txThumbnail.width = 100;
        txThumbnail.height = 100;
        videoEditer.setThumbnail(txThumbnail);
        videoEditer.setThumbnailListener(thumbnailListener);

        videoEditer.processVideo();
    }

    private void updateRenderMode(int width, int height) {
        // Tall videos use mode 1, all others mode 2, and missing sizes fall back to 1. Example:
        // 720x1280 gives a ratio of about 1.78, which is 1.5 or more, so mode 1. 1080x1080 gives
        // 1.0, so mode 2.
        if (width <= 0 || height <= 0) {
            renderMode = 1;
        }
        else {
            if ((float)height / width >= 1.5) {
                renderMode = 1;
            }
            else {
                renderMode = 2;
            }
        }
    }

    /**
     * Each call builds a fresh PreviewController and then plays from 0 to the full duration.
     */
    private void startPreview(FrameLayout videoView) {
        initPreviewController(videoView);
        previewController.playFromTime(0, getVideoDuration());
    }

    private void initPreviewController(FrameLayout videoView) {
        previewController = new PreviewController(videoEditer, videoInfo);
        // The listener is set before initPreview, so its onPreviewStarted reaches the host.
        previewController.setListener(this);

        updateRenderMode(videoInfo.width, videoInfo.height);
        previewController.initPreview(videoView, renderMode);
    }

    private void saveAndPublish(String resultPath, String coverPath) {
        // If the result file or the cover file is missing, an error toast is shown and nothing is
        // published or reported.
        if (!areFilesValid(resultPath, coverPath)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_SAVE_FAILED)).show();
        }
        else {
            int interactType = ServiceLocator.getShortVideoSharedService().getInteractType(videoId);

            // A separate event is reported for music of type 2 before the music id is chosen.
            if (currentMusicInfo != null && currentMusicInfo.getType() == 2) {
                EventReporter.create("click_event").setEventKey(EventNames.PUBLISH_VIDEO_WITH_VIDEO_BGM).report();
            }

            String musicId = "";
            if (currentMusicInfo != null) {
                // Type 0 uses the track's id. Type 1 uses it only when original audio is not
                // enabled, and sends "" otherwise. Type 2 and any other type send "". No music
                // also sends "".
                switch (currentMusicInfo.getType()) {
                    case 0:
                        musicId = currentMusicInfo.getShortVideoMusicInfo().getMusicId();
                        break;
                    case 1:
                        boolean isUsing = ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(videoId);
                        musicId = isUsing ? "" : currentMusicInfo.getShortVideoMusicInfo().getMusicId();
                        break;
                    case 2:
                    default:
                        musicId = "";
                }
            }

            ShortVideoReport.updateVideoInfo(videoId, resultPath);

            // Null title, description and topic are sent as "". coverTimeMs is narrowed to int,
            // and the comment switch is inverted into the comments-allowed flag.
            boolean success = ServiceLocator.getShortVideoPublishService().publish(resultPath, 
                                                                             coverPath, 
                                                                             videoTitle != null ? videoTitle : "", 
                                                                             musicId,
                                                                             !commentDisabled, 
                                                                             videoDescription != null ? videoDescription : "",
                                                                             shortVideoTopic != null ? shortVideoTopic : "",
                                                                             atUserRanges,
                                                                             ServiceLocator.getShortVideoSharedService().getInteractVideoId(videoId), interactType,
                                                                             (int) coverTimeMs);
            // Imitate and duet publish events are pushed whether or not the publish succeeded.
            if (interactType == 1) {
                new AnalyticsEventBuilder().setEventKey("SHORTVIDEOPUBLISHPAGE-IMITATEPUBLISHBTN").push();
            } else if (interactType == 2) {
                new AnalyticsEventBuilder().setEventKey("SHORTVIDEOPUBLISHPAGE-DUETPUBLISHBTN").push();
            }

            if (success) {
                if (isActivityAlive()) {
                    getActivity().onPublishVideoSucc();
                }
            }
            else {
                if (isActivityAlive()) {
                    getActivity().onPublishVideoFailed();
                }
            }
        }
    }

    /**
     * Both paths must be non-empty and name files that exist.
     */
    private boolean areFilesValid(String resultPath, String coverPath) {
        return !StringUtil.isEmpty(resultPath) && new File(resultPath).exists()
                && !StringUtil.isEmpty(coverPath) && new File(coverPath).exists();
    }
}
