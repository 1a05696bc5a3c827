/*
 * Lets the user choose a time window from a local video. Depending on the launch mode, it then
 * returns that window to the caller, cuts it into a new file with the SDK editor, or joins the
 * matching slices of several resources into one file. Setup reads intent extras and config limits
 * and starts a background HandlerThread. That thread passes video info to a main-looper handler,
 * which sets up the preview and the cut panel, while thumbnails are sampled on TaskExecutor. Panel
 * callbacks, buttons, phone state and lifecycle events all drive playback through the synchronized
 * handleOperation state machine over playState. A finished output file is saved as a part of the
 * draft keyed by videoId, and the editor page is opened.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.ibg.voov.shortvideo.generate.MediaResourceFactory;
import com.tencent.ibg.voov.shortvideo.generate.encoder.VideoOutputConfig;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoPartInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.edit.receiver.PhoneReceiver;
import com.tencent.livemaster.business.shortvideo.util.ErrorCodeMapper;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoEventReporter;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.shortvideo.util.TCVideoFileInfo;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfig;
import com.tencent.livemaster.config.shortvideo.TimeRangeConfig;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for the cut panel, the loading dialog, SDK generation and preview
 * progress, and thumbnail sampling, so all of those callbacks arrive on this instance and share
 * its fields.
 */
public class ShortVideoCutActivity extends BaseAppActivity implements View.OnClickListener,
        ShortVideoCutEditorPlugin.OnShortVideoCutListener, LoadingDialog.OnCloseListener,
        TXVideoEditer.TXVideoGenerateListener, TXVideoEditer.TXVideoPreviewListener,
        TXVideoInfoReader.OnSampleProgrocess {

    /**
     * The cut-info keys carry data both ways. The launcher sends start, end, the already selected
     * sum and the limit; returnCutResult sends back start and end under the same two keys.
     */
    public static final String INTENT_KEY_REQUEST_CUT_INFO_START_TIME = "INTENT_KEY_REQUEST_CUT_INFO_START_TIME";
    public static final String INTENT_KEY_REQUEST_CUT_INFO_END_TIME = "INTENT_KEY_REQUEST_CUT_INFO_END_TIME";
    public static final String INTENT_KEY_REQUEST_CUT_INFO = "INTENT_KEY_REQUEST_CUT_INFO";
    public static final String INTENT_KEY_REQUEST_CUT_INFO_SUM_TIME = "INTENT_KEY_REQUEST_CUT_INFO_SUM_TIME";
    public static final String INTENT_KEY_REQUEST_CUT_INFO_LIMIT_SUM_TIME = "INTENT_KEY_REQUEST_CUT_INFO_LIMIT_SUM_TIME";

    /**
     * Key for the FileInfo list of join mode. When this extra is present and the page is not in
     * cut-info mode, the send button joins these resources instead of cutting the single video.
     */
    public static final String INTENT_KEY_REQUEST_CUT_RESOURCE_LIST = "INTENT_KEY_REQUEST_CUT_RESOURCE_LIST";

    /**
     * Background thread whose handler receives only the one init message; onDestroy quits it.
     */
    private HandlerThread loadThread;
    private InitHandler loadHandler;
    private FrameLayout videoView;
    private FrameLayout previewView;
    private TextView cancelButton;
    private TextView sendButton;
    private ImageView playButton;
    /**
     * Editor for the single selected file. It serves preview playback and cut generation, and is
     * released on successful generation, on confirmed cancel and in onDestroy.
     */
    private TXVideoEditer videoEditer;
    private TXVideoEditConstants.TXVideoInfo txVideoInfo;
    private ShortVideoCutEditorPlugin cutEditorPlugin;
    private TXVideoInfoReader videoInfoReader;
    private String videoId;
    private String outputPath;
    /**
     * The selected video. It must be present, since readIntentExtras and loadTimeLimits call
     * getDuration on it during onCreate.
     */
    private TCVideoFileInfo fileInfo;
    private ArrayList<FileInfo> resourceList;
    private long startTime;
    private long endTime;
    private long sumTime;
    private long limitSumTime;
    /**
     * True when launched through jumpToActivityForCutInfo. Send then only returns the window and
     * does no generation, and loadTimeLimits reads the single-cut time range.
     */
    private boolean cutInfoMode;

    private int segmentLength;

    /**
     * Floor for the window's upper limit: when the video is 15000 ms or shorter, loadTimeLimits
     * sets maxDurationMs to this value.
     */
    private final int defaultMaxDurationMs = 15000;
    private int minDurationMs = 5000; // 默认最小时长为5s
    private int maxDurationMs = defaultMaxDurationMs; // 默认最大时长为15s
    private int segmentDivisor = 6;
    /**
     * Milliseconds per thumbnail segment. At construction it comes from the defaults with integer
     * division, 15000 / 6 = 2500; loadTimeLimits recomputes it when a config exists.
     */
    private float segmentStepMs = maxDurationMs / segmentDivisor;
    /**
     * Number of thumbnail segments across the whole video, from toSegmentIndex. It is both the
     * sample count requested from the reader and the count given to the panel.
     */
    private int segmentCount;
    /**
     * msgInit is only sent to loadHandler and msgVideoInfo only to uiHandler.
     */
    private final int msgInit = 1000;
    private final int msgVideoInfo = 1001;

    /**
     * Operation codes for handleOperation. They share numbers with the state constants below, and
     * the preview operation is passed as statePreview (5).
     */
    private final int opPlay = 0;
    private final int opPause = 1;
    private final int opRestart = 2;
    private final int opFinish = 3;
    private final int opStop = 4;

    /**
     * Playback states held in playState. handleOperation changes them under the instance lock, but
     * several callbacks also assign playState directly.
     */
    private final int stateIdle = 0;
    private final int statePlaying = 1;
    private final int statePaused = 2;
    private final int stateGenerating = 3;
    private final int stateStopped = 4;
    private final int statePreview = 5;
    private int playState = stateIdle;

    /**
     * Highest thumbnail index accepted so far. sampleProcess drops lower indexes, and onRestart
     * requests sampling again while this is below segmentCount.
     */
    private int lastSampleIndex = 0;
    /**
     * True while the user drags a handle or the thumbnail strip. Only setCancelEnabled sets it,
     * and while it is true preview callbacks neither move the progress marker nor restart
     * playback.
     */
    private boolean isScrubbing = false;
    /**
     * Set right before the join or cut encode starts, so the reported time_cost covers encoding
     * only and not verification or dialog setup.
     */
    private long startTimestamp; // ms

    /**
     * Opens the page in join mode when fileInfoList is non-null and in cut-only mode when it is
     * null. Does nothing when the short video service reports no support.
     */
    public static void jumpToActivity(Context context, TCVideoFileInfo selectedFile, String videoId, ArrayList<FileInfo> fileInfoList) {
        if (!isShortVideoSupported()) {
            return;
        }
        Intent intent = new Intent(context, ShortVideoCutActivity.class);
        intent.putExtra("VIDEO_VIDEO_ID", videoId);
        intent.putExtra("single_video", selectedFile);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_RESOURCE_LIST, fileInfoList);
        context.startActivity(intent);
    }

    /**
     * 跳转到截取时长页面
     * @param startTime 默认传0
     * @param endTime 默认传视频长度
     * @param sumTime 选中的片段时长之和
     * @param limitSumTime 选中的片段时长限制之和
     */
    public static void jumpToActivityForCutInfo(Activity activity, TCVideoFileInfo selectedFile, String videoId, int requestCode, long startTime,
                                                long endTime, long sumTime, long limitSumTime){

        // Same support guard. The caller gets RESULT_OK with the chosen start, end and the video
        // under requestCode, or no data if the user cancels from the confirm dialog.
        if (!isShortVideoSupported()) {
            return;
        }

        Intent intent = new Intent(activity, ShortVideoCutActivity.class);
        intent.putExtra("VIDEO_VIDEO_ID", videoId);
        intent.putExtra("single_video", selectedFile);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_INFO, true);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_INFO_START_TIME, startTime);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_INFO_END_TIME, endTime);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_INFO_SUM_TIME, sumTime);
        intent.putExtra(INTENT_KEY_REQUEST_CUT_INFO_LIMIT_SUM_TIME, limitSumTime);
        activity.startActivityForResult(intent, requestCode);
    }

    private static boolean isShortVideoSupported(){
        return ServiceLocator.getShortVideoCommonService().isShortVideoSupported();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_short_video_editer);

        videoId = getIntent().getStringExtra("VIDEO_VIDEO_ID");

        resourceList = (ArrayList<FileInfo>) getIntent().getSerializableExtra(INTENT_KEY_REQUEST_CUT_RESOURCE_LIST);
        cutInfoMode = getIntent().getBooleanExtra(INTENT_KEY_REQUEST_CUT_INFO, false);

        // Runs before initViews constructs TXVideoEditer and obtains TXVideoInfoReader.
        VideoSdkInitializer.initialize(CustomApplication.getInstance());

        // 初始化
        readIntentExtras();
        // Must follow readIntentExtras because it reads fileInfo's duration. Must precede
        // initViews because segmentCount there is computed from segmentStepMs.
        loadTimeLimits();
        initViews();

        // 点击事件上报处理
        setSendButtonTag();
    }

    /**
     * End defaults to the full video duration, and start, sum and limit default to 0. So plain cut
     * or join launches start with the whole file selected.
     */
    private void readIntentExtras() {
        fileInfo = (TCVideoFileInfo) getIntent().getSerializableExtra("single_video");
        startTime = getIntent().getLongExtra(INTENT_KEY_REQUEST_CUT_INFO_START_TIME, 0);
        endTime = getIntent().getLongExtra(INTENT_KEY_REQUEST_CUT_INFO_END_TIME, fileInfo.getDuration());
        sumTime = getIntent().getLongExtra(INTENT_KEY_REQUEST_CUT_INFO_SUM_TIME, 0);
        limitSumTime = getIntent().getLongExtra(INTENT_KEY_REQUEST_CUT_INFO_LIMIT_SUM_TIME, 0);
    }

    /**
     * Config values are in seconds and are scaled to milliseconds. If no config is available, the
     * 5000 and 15000 defaults and the 2500 step stay in place.
     */
    private void loadTimeLimits() {
        ShortVideoConfig shortVideoConfig = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig();
        if (shortVideoConfig != null) {
            TimeRangeConfig timeRangeConfig;
            if (cutInfoMode) {
                timeRangeConfig = shortVideoConfig.getSingleCutTimeConfig();
            } else {
                timeRangeConfig = shortVideoConfig.getCutTimeConfig();
            }
            minDurationMs = timeRangeConfig.getMinValue() * 1000;

            maxDurationMs = timeRangeConfig.getMaxValue() * 1000;

            // 最大时长取视频时长，但不低于15s
            if (fileInfo.getDuration() > maxDurationMs) {
                maxDurationMs = timeRangeConfig.getMaxValue() * 1000;
            } else if (fileInfo.getDuration() > defaultMaxDurationMs && fileInfo.getDuration() <= maxDurationMs) {
                maxDurationMs = (int) fileInfo.getDuration();
            } else if (fileInfo.getDuration() <= defaultMaxDurationMs) {
                maxDurationMs = defaultMaxDurationMs;
            }
            // Both operands are int, so the division truncates before the float store: 40000 / 6
            // stores 6666.0, not 6666.67.
            segmentStepMs = maxDurationMs / segmentDivisor;
        }

        Logger.debug("SHORTVIDEO_EDITOR", "editor time  min  =" + minDurationMs + " max = " + maxDurationMs);
    }

    private void initViews() {
        loadThread = new HandlerThread("LoadData");
        loadThread.start();
        // This handler runs its messages on the LoadData thread, not the main thread.
        loadHandler = new InitHandler(loadThread.getLooper());

        // video view 初始化
        videoInfoReader = TXVideoInfoReader.getInstance();
        videoEditer = new TXVideoEditer(this);
        // The path is set here and again in uiHandler right before initWithPreview.
        videoEditer.setVideoPath(fileInfo.getFilePath());
        videoEditer.setTXVideoPreviewListener(this);


        videoView = findViewById(R.id.video_view);
        previewView = findViewById(R.id.shortvideo_editor_preview);
        sendButton = findViewById(R.id.toolbar_btn_send);
        cancelButton = findViewById(R.id.toolbar_btn_cancel);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        videoView.setOnClickListener(this);

        cutEditorPlugin = findViewById(R.id.shortvideo_editor_panel);
        cutEditorPlugin.setOnShortVideoCutListener(this);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        // Computed after loadTimeLimits so it uses the configured step rather than the
        // construction-time 2500.
        segmentCount = toSegmentIndex(fileInfo.getDuration());
        // The init message is handled on the load thread and leads, through uiHandler, to preview
        // setup and the first playback.
        loadHandler.sendEmptyMessage(msgInit);

        // 请求并显示抽帧图
        requestSampleImages();

        // 监听通话状态
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Ringing and off-hook pause only if playing, since handleOperation ignores a
                // pause in other states. Idle plays the current window: it resumes when paused and
                // starts fresh when idle or stopped.
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (videoEditer != null) {
                            // 来电暂停当前视频
                            handleOperation(opPause, 0, 0);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (videoEditer != null) {
                            // 正在通话中暂停当前视频
                            handleOperation(opPause, 0, 0);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (videoEditer != null) {
                            // 通话结束后继续播放
                            handleOperation(opPlay, cutEditorPlugin.getSegmentFrom(), cutEditorPlugin.getSegmentTo());
                        }
                        break;
                }
            }
        };

        // The receiver is given the listener and registered for phone state broadcasts; onDestroy
        // unregisters it.
        phoneReceiver.setStateListener(phoneStateListener);
        registerReceiver(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    private void setSendButtonTag() {
        sendButton.setTag(R.id.event_key_id, "SHORTVIDEOEDITORPAGE-FINISHBTN");
    }

    /**
     * Runs on loadThread. It builds a TXVideoInfo that holds only the duration taken from
     * fileInfo, then passes it to uiHandler.
     */
    private final class InitHandler extends Handler {

        public InitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgInit:
                    final TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
                    info.duration = fileInfo.getDuration();
                    // Below Lollipop, a warning dialog is shown instead. OK finishes the page;
                    // cancel leaves it open without preview, because no msgVideoInfo is sent.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        new MaterialDialog.Builder(ShortVideoCutActivity.this)
                                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                                .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_LIMIT))
                                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        finish();
                                    }
                                })
                                .show();
                        return;
                    }
                    Message message = new Message();
                    message.what = msgVideoInfo;
                    message.obj = info;
                    // Sends the info to uiHandler, which touches views and the editor.
                    uiHandler.sendMessage(message);
                    break;
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it, here the thread
     * creating the activity, so msgVideoInfo is handled there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgVideoInfo:
                    txVideoInfo = (TXVideoEditConstants.TXVideoInfo) msg.obj;

                    TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
                    param.videoView = videoView;
                    param.renderMode = TXVideoEditConstants.PREVIEW_RENDER_MODE_FILL_EDGE;
                    videoEditer.setVideoPath(fileInfo.getFilePath());
                    videoEditer.initWithPreview(param);
                    // The panel gets the segment count, the initial window from the intent and the
                    // duration limits before any playback starts.
                    cutEditorPlugin.setup(txVideoInfo, segmentCount, startTime, endTime, minDurationMs, maxDurationMs);
                    Logger.debug("SHORTVIDEO_EDITOR", "mCutEditorPlugin resetVideoInfo duration =" + txVideoInfo.duration);
                    // Despite its name, this holds the end of the first playback window: endTime
                    // capped at maxDurationMs. For example, endTime 40000 with max 30000 plays 0
                    // to 30000.
                    long segmentFrom = endTime > maxDurationMs ? maxDurationMs : endTime;
                    // From stateIdle, opRestart skips stopPlay, starts the window and sets
                    // statePlaying.
                    handleOperation(opRestart, (int) startTime, (int) segmentFrom);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onKeyDown() {
        // Pressing the panel shows the play icon, hides the progress marker and pauses; only a
        // playing editor is paused.
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        cutEditorPlugin.hidePlayProgress();
        handleOperation(opPause, 0, 0);
    }

    @Override
    public void onKeyUp(int startTime, int endTime) {
        // On release, playback restarts from the new window bounds unless generation is running.
        playButton.setImageResource(R.drawable.md_transparent);
        Logger.debug("SHORTVIDEO_EDITOR", "starttime =" + startTime + "  endTime =" + endTime);
        handleOperation(opRestart, startTime, endTime);
    }

    @Override
    public void onScroll(int startTime, int endTime) {
        // Setting statePlaying first makes opRestart call stopPlay even from idle before starting
        // the new window.
        playState = statePlaying;
        playButton.setImageResource(R.drawable.md_transparent);
        Logger.debug("SHORTVIDEO_EDITOR", "starttime =" + startTime + "  endTime =" + endTime);
        handleOperation(opRestart, startTime, endTime);
    }

    PhoneReceiver phoneReceiver = new PhoneReceiver();
    PhoneStateListener phoneStateListener;

    @Override
    public void onLeftBtnMove(MotionEvent event, long time) {
        // Down locks the toolbar buttons and move seeks the preview to the handle time, which
        // pauses playback and sets stateStopped. Up unlocks the buttons.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setControlsEnabled(false);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsEnabled(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleOperation(statePreview, (int) time, 0);
        }
    }

    @Override
    public void onRightBtnMove(MotionEvent event, long time) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setControlsEnabled(false);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsEnabled(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handleOperation(statePreview, (int) time, 0);
        }
    }

    /**
     * Inverted sense: true dims both toolbar buttons, makes them unclickable and sets isScrubbing;
     * false restores them and clears isScrubbing.
     */
    private void setControlsEnabled(boolean enable) {
        setCancelEnabled(enable);
        setSendEnabled(enable);
    }

    private void setCancelEnabled(boolean enable) {
        isScrubbing = enable;
        if (enable) {
            cancelButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t40));
        } else {
            cancelButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        }
        // Clickability is the negation of the flag, so true blocks cancel while scrubbing.
        cancelButton.setClickable(!enable);
    }

    private void setSendEnabled(boolean enable) {
        if (enable) {
            sendButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t40));
        } else {
            sendButton.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        }
        sendButton.setClickable(!enable);
    }

    @Override
    public void onScrollChangeState(int state) {
        // Dragging the thumbnail strip locks the buttons and hides the marker; when scrolling
        // settles they unlock. Other states leave the buttons unchanged.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setControlsEnabled(false);
        }
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            setControlsEnabled(true);
            cutEditorPlugin.hidePlayProgress();
        }
    }

    /**
     * 视频拼接生成
     */
    private void startJoinGeneration() {
        // 选择需要拼接的视频文件
        List<FileInfo> list = new ArrayList<>();
        // The window is measured on the joined timeline of all resources, in milliseconds from the
        // start of the first item.
        long cutTimeFrom = cutEditorPlugin.getSegmentFrom();
        long cutTimeTo = cutEditorPlugin.getSegmentTo();
        // Becomes true once the item holding cutTimeFrom has been added and the window runs past
        // that item's end.
        boolean catched = false;
        long lastDuration = 0;
        // lastDuration is the running end of each item on the joined timeline. For items of 10 s,
        // 8 s and 10 s (offsets 2000 to 12000) with a window of 6000 to 20000, the result is the
        // first trimmed to 6000 to 10000, the second whole, and the third trimmed to 2000 to 4000:
        // 14000 ms in total.
        for (FileInfo item : resourceList) {
            lastDuration += item.getEndOffsetMs() - item.getStartOffsetMs();
            if (!catched) {
                if (cutTimeFrom <= lastDuration) {
                    FileInfo copy = item.cloneNewFileInfo();
                    // cutTimeFrom - lastDuration is zero or negative, the distance back from this
                    // item's end. Adding the end offset gives the in-file start: 6000 - 10000 +
                    // 10000 = 6000.
                    copy.setStartOffsetMs(cutTimeFrom - lastDuration + copy.getEndOffsetMs());
                    list.add(copy);

                    if (lastDuration <= cutTimeTo) {
                        catched = true;
                    } else {
                        // The whole window lies inside this item, so both ends are trimmed. The
                        // end uses the copy's unchanged end offset: a 0 to 30000 item with window
                        // 5000 to 15000 becomes 5000 to 15000.
                        copy.setEndOffsetMs(cutTimeTo - lastDuration + copy.getEndOffsetMs());
                        break;
                    }
                }
                continue;
            }

            // Items ending before cutTimeTo are taken whole. The first one ending at or past it is
            // trimmed and ends the loop: 20000 - 28000 + 12000 = 4000.
            if (lastDuration < cutTimeTo) {
                list.add(item.cloneNewFileInfo());
            } else {
                FileInfo copy = item.cloneNewFileInfo();
                copy.setEndOffsetMs(cutTimeTo - lastDuration + copy.getEndOffsetMs());
                list.add(copy);
                break;
            }
        }

        // The list stays empty when cutTimeFrom lies beyond the total length or there are no
        // resources. The method then returns before touching playback state.
        if (list.size() == 0) {
            return;
        }

        // stateGenerating makes opRestart from panel callbacks a no-op while the join runs.
        playState = stateGenerating;
        videoEditer.stopPlay();
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        segmentLength = cutEditorPlugin.getSegmentTo() - cutEditorPlugin.getSegmentFrom();
        outputPath = ShortVideoFileUtil.generateVideoPath(videoId);

        List<MediaResourceFactory.AssetItem> items = new ArrayList<>();

        for (FileInfo item: list) {
            MediaResourceFactory.AssetItem assetItem = new MediaResourceFactory.AssetItem();
            assetItem.path = item.getFilePath();
            // 1: 图片, 0: 视频
            assetItem.type = item.getFileType() == 1 ? 1 : 0;
            if (assetItem.type == 1) {
                assetItem.transitionType = 1;
            } else {
                assetItem.startTime = item.getStartOffsetMs();
                assetItem.duration = item.getEndOffsetMs() - item.getStartOffsetMs();
            }
            items.add(assetItem);
        }

        IntPair conf = ShortVideoMetadataUtil.getVideoEncodeConfig();
        MediaResource resource1 = null;
        try {
            // The first encode config value shapes the joined resource. If building it fails, the
            // page returns to idle and shows a toast, with no dialog open yet.
            resource1 = MediaResourceFactory.buildMediaResourceVideo1By1Join(items, conf.getFirst());
        } catch (IOException e) {
            e.printStackTrace();
            playState = stateIdle;
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_NOT_SUPPORT)).show();
            return;
        }

        // 拼接视频
        final MediaFormater formater = new MediaFormater();

        VideoOutputConfig config = new VideoOutputConfig();

        config.setVideoBitrate(conf.getSecond());

        // The dialog's close button here stops the formatter and returns to idle directly, rather
        // than going through onClickCloseBtn.
        showLoadingDialog();

        // 设置取消事件回调
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.showProgressBar();
            loadingDialog.setOnCloseListener(new LoadingDialog.OnCloseListener(){

                @Override
                public void onClickCloseBtn() {
                    formater.stop();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    playState = stateIdle;
                }
            });
        }

        formater.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
            @Override
            public void onProcess(float fraction) {
                // (int)(fraction*100) truncates, so 0.427 gives 42.
                if (loadingDialog != null)
                    loadingDialog.setProgress((int)(fraction*100));
            }

            @Override
            public void onComplete() {
                // 处理结束
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // The time includes only formatting, since startTimestamp is set just before
                // startJoinVideo.
                long costTime = System.currentTimeMillis() - startTimestamp;

                // 上报时长
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", String.valueOf(0));
                bundle.putLong("time_cost", costTime);
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("short_video_cut_monitor", bundle);

                playState = stateIdle;

                // The editor is released on the UI thread. saveAndFinish runs in this callback and
                // reads the output file's real duration.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoEditer.release();
                    }
                });
                // 跳转至下一页面
                final int partCount = items.size();
                // The part count stored with the draft is the number of joined pieces, not the
                // number of source resources.
                saveAndFinish(partCount);
            }
        });
        startTimestamp = System.currentTimeMillis();
        formater.startJoinVideo(resource1, outputPath, config);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported before dispatch, including clicks on the play button and video
        // area.
        AnalyticsUtil.reportClick(v);

        switch (v.getId()) {
            case R.id.toolbar_btn_cancel:
                showCancelDialog();
                break;
            case R.id.toolbar_btn_send:
                // Send returns the window in cut-info mode, joins when a resource list was passed,
                // and otherwise cuts the single video.
                if(cutInfoMode) {
                    returnCutResult();
                }
                else {
                    if (resourceList != null) {
                        startJoinGeneration();
                    } else {
                        startCutOnlyGeneration();
                    }
                }
                break;
            case R.id.video_view:
            case R.id.btn_play:
                togglePlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the same confirm dialog as the cancel
        // button.
        showCancelDialog();
    }

    /**
     * Confirming cancels thumbnail sampling, stops playback or cancels generation, detaches both
     * editor listeners and releases the editor before finishing.
     */
    private void showCancelDialog() {
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(R.string.ID_SHORTVIDEO_EDITPAGE_CANCEL_TIPS)
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        videoInfoReader.cancel();
                        handleOperation(opStop, 0, 0);
                        videoEditer.setTXVideoPreviewListener(null);
                        videoEditer.setVideoGenerateListener(null);
                        videoEditer.release();
                        finish();
                    }
                })
                .show();
    }

    /**
     * The icon is chosen from the state after the call. A play request during generation changes
     * nothing and leaves the play icon shown.
     */
    private void togglePlayback() {
        if (playState == statePlaying) {
            handleOperation(opPause, 0, 0);
        } else {
            handleOperation(opPlay, cutEditorPlugin.getSegmentFrom(), cutEditorPlugin.getSegmentTo());
        }
        int resId = playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor;
        playButton.setImageResource(resId);
    }

    @Override
    public void onGenerateProgress(final float fraction) {
        final int progress = (int)(fraction*100);
        Logger.debug("SHORTVIDEO_EDITOR", "short video cuting onGenerateProgress progress =" + progress);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onGenerateComplete(final TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        // Success reports the time and saves with a part count of 1. Code -1003 shows the
        // damaged-video toast, and other codes are mapped before reporting.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog != null) {
                    loadingDialog.setProgress(100);
                }

                Logger.debug("SHORTVIDEO_EDITOR", "short video cut finish onGenerateComplete result =" + txGenerateResult.retCode);
                if (txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                    long costTime = System.currentTimeMillis() - startTimestamp;

                    // 上报时长，成功
                    Bundle bundle = new Bundle();
                    bundle.putString("ret_code", String.valueOf(0));
                    bundle.putLong("time_cost", costTime);
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("short_video_cut_monitor", bundle);

                    saveAndFinish(1);
                } else if (txGenerateResult.retCode == -1003) {
                    // onClickCloseBtn runs opStop while playState is still stateGenerating, so the
                    // editor is cancelled, the buttons unlock and the dialog is dismissed.
                    onClickCloseBtn();
                    ShortVideoEventReporter.reportEvent("short_video_cut_monitor", -1, -1003);
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_ALBUM_VIDEO_DAMAGE)).show();
                } else {
                    onClickCloseBtn();
                    ShortVideoEventReporter.reportEvent("short_video_cut_monitor", -1, ErrorCodeMapper.mapErrorCode(txGenerateResult.retCode));
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_NOT_SUPPORT)).show();
                }
                // 处理结束
                playState = stateIdle;
                // The editor is released here only on success, when the page has already moved
                // on to the editor. After a failure the page stays usable.
                if (txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                    videoEditer.release();
                }
            }
        });
    }

    /**
     * Adds outputPath as a new part of the draft, saves the draft, opens the editor page on the
     * output with filters enabled, and closes this page.
     */
    private void saveAndFinish(int count) {
        VideoPartInfo part = new VideoPartInfo();
        part.setPath(outputPath);
        // 用真实的时长替代
        TXVideoEditConstants.TXVideoInfo fileInfo1 = videoInfoReader.getVideoFileInfo(outputPath);
        part.setDuration(fileInfo1.duration);
        ServiceLocator.getShortVideoSharedService().addNewRecordPart(videoId, part);
        ServiceLocator.getShortVideoSharedService().setLocal(videoId, true);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        NecessaryVideoInfo sva = new NecessaryVideoInfo();
        sva.setText(outputPath);
        ShortVideoPartInfo svp = new ShortVideoPartInfo();
        svp.setPartSelected(true);
        svp.setStartMs(ShortVideoPartInfo.TYPE_PRIMARY);
        svp.setEndMs(count);
        svp.setPartPath(toJsonString(part));

        // This is checked after saveModelWithVideoId, so it reflects the music the saved draft holds.
        int initType = 0;
        // A draft that already holds record music opens the editor with music type 2; otherwise
        // with 0.
        if (ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId) != null) {
            initType = 2;
        }

        new ShortVideoNavigator.ShortVideoEditorBuilder(ShortVideoCutActivity.this, videoId, sva)
                .withNeedPreprocess(false)
                .withAddFilterEnable(true)
                .withInitMusicType(initType)
                .withBackToRecord(3)
                .start();
        ShortVideoCutActivity.this.finish();
    }

    /**
     * Wraps the single part in a list, so the JSON is an array holding one object.
     */
    private String toJsonString(VideoPartInfo part) {
        List<VideoPartInfo> list = new ArrayList<>();
        list.add(part);
        return JSON.toJSONString(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK coming back under request code 0 also closes this page.
        if(resultCode == RESULT_OK && requestCode == 0){
            finish();
        }
    }

    @Override
    public void onClickCloseBtn() {
        AnalyticsUtil.reportEvent("SHORTVIDEOEDITORPAGE-LOADINGCANCELBTN");
        handleOperation(opStop, 0, 0);
        setControlsEnabled(false);
        dismissDialog();
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Sampling runs on TaskExecutor, and each frame arrives through sampleProcess with its index.
     */
    private void requestSampleImages() {
        TaskExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                videoInfoReader.getSampleImages(segmentCount, fileInfo.getFilePath(), ShortVideoCutActivity.this);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // opStop resets to idle, so the following opPlay restarts from the window start instead of
        // resuming. A page paused in onPause therefore starts playing again on return.
        if (playState != stateIdle && playState != stateGenerating) {
            resumePlayback();
        }
        // The buttons are always unlocked on resume, in case a drag was interrupted.
        setControlsEnabled(false);
    }

    private void resumePlayback() {
        handleOperation(opStop, 0, 0);
        handleOperation(opPlay, cutEditorPlugin.getSegmentFrom(), cutEditorPlugin.getSegmentTo());
        int resId = playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor;
        playButton.setImageResource(resId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests sampling again when earlier sampling stopped before reaching segmentCount, for
        // example after a cancel.
        if (lastSampleIndex < segmentCount) {
            requestSampleImages();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only active playback is paused. The icon then shows play because the state has become
        // paused.
        if (playState == statePlaying) {
            handleOperation(opPause, 0, 0);
            playButton.setImageResource(playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor);
            setControlsEnabled(false);
        }
    }

    /**
     * Returns true when the operation was applied. opPlay starts the window from idle or stopped,
     * resumes from paused, and otherwise does nothing.
     */
    private synchronized boolean handleOperation(int op, int from, int to) {
        Logger.debug("SHORTVIDEO_EDITOR", "handleOp  state =" + op + " startPlayTime=" + from + " endPlayTime=" + to);
        switch (op) {
            case opPlay:
                if (playState == stateIdle || playState == stateStopped) {
                    videoEditer.startPlayFromTime(from, to);
                    playState = statePlaying;
                    return true;
                }
                if (playState == statePaused) {
                    videoEditer.resumePlay();
                    playState = statePlaying;
                    return true;
                }
                break;
            case opPause:
                if (playState == statePlaying) {
                    videoEditer.pausePlay();
                    playState = statePaused;
                    return true;
                }
                break;
            case opRestart:
                // Refused during generation, so panel drags cannot restart preview in the middle
                // of an encode.
                if (playState == stateGenerating) {
                    return false;
                }
                if (playState == statePlaying || playState == statePaused || playState == stateStopped) {
                    videoEditer.stopPlay();
                }
                videoEditer.startPlayFromTime(from, to);
                playState = statePlaying;
                return true;
            // startCutGeneration returns before verification completes, because verifyVideo is
            // asynchronous. So the state is stateGenerating before onVerifySucc or onVerifyFailed
            // run.
            case opFinish:
                if (playState == statePlaying || playState == statePaused) {
                    videoEditer.stopPlay();
                }
                startCutGeneration();
                playState = stateGenerating;
                return true;
            case opStop:
                if (playState == statePlaying || playState == statePaused) {
                    videoEditer.stopPlay();
                } else if (playState == stateGenerating) {
                    videoEditer.cancel();
                }
                playState = stateIdle;
                return true;
            // After a seek the state is stateStopped, so the next opPlay calls startPlayFromTime
            // rather than resumePlay.
            case statePreview:
                if (playState == statePlaying) {
                    videoEditer.pausePlay();
                }
                videoEditer.previewAtTime(from);
                playState = stateStopped;
                return true;
        }
        return false;
    }

    /**
     * Locks the buttons, shows the progress dialog and stops thumbnail sampling before starting
     * the cut through opFinish.
     */
    private void startCutOnlyGeneration() {
        setControlsEnabled(true);
        showLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.showProgressBar();
        }
        videoInfoReader.cancel();
        handleOperation(opFinish, 0, 0);
    }

    /**
     * Adds the selected length to the sum already used. For example, a sum of 20000 plus a 15000
     * window exceeds a 30000 limit, so a warning naming 30 seconds is shown and the page stays
     * open.
     */
    private void returnCutResult() {
        long starTime = cutEditorPlugin.getSegmentFrom();
        long endTime = cutEditorPlugin.getSegmentTo();

        long sumTimeTemp = sumTime;
        sumTimeTemp += endTime - starTime;
        if(sumTimeTemp > limitSumTime){
            ToastBuilder.warning(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELECTEDVIDEO_MAX_DURATION_FMT),
                    limitSumTime / 1000)).show();
        }
        else {
            // Within the limit, the window and the video go back to the caller and the page
            // closes.
            Intent data = new Intent();
            data.putExtra(ShortVideoCutActivity.INTENT_KEY_REQUEST_CUT_INFO_START_TIME, starTime);
            data.putExtra(ShortVideoCutActivity.INTENT_KEY_REQUEST_CUT_INFO_END_TIME, endTime);
            data.putExtra("single_video", fileInfo);
            // 返回截取区间
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Sets the cut range, a new output path and the generate listener before verification.
     * Exceptions are only printed, leaving state and dialog as they are.
     */
    private void startCutGeneration() {
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        segmentLength = cutEditorPlugin.getSegmentTo() - cutEditorPlugin.getSegmentFrom();
        try {
            videoEditer.setCutFromTime(cutEditorPlugin.getSegmentFrom(), cutEditorPlugin.getSegmentTo());
            outputPath = ShortVideoFileUtil.generateVideoPath(videoId);
            videoEditer.setVideoGenerateListener(this);

            verifyVideo(outputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The format check runs on TaskExecutor, and its result is handled on the UI thread. A result
     * of 0 means the file passed.
     */
    private void verifyVideo(final String outputPath) {
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final int result = ShortVideoMetadataUtil.verifyVideoFormat(fileInfo.getFilePath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            onVerifySucc(outputPath);
                        } else {
                            onVerifyFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports code -1001 and returns to idle after onClickCloseBtn has cancelled the pending
     * generation.
     */
    public void onVerifyFailed() {
        onClickCloseBtn();
        ShortVideoEventReporter.reportEvent("short_video_cut_monitor", -1, -1001);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_NOT_SUPPORT)).show();
        playState = stateIdle;
    }

    /**
     * Timing starts here, after verification. Progress and the outcome then arrive through
     * onGenerateProgress and onGenerateComplete.
     */
    public void onVerifySucc(String outputPath) {
        startTimestamp = System.currentTimeMillis();

        IntPair conf = ShortVideoMetadataUtil.getVideoEncodeConfig();

        videoEditer.setVideoBitrate(conf.getSecond());
        videoEditer.generateVideo(conf.getFirst(), outputPath, true);
    }

    /**
     * Rounds up duration / step unless it divides exactly or the duration equals the max in whole
     * seconds. Step 6666.0: 40000 with max 40000 gives 6, and 20000 gives 3.0003, so 4. With the
     * default step 2500, 16000 gives 6.4, so 7.
     */
    private int toSegmentIndex(long durationMs) {
        float steps = durationMs / segmentStepMs;
        int times = (int) steps;

        // 视频长度刚好是最大时长时，应舍弃小数位
        if (durationMs / 1000 == maxDurationMs / 1000 || steps <= times) {
            return times;
        }
        return times + 1;
    }

    @Override
    public void sampleProcess(final int index, final Bitmap bitmap) {
        if (lastSampleIndex <= index) {
            lastSampleIndex = index;
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The JPEG encode at quality 100 runs on a worker; the decode and panel update
                    // are then posted.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            final int width = bitmap.getWidth();
                            final int height = bitmap.getHeight();

                            // Skips loading once the page is no longer alive, so no thumbnail
                            // reaches a finished page.
                            if (isAlive()) {
                                // Decodes at one seventh of each side, so a 1080 by 1920 frame
                                // becomes 154 by 274.
                                ImageLoader.loadBitmap(ShortVideoCutActivity.this, stream.toByteArray(), width / 7, height / 7,
                                        new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        if (cutEditorPlugin != null) {
                                            cutEditorPlugin.setThumbnail(index, bitmap);
                                        }
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPreviewProgress(final int time) {
        // Progress is not shown while the user scrubs, so the marker does not fight the drag.
        if (cutEditorPlugin == null || isScrubbing) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Integer division by 1000, so 2500 becomes 2.
                cutEditorPlugin.setPlayProgress(time / 1000);
            }
        });
    }

    @Override
    public void onPreviewFinished() {
        // Setting idle lets the posted opPlay start the window again from its start, which loops
        // the preview. While scrubbing, the state stays idle and nothing restarts.
        playState = stateIdle;
        if (cutEditorPlugin == null || isScrubbing) {
            return;
        }
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cutEditorPlugin.showPlayProgress();
                handleOperation(opPlay, cutEditorPlugin.getSegmentFrom(), cutEditorPlugin.getSegmentTo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Quits the load thread, stops or cancels the editor, stops sampling, detaches listeners
        // before release, clears thumbnails and unregisters the phone receiver registered in
        // initViews.
        super.onDestroy();
        // stop thread
        loadThread.quit();
        // stop video editor
        handleOperation(opStop, 0, 0);
        // release resources
        videoInfoReader.cancel();
        videoEditer.setTXVideoPreviewListener(null);
        videoEditer.setVideoGenerateListener(null);
        videoEditer.release();
        cutEditorPlugin.clearThumbnails();
        unregisterReceiver(phoneReceiver);
    }
}
