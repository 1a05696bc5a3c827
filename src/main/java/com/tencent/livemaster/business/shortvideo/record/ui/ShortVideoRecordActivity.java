/*
 * Runs the short-video recording screen: it builds the layout and wires the camera preview, record
 * and pause buttons, speed, beauty, filter, timer, sticker and delete controls, then forwards
 * recording actions to the ShortVideoRecordPresenter from createRecordPresenter. The presenter
 * answers through the RecordView callbacks (progress, pause success, completion, failure, loading
 * dialogs). Those callbacks update the progress bar, the Next button and which widgets are
 * visible. The flags isPaused, isPauseMode, isPreviewing, isCountingDown and isFlashOn keep the UI
 * in step with the recorder across touches, countdowns and lifecycle events. onCreate lets the
 * presenter read the intent before initViews runs, because view setup reads durations, parts and
 * music from it. onPause stops a running segment and the preview, and onResume binds the preview
 * again.
 */
package com.tencent.livemaster.business.shortvideo.record.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.view.DataView;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.plugin.CountDownPlugin;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.mvp.MvpBaseActivity;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosHostCache;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosUploadPartDispatcher;
import com.tencent.livemaster.business.shortvideo.record.logic.ShortVideoRecordPresenter;
import com.tencent.livemaster.business.shortvideo.record.ui.plugin.StickerPlugin;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.ComposeRecordBtn;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.RecordProgressView;
import com.tencent.livemaster.business.shortvideo.record.ui.widget.timing.RecordTimingPresenter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ShortVideoRecordActivity extends MvpBaseActivity implements View.OnClickListener,
        CountDownPlugin.CountDownListener, RecordView
{
    private static final String TAG = ShortVideoRecordActivity.class.getSimpleName();

    private BaseClickStatusImageView backButton;
    private BaseClickStatusImageView cameraSwitchButton;
    private BaseClickStatusImageView flashSwitchButton;
    protected BaseClickStatusImageView stickerButton;
    private RecordOperateButton beautySwitchButton;
    private RecordOperateButton filterSwitchButton;
    private RecordOperateButton timerButton;
    private TextView nextButton;
    private BaseClickStatusImageView pauseButton;
    private View logButton;
    private ComposeRecordBtn recordButton;
    private RecordProgressView progressView;
    private RadioGroup speedRadioGroup;
    private LinearLayout propLayout;
    private RelativeLayout widgetContainer;
    private RelativeLayout mainContainer;
    private TXCloudVideoView videoView;
    private FrameLayout animationView;
    private CountDownPlugin countDownView;
    private StickerPlugin pageController;

    /**
     * Torch state that toggleFlash flips; onPause uses it to turn the torch off, and it is reset
     * to false when the front camera is selected.
     */
    private boolean isFlashOn = false;
    /**
     * Camera facing passed to setPreviewView and replaced by the result of switchCamera; it
     * decides whether the flash button is shown.
     */
    private boolean isFrontCamera = true;
    /**
     * True while a preview is bound to videoView; onPause clears it so that onResume binds the
     * preview again, and only then.
     */
    private boolean isPreviewing;
    /**
     * Set while the countdown overlay runs, so a back press cancels the countdown instead of
     * stopping or leaving the recording.
     */
    private boolean isCountingDown;
    /**
     * True when recording was started by a tap or the countdown, which use a separate pause
     * button. False when it was started by press-and-hold. It decides whether pause and complete
     * swap the pause and record buttons or only cancel the press on the record button.
     */
    private boolean isPauseMode;
    /**
     * True once a segment has been stopped while the presenter may still report isRecording(). It
     * stops a segment from being stopped twice and makes back exit instead of pausing.
     */
    private boolean isPaused;
    protected LoadingDialog generateLoadingDialog;
    private LoadingDialog downloadLoadingDialog;
    private LinearLayout deleteLayout;


    /**
     * Toggled by the debug log button to switch the video view's log overlay on and off.
     */
    boolean isLogShown = false;

    /**
     * Built and bound in initTimingController; onResume and onPause forward to it, and onDestroy
     * unbinds it.
     */
    protected RecordTimingPresenter timingController;

    /**
     * Delegates so a subclass can supply its own presenter by overriding createRecordPresenter;
     * the class casts presenter to ShortVideoRecordPresenter everywhere, so that type is required.
     */
    @Override
    protected DataView createPresenter() {
        return createRecordPresenter();
    }

    protected ShortVideoRecordPresenter createRecordPresenter() {
        return new ShortVideoRecordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        // The presenter reads the launch intent first; a return of -1 ends the activity before any
        // view is built, so no view code runs with an unconfigured presenter.
        int dispatchIntent = ((ShortVideoRecordPresenter) presenter).dispatchIntent(getIntent());
        if (dispatchIntent == -1) {
            finishActivity();
        } else {
            initViews();

            // Fetches the upload signature ahead of time so it is already cached when a video is
            // published.
            preUploadVideo();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_short_video_record;
    }

    /**
     * Called only when the ROOM_DEBUG_LOG preference is true. The overlay starts hidden, and each
     * click on the log button toggles it. Showing it clears old entries and writes the presenter's
     * record config string under the EVT_MSG key.
     */
    private void initLogView(boolean isShow) {
        logButton = findViewById(R.id.btn_shortvideo_log);
        logButton.setVisibility(isShow ? View.VISIBLE : View.GONE);

        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // videoView is nulled in onDestroy, so a late click does nothing then.
                if (videoView != null) {
                    if (!isLogShown) {
                        videoView.disableLog(false);
                        videoView.showLog(true);
                        videoView.clearLog();
                        Bundle bundle = new Bundle();
                        bundle.putString("EVT_MSG", ((ShortVideoRecordPresenter) presenter).getRecordConfig().toString());
                        videoView.setLogText(null, bundle, 0);
                        isLogShown = true;
                    } else {
                        videoView.disableLog(true);
                        videoView.showLog(false);
                        isLogShown = false;
                    }
                }
            }
        });

        // Relies on videoView having been assigned already, which initViews does before calling
        // this method.
        videoView.disableLog(true);
        videoView.showLog(false);
        videoView.setLogMargin(0, 0, 0, 100);
    }

    protected void initViews() {
        backButton = findViewById(R.id.btn_shortvideo_back);
        cameraSwitchButton = findViewById(R.id.btn_shortvideo_camera_switch);
        flashSwitchButton = findViewById(R.id.btn_shortvideo_flash_switch);
        beautySwitchButton = findViewById(R.id.img_shortvideo_beauty_switch);
        filterSwitchButton = findViewById(R.id.img_shortvideo_filter_switch);
        timerButton = findViewById(R.id.img_shortvideo_timer);
        pauseButton = findViewById(R.id.btn_short_video_pause);
        propLayout = findViewById(R.id.short_video_prop_layout);
        recordButton = findViewById(R.id.btn_shortvideo_record);
        widgetContainer = findViewById(R.id.short_video_widget_container);
        mainContainer = findViewById(R.id.short_video_main_container);
        progressView = findViewById(R.id.short_video_record_progress_view);

        // The presenter's durations are cast to int, which drops any fractional part; loadParts
        // then draws the segments the presenter already holds, so the bar does not start from zero
        // when parts exist.
        progressView.setMaxDuration((int) ((ShortVideoRecordPresenter) presenter).getMaxDuration());
        progressView.setMinDuration((int) ((ShortVideoRecordPresenter) presenter).getMinDuration());
        progressView.loadParts(((ShortVideoRecordPresenter) presenter).getPartInfoList());

        beautySwitchButton.setButton(R.drawable.btn_com_beauty_nor, LanguageHelper.getString(R.string.ID_BEUATY_FACE_TITLE));
        filterSwitchButton.setButton(R.drawable.btn_com_filter_nor, LanguageHelper.getString(R.string.ID_BEUATY_FILTER_TITLE));
        timerButton.setButton(R.drawable.btn_com_timer_nor, LanguageHelper.getString(R.string.ID_SHORT_VIDEO_BTN_COUNTDOWN));

        backButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        beautySwitchButton.setOnClickListener(this);
        filterSwitchButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        propLayout.setOnClickListener(this);

        // Beauty and filter buttons are both hidden when the push-quality service reports beauty
        // as disabled.
        beautySwitchButton.setVisibility(ServiceLocator.getPushQualityService().isBeautyEnabled() ? View.VISIBLE : View.GONE);
        filterSwitchButton.setVisibility(ServiceLocator.getPushQualityService().isBeautyEnabled() ? View.VISIBLE : View.GONE);

        initSpeedGroup();
        initNextButton();

        initDeleteLayout();
        flashSwitchButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        videoView = findViewById(R.id.video_view);
        videoView.enableHardwareDecode(true);

        ((ShortVideoRecordPresenter) presenter).setPreviewView(videoView, isFrontCamera);
        // Marks the preview as bound so the first onResume after onCreate does not bind it a
        // second time.
        isPreviewing = true;

        animationView = findViewById(R.id.animation_view);
        // The countdown draws into animationView and reports back to this activity through
        // OnCountDownFinished.
        countDownView = new CountDownPlugin(animationView);
        countDownView.setListener(this);

        recordButton.setOnBtnTouchListener(new ComposeRecordBtn.TouchActionListener() {
            @Override
            public void onPress() {

                // Once the recorded length has reached the maximum, no further recording starts;
                // the toast asks the user to delete a part first.
                if (((ShortVideoRecordPresenter) presenter).getRecordDuration() >= ((ShortVideoRecordPresenter) presenter).getMaxDuration()) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_DELETE_FIRST)).show();
                } else {
                    // Press-and-hold mode: releasing the button pauses, so no separate pause
                    // button is shown.
                    isPauseMode = false;
                    // If the presenter reports an open recording (a paused part), resumeRecordUi
                    // calls startRecording; otherwise startRecordUi begins a new part with
                    // startPartRecording.
                    if (((ShortVideoRecordPresenter) presenter).isRecording()) {
                        resumeRecordUi();
                    } else {
                        startRecordUi();
                    }
                }
            }

            @Override
            public void onLongPressRelease() {
                ((ShortVideoRecordPresenter) presenter).stopRecording();
                onPauseRecord();
            }

            @Override
            public void onTap() {

                if (((ShortVideoRecordPresenter) presenter).getRecordDuration() >= ((ShortVideoRecordPresenter) presenter).getMaxDuration()) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_DELETE_FIRST)).show();
                } else if (((ShortVideoRecordPresenter) presenter).isRecording() && !isPaused) {
                    isPauseMode = true;
                    pauseButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);
                }
            }
        });

        if (StoreManager.getBoolean("ROOM_DEBUG_LOG", false)) {
            initLogView(true);
        }
        // Hook for subclasses, run after the core views are wired and before the sticker plugin
        // and timing controller are created.
        onInitExtraViews();
        pageController = new StickerPlugin(getSupportFragmentManager(),
                "SHORTVIDEORECORDPAGE");
        initTimingController();
    }

    /**
     * Builds the timing panel, passing the maximum duration and the current recorded duration each
     * twice. Music info is attached only when the presenter has one and its file exists on disk.
     * bind is called last, after all setup.
     */
    protected void initTimingController() {
        timingController = new RecordTimingPresenter(this, this,
                findViewById(R.id.record_root_view),
                (long) ((ShortVideoRecordPresenter) presenter).getMaxDuration(),
                (long) ((ShortVideoRecordPresenter) presenter).getMaxDuration(),
                ((ShortVideoRecordPresenter) presenter).getRecordDuration(),
                ((ShortVideoRecordPresenter) presenter).getRecordDuration());

        if (((ShortVideoRecordPresenter) presenter).getMusicInfo() != null &&
                MusicFileHelper.isMusicFileExists(((ShortVideoRecordPresenter) presenter).getMusicInfo().getMusicId())) {
            timingController.setMusicInfo(((ShortVideoRecordPresenter) presenter).getMusicInfo());
        }
        timingController.bind();
    }

    /**
     * Empty here; subclasses add their own views.
     */
    protected void onInitExtraViews() {

    }

    /**
     * No-op in this class.
     */
    @Override
    public void resetMusicView() {

    }

    /**
     * Registers the upload part dispatcher, then requests a signature only when none is cached. A
     * result stores the signature and ignores the md5 argument. A failure reports the returned
     * code, and a cancel reports -1 with a timeout description, both under the pre_upload_cos_info
     * event.
     */
    private void preUploadVideo() {

        CosUploadPartDispatcher.getInstance().register();

        if (!CosHostCache.getInstance().hasSignature()) {
            //提前获取上传需要的签名

            ServiceLocator.getShortVideoCommonService().requestSignature(RequestTag.fromObject(this), "pre_upload", "test", null, new ShortVideoRequestApi.ReportCallback() {
                @Override
                public void onResult(String md5, String signature) {
                    CosHostCache.getInstance().setSignature(signature);
                }

                @Override
                public void onFailed(int code) {
                    EventReporter.create("pre_upload_cos_info").setErrCode(code).setErrDesc("get signature failed.").reportImmediate();
                }

                @Override
                public void onCancel() {
                    EventReporter.create("pre_upload_cos_info").setErrCode(-1).setErrDesc("get signature timeout.").reportImmediate();
                }
            });
        }
    }

    /**
     * The delete control is shown only when the presenter holds at least one part.
     */
    private void initDeleteLayout() {
        deleteLayout = findViewById(R.id.short_video_delete_layout);
        deleteLayout.setOnClickListener(this);
        if (((ShortVideoRecordPresenter) presenter).getPartCount() == 0) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A result of 0 switches the UI to recording. -1008 is passed over without a toast, and any
     * other value shows the retry toast; every result is logged.
     */
    private void resumeRecordUi() {
        int result = ((ShortVideoRecordPresenter) presenter).startRecording();
        if (result == 0) {
            onResumeRecord();
        } else if (result != -1008) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY)).show();
        }

        Logger.info("SHORT_VIDEO_RECORD", "resumeUIRecord ret = " + result);
    }

    /**
     * Unlike resumeRecordUi, any non-zero result shows the retry toast. On success isPaused is
     * cleared before onStartRecord updates the buttons.
     */
    private void startRecordUi() {

        int result = ((ShortVideoRecordPresenter) presenter).startPartRecording();
        if (result == 0) {
            isPaused = false;
            onStartRecord();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_RETRY)).show();
        }
        Logger.info("SHORT_VIDEO_RECORD", "startRecord ret = " + result);

    }

    private void initNextButton() {
        nextButton = findViewById(R.id.btn_shortvideo_next);
        nextButton.setOnClickListener(this);
        // Sets the initial enabled state from the duration the presenter already holds.
        updateNextButton(((ShortVideoRecordPresenter) presenter).getRecordDuration());
    }

    /**
     * Enables Next only once the duration reaches the presenter's minimum. For a minimum of 3000,
     * a duration of 2999 keeps it gray and disabled, and 3000 turns it white and enabled.
     * onRecordProgress passes milliseconds here.
     */
    protected void updateNextButton(float duration) {
        if (duration < ((ShortVideoRecordPresenter) presenter).getMinDuration()) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            nextButton.setBackgroundResource(R.drawable.corners_gray_common);
        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(LanguageHelper.getColor(R.color.color_white));
            nextButton.setBackgroundResource(R.drawable.corners_p1_common);
        }
    }

    /**
     * Resets the stored sticker page and position to -1, dismisses open dialogs and releases the
     * sticker plugin, video view, countdown, timing panel and progress bar. Each step is
     * null-guarded because onCreate may have finished before initViews ran.
     */
    @Override
    protected void onDestroy() {
        StoreManager.putInt("STICKER_PAGE", -1);
        StoreManager.putInt("STICKER_POSITION", -1);

        if (stickerButton != null) {
            stickerButton.clearAnimation();
        }
        if (generateLoadingDialog != null && generateLoadingDialog.isShowing()) {
            generateLoadingDialog.dismiss();
        }
        if (downloadLoadingDialog != null && downloadLoadingDialog.isShowing()) {
            downloadLoadingDialog.dismiss();
        }

        if (pageController != null) {
            pageController.release();
        }
        if (videoView != null) {
            videoView.onDestroy();
            // Nulling videoView makes the debug log click handler ignore later clicks.
            videoView = null;
        }
        if (countDownView != null) {
            // Uses dismissWithoutCallback here, whereas handleBackPress uses dismiss.
            countDownView.dismissWithoutCallback();
        }
        if (timingController != null) {
            timingController.unbind();
        }
        if (progressView != null) {
            progressView.release();
        }
        isPaused = false;
        super.onDestroy();
    }

    /**
     * Binds the preview again only if onPause released it, registers presenter events that onPause
     * unregisters, and refreshes Next in case the recorded duration changed while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isPreviewing) {
            ((ShortVideoRecordPresenter) presenter).setPreviewView(videoView, isFrontCamera);
            isPreviewing = true;
        }

        updateNextButton(((ShortVideoRecordPresenter) presenter).getRecordDuration());

        ((ShortVideoRecordPresenter) presenter).registerEvents();

        if (timingController != null) {
            timingController.resume();
        }
    }

    /**
     * A running, unpaused segment is stopped so nothing is recorded in the background. The preview
     * is stopped and isPreviewing cleared so onResume rebinds. A lit torch is turned off through
     * toggleFlash, which also clears isFlashOn.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (((ShortVideoRecordPresenter) presenter).isRecording() && !isPaused) {
            ((ShortVideoRecordPresenter) presenter).stopRecording();
            onPauseRecord();
        }
        ((ShortVideoRecordPresenter) presenter).stopPreview();
        isPreviewing = false;

        if (isFlashOn) {
            toggleFlash();
        }
        ((ShortVideoRecordPresenter) presenter).unregisterEvents();
        if (timingController != null) {
            timingController.pause();
        }
    }

    /**
     * Dispatches clicks by view id; ids whose views get no listener in this class simply never
     * reach their case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shortvideo_next:
                ((ShortVideoRecordPresenter) presenter).pauseRecording(isPaused);
                break;
            case R.id.btn_shortvideo_back:
                handleBackPress();
                break;
            case R.id.btn_shortvideo_flash_switch:
                toggleFlash();
                break;
            case R.id.btn_shortvideo_camera_switch:
                // Stores the facing that switchCamera returns instead of assuming the switch
                // worked, then updates the flash button from it.
                isFrontCamera = ((ShortVideoRecordPresenter) presenter).switchCamera(!isFrontCamera);
                onSwitchCamera();
                break;
            case R.id.img_shortvideo_add_music://add music
                MusicCategoryListActivity.jumpToActivity(this, ((ShortVideoRecordPresenter) presenter).getMusicInfo(),
                        0);
                break;
            case R.id.img_shortvideo_beauty_switch://open beauty dialog
                FaceDialogFragment.show(getSupportFragmentManager());
                break;
            case R.id.img_shortvideo_filter_switch://open filter dialog
                FilterDialogFragment.show(getSupportFragmentManager(),
                        ((ShortVideoRecordPresenter) presenter).getOverlayIndex());
                break;
            case R.id.img_shortvideo_timer://show countdown timer
                // The main widgets are hidden while the timing panel is open; showWidgetsLayout
                // brings them back.
                dismissWidgetsLayout();
                if(timingController != null) {
                    timingController.show();
                }
                break;

            case R.id.short_video_prop_layout:
                pageController.show();
                break;
            case R.id.short_video_delete_layout:
                // Deleting needs confirmation. On OK the presenter drops the last part, the bar
                // marks itself paused and removes its last segment, and resetRecordState
                // recomputes the controls from the new duration.
                new MaterialDialog.Builder(this)
                        .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_DELETE_CONFIRM))
                        .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((ShortVideoRecordPresenter) presenter).finishRecordPart();
                                progressView.markPaused();
                                progressView.deleteLastPart();
                                resetRecordState();
                            }
                        })
                        .show();
                break;
            case R.id.btn_short_video_pause:
                ((ShortVideoRecordPresenter) presenter).stopRecording();
                onPauseRecord();
                break;
            case R.id.short_video_upload_layout:
                ((ShortVideoRecordPresenter) presenter).openAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes Next and the timing slider from the presenter's recorded duration. With no parts
     * left, for example after deleting the only one, isPaused is cleared and the delete control
     * hidden.
     */
    protected void resetRecordState() {
        updateNextButton(((ShortVideoRecordPresenter) presenter).getRecordDuration());
        if (timingController != null) {
            timingController.layoutSlider(((ShortVideoRecordPresenter) presenter).getRecordDuration());
        }
        if (((ShortVideoRecordPresenter) presenter).getPartCount() == 0) {
            isPaused = false;
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onSwitchCamera() {
        updateFlashVisibility(isFrontCamera);
    }

    /**
     * The front camera hides the flash button and resets its icon and isFlashOn; the back camera
     * only shows the button.
     */
    private void updateFlashVisibility(boolean isFrontCamera) {
        if (isFrontCamera) {
            flashSwitchButton.setVisibility(View.GONE);
            flashSwitchButton.setImageResource(R.drawable.btn_com_no_flashlight_nor);
            isFlashOn = false;
        } else {
            flashSwitchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the presenter the new torch state, swaps the icon, then flips isFlashOn so the next
     * call reverses it.
     */
    private void toggleFlash() {
        if (isFlashOn) {
            ((ShortVideoRecordPresenter) presenter).setTorch(false);
            flashSwitchButton.setImageResource(R.drawable.btn_com_no_flashlight_nor);
        } else {
            ((ShortVideoRecordPresenter) presenter).setTorch(true);
            flashSwitchButton.setImageResource(R.drawable.btn_com_flashlight_nor);
        }
        isFlashOn = !isFlashOn;
    }

    /**
     * Does nothing while stickerButton is null.
     */
    protected void setStickerEnabled(boolean value) {
        if (stickerButton != null) {
            stickerButton.setEnabled(value);
        }
    }


    /**
     * Reached after an explicit stopRecording and from onPauseRecordSuccess. In tap mode the pause
     * button gives way to the record button; in hold mode the button's press state is cancelled.
     * The widgets come back either way.
     */
    @Override
    public void onPauseRecord() {
        isPaused = true;
        if (isPauseMode) {
            pauseButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.cancelPress();
        }
        widgetContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Widgets are hidden while recording, and delete is shown because a part now exists.
     */
    public void onStartRecord() {

        if (isPauseMode) {
            pauseButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
        }
        widgetContainer.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same button handling as onStartRecord, but it also clears isPaused and leaves the delete
     * control as it is.
     */
    public void onResumeRecord() {
        isPaused = false;
        if (isPauseMode) {
            recordButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }
        widgetContainer.setVisibility(View.GONE);
    }

    /**
     * Restores the same button state as a pause, but clears isPaused and shows the generating
     * dialog whose progress arrives through setGenerateLoadingProgress.
     */
    @Override
    public void onCompleteRecord() {
        isPaused = false;

        if (isPauseMode) {
            pauseButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.cancelPress();
        }
        widgetContainer.setVisibility(View.VISIBLE);
        showGenerateLoadingDialog();
    }

    /**
     * Milliseconds are cast to int for the bar, and Next becomes active as soon as progress
     * crosses the minimum.
     */
    @Override
    public void onRecordProgress(long milliSecond) {
        progressView.setProgress((int) milliSecond);
        updateNextButton(milliSecond);
    }

    /**
     * Skips onPauseRecord when the UI is already paused, as after the pause button, so the buttons
     * are not swapped twice. It then syncs the bar to the total duration, closes the segment
     * numbered by the current part count, and sets the seek position to the maximum.
     */
    @Override
    public void onPauseRecordSuccess() {
        if (!isPaused) {
            onPauseRecord();
        }
        progressView.setProgress((int) ((ShortVideoRecordPresenter) presenter).getTotalDuration());
        progressView.finishPart(((ShortVideoRecordPresenter) presenter).getPartCount());
        progressView.setSeekPosition((long) ((ShortVideoRecordPresenter) presenter).getMaxDuration());

        updateNextButton(((ShortVideoRecordPresenter) presenter).getRecordDuration());
        if (timingController != null) {
            timingController.layoutSlider(((ShortVideoRecordPresenter) presenter).getRecordDuration());
            timingController.resetToRecorded();
        }
    }


    /**
     * Closes the download dialog before the failure toast.
     */
    @Override
    public void onDownloadMusicFailed() {
        dismissDownloadLoadingDialog();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DOWNLOAD_FAILED)).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Normal is checked before the listener is attached, so the initial selection does not call
     * setVideoQuality. Speeds map to quality values 0 to 4 from slowest to fastest, with normal as
     * 2.
     */
    private void initSpeedGroup() {
        speedRadioGroup = findViewById(R.id.rg_record_speed);
        RadioButton radioButton = findViewById(R.id.rb_normal);
        radioButton.setChecked(true);
        speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_slowest:
                        ((ShortVideoRecordPresenter) presenter).setVideoQuality(0);
                        break;
                    case R.id.rb_slow:
                        ((ShortVideoRecordPresenter) presenter).setVideoQuality(1);
                        break;
                    case R.id.rb_normal:
                        ((ShortVideoRecordPresenter) presenter).setVideoQuality(2);
                        break;
                    case R.id.rb_fast:
                        ((ShortVideoRecordPresenter) presenter).setVideoQuality(3);
                        break;
                    case R.id.rb_fastest:
                        ((ShortVideoRecordPresenter) presenter).setVideoQuality(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Back cancels a running countdown and restores the widgets. During an open recording it exits
     * only if the segment is already paused; otherwise it pauses the segment. With no recording it
     * exits at once.
     */
    private void handleBackPress() {
        if (isCountingDown) {
            countDownView.dismiss();
            isCountingDown = false;
            showWidgetsLayout();
        } else if (((ShortVideoRecordPresenter) presenter).isRecording()) {
            if (isPaused) {
                ((ShortVideoRecordPresenter) presenter).handleExit();
            } else {
                ((ShortVideoRecordPresenter) presenter).stopRecording();
                onPauseRecord();
            }
        } else {
            ((ShortVideoRecordPresenter) presenter).handleExit();
        }
    }

    /**
     * Brings the controls back in line with what the presenter still holds after a failed segment.
     */
    @Override
    public void onRecordFailed() {
        resetRecordState();
    }

    /**
     * Forces Next into its disabled look; it stays so until updateNextButton runs again, for
     * example on progress or onResume.
     */
    @Override
    public void onRecordComplete() {
        nextButton.setEnabled(false);
        nextButton.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        nextButton.setBackgroundResource(R.drawable.corners_gray_common);
    }

    /**
     * Skipped once the activity is no longer alive. The dialog is created lazily and reused, and
     * show is not called again while it is already showing.
     */
    public void showGenerateLoadingDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (generateLoadingDialog == null) {
            generateLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        if (!generateLoadingDialog.isShowing()) {
            generateLoadingDialog.show();
        }
    }

    /**
     * Progress updates are dropped when no generating dialog exists.
     */
    @Override
    public void setGenerateLoadingProgress(int progress) {
        if (generateLoadingDialog != null) {
            generateLoadingDialog.setProgress(progress);
        }
    }

    /**
     * The dialog is nulled after dismissal so the next show builds a new one.
     */
    @Override
    public void dismissGenerateLoadingDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (generateLoadingDialog != null) {
            generateLoadingDialog.dismiss();
            generateLoadingDialog = null;
        }
    }

    /**
     * Same lazy, alive-checked pattern as the generating dialog, with its own instance.
     */
    @Override
    public void showDownloadLoadingDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (downloadLoadingDialog == null) {
            downloadLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        if (!downloadLoadingDialog.isShowing()) {
            downloadLoadingDialog.show();
        }
    }

    @Override
    public void dismissDownloadLoadingDialog() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (downloadLoadingDialog != null) {
            downloadLoadingDialog.dismiss();
            downloadLoadingDialog = null;
        }
    }

    /**
     * The container is set again before each show, and isCountingDown lets back cancel the
     * countdown.
     */
    @Override
    public void startCountDown() {
        countDownView.setContainer(animationView);
        countDownView.show();
        isCountingDown = true;
    }

    /**
     * A countdown always starts in tap mode with the pause button. It still refuses when the
     * maximum length has been reached, and otherwise resumes or starts a part just as onPress
     * does.
     */
    @Override
    public void OnCountDownFinished() {
        isCountingDown = false;
        showWidgetsLayout();

        if (((ShortVideoRecordPresenter) presenter).getRecordDuration() >= ((ShortVideoRecordPresenter) presenter).getMaxDuration()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_FAILED_DELETE_FIRST)).show();
        } else {
            isPauseMode = true;

            if (((ShortVideoRecordPresenter) presenter).isRecording()) {
                resumeRecordUi();
            } else {
                startRecordUi();
            }
        }
    }

    public void dismissWidgetsLayout() {
        mainContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWidgetsLayout() {
        mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Calls the presenter's onEditStart before the normal finish; the null check covers a
     * presenter that was never created.
     */
    @Override
    public void finish() {
        if (presenter != null) {
            ((ShortVideoRecordPresenter) presenter).onEditStart();
        }
        super.finish();
    }

    /**
     * False when there is no presenter or it holds zero parts.
     */
    public boolean isHasRecordPart() {
        return presenter != null && ((ShortVideoRecordPresenter) presenter).getPartCount() != 0;
    }

    /**
     * Permission results go only to the presenter; the superclass handler is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        ((ShortVideoRecordPresenter) presenter).onPermissionResult(requestCode, permissions, grantResults);
    }
}
