/*
 * Lets the user pick a segment of a video in a cut editor panel, loops a preview of that segment
 * through LocalPlayer, and extracts the segment's audio into a music file. Editor callbacks (key
 * down and up, scroll, thumb drags) pause the preview and then restart it on the new segment.
 * handleOp is the one state machine over playState, and several callbacks reset that state to idle
 * so the next start plays from a fresh position. Submitting runs clipAudio on a background
 * HandlerThread. On success it posts a DraftMusicSelection to the EventBus and to the music
 * category service, then finishes.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.shortvideo.generate.extractaudio.AudioAxtracting;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.LocalPlayer;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicCutEditorPlugin;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.text.DecimalFormat;

/**
 * <p>裁剪音乐界面，从视频中提取音频</p>
 */
public class MusicCutActivity extends BaseAppActivity implements View.OnClickListener, MusicCutEditorPlugin.OnShortVideoCutListener,
        LoadingDialog.OnCloseListener, TXVideoEditer.TXVideoPreviewListener {

    private static final String LOG_TAG = "MUSIC_CUT_MODULE";

    /**
     * Read from the "single_video" extra; its file path feeds the duration lookup, the player and
     * clipAudio.
     */
    private FileInfo videoFileInfo;
    private TextView cancelButton;
    private TextView sendButton;
    private MusicCutEditorPlugin editorPlugin;
    //用于视频展示
    private FrameLayout previewContainer;
    //视频时长
    private long videoDurationMs;
    //剪切后音频时长
    private int clipDurationMs;
    //从视频中提取出来的音频文件路径
    private String audioOutputPath;
    private TXCloudVideoView videoView;

    /**
     * The background thread that extractAudio posts the clipAudio work to, so that work stays off
     * the UI thread; onDestroy quits it.
     */
    private HandlerThread loadThread;
    private Handler loadHandler;
    private AudioAxtracting audioExtractor;
    private TXVideoInfoReader videoInfoReader;
    //最短和最长音频时长
    private int minSegmentMs = (int) (5 * 1e3);
    private int maxSegmentMs = (int) (15 * 1e3);

    /**
     * playState holds one of these values. handleOp moves it, and onKeyUp, onScrollEnd and
     * onPreviewFinished set it to stateIdle directly so that the next opStart calls playFromTime
     * rather than resume.
     */
    private final int stateIdle = 0;        //空闲
    private final int statePlaying = 1;     //播放
    private final int statePaused = 2;      //暂停
    private final int stateExtracting = 3;  //提取音频中
    private final int stateStopped = 4;     //停止

    /**
     * Operation codes taken by handleOp; opResume and opReset have no case there, so they reach
     * the default branch and return false.
     */
    private final int opStart = 0;          //开始
    private final int opPause = 1;          //暂停
    private final int opResume = 2;         //恢复
    private final int opExtract = 3;        //提取音频
    private final int opFinish = 4;         //完成
    private final int opReset = 5;          //重置

    private int playState = stateIdle;

    private LocalPlayer localPlayer = null;
    /**
     * True while a thumb is held or an extraction is in progress; while set, preview progress does
     * not move the time bar and a finished preview is not restarted.
     */
    private boolean isTouching = false;

    /**
     * Set by onScroll and cleared by onScrollEnd, so playback restarts only after a real scroll.
     */
    private boolean isScrolling;
    /**
     * Reset to 0 by each opStart, so the first progress of a new playback is accepted even when it
     * is lower than the old position.
     */
    private int lastPreviewProgress;
    /**
     * Passed through unchanged to DraftMusicSelection.sourceType when extraction succeeds.
     */
    private int musicSourceType;

    private ImageView playButton;

    /**
     * Does nothing when the short-video service reports no support; the extra keys must match
     * those read in readIntentExtras.
     */
    public static void jumpToActivity(Context context, FileInfo fileInfo, int musicSourceType) {
        if (isShortVideoSupported()) {
            Intent intent = new Intent(context, MusicCutActivity.class);
            intent.putExtra("single_video", fileInfo);
            intent.putExtra("VIDEO_MUSIC_SOURCE_TYPE", musicSourceType);
            context.startActivity(intent);
        }
    }

    private static boolean isShortVideoSupported() {
        return ServiceLocator.getShortVideoCommonService().isShortVideoSupported();
    }

    /**
     * The order matters: the extras supply the video duration that initPlayer and initViews both
     * need, and the load thread must exist before any extraction is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_cut);
        readIntentExtras();
        startLoadThread();
        initPlayer();
        initViews();
    }

    private void readIntentExtras() {
        videoFileInfo = (FileInfo) getIntent().getSerializableExtra("single_video");
        videoInfoReader = TXVideoInfoReader.getInstance();
        // Duration is read synchronously for the file path; a missing "single_video" extra leaves
        // videoFileInfo null, and getFilePath then throws NullPointerException.
        videoDurationMs = videoInfoReader.getVideoFileInfo(videoFileInfo.getFilePath()).duration;
        musicSourceType = getIntent().getIntExtra("VIDEO_MUSIC_SOURCE_TYPE", 0);
    }

    private void startLoadThread() {
        loadThread = new HandlerThread("LoadData");
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper());
    }

    private void initPlayer() {
        audioExtractor = new AudioAxtracting();
        localPlayer = new LocalPlayer(this);
        videoView = findViewById(R.id.video_view);
        localPlayer.setPlayPath(videoFileInfo.getFilePath());
        localPlayer.setVideoView(videoView);
        localPlayer.setPreviewListener(this);
        // The first preview plays from 0 to min(duration, maxSegmentMs): a 9000 ms video plays
        // 0–9000 and a 40000 ms video plays 0–15000. The cast to int is applied before the
        // comparison.
        int totalMs = (int) videoDurationMs > maxSegmentMs ? maxSegmentMs : (int) videoDurationMs;
        handleOp(opStart, 0, totalMs);
    }

    private void initViews() {
        sendButton = findViewById(R.id.toolbar_btn_send);
        cancelButton = findViewById(R.id.toolbar_btn_cancel);
        previewContainer = findViewById(R.id.shortvideo_editor_preview);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        previewContainer.setOnClickListener(this);
        editorPlugin = findViewById(R.id.shortvideo_editor_panel);
        editorPlugin.setOnShortVideoCutListener(this);
        // Gives the panel the full duration and the 5000/15000 ms bounds on segment length.
        editorPlugin.resetVideoInfo(videoDurationMs, minSegmentMs, maxSegmentMs);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
    }

    /**
     * Shows the play icon, moves the time bar to the segment start and pauses the preview until
     * onKeyUp.
     */
    @Override
    public void onKeyDown() {
        Logger.verbose(LOG_TAG, "onKeyDown");
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        editorPlugin.setTimeBarRange(editorPlugin.getSegmentFrom(), (int) videoDurationMs);
        handleOp(opPause, 0, 0);
    }

    @Override
    public void onKeyUp(int startTimeMs, int endTimeMs) {
        playButton.setImageResource(R.drawable.md_transparent);
        // Forcing idle makes the opStart below play the new start–end range instead of resuming
        // from the old pause point.
        playState = stateIdle;
        handleOp(opStart, startTimeMs, endTimeMs);
    }

    @Override
    public void onScroll(int offset, int scrollX) {
        Logger.verbose(LOG_TAG, "onScroll");
        isScrolling = true;
        playButton.setImageResource(R.drawable.md_transparent);
        // Same pause-and-rewind of the time bar as onKeyDown, but the play icon is hidden because
        // onScrollEnd restarts playback.
        editorPlugin.setTimeBarRange(editorPlugin.getSegmentFrom(), (int) videoDurationMs);
        handleOp(opPause, 0, 0);
    }

    @Override
    public void onLeftBtnMove(MotionEvent ev, long timeMs) {
        // ACTION_DOWN locks both toolbar buttons and ACTION_UP unlocks them; each ACTION_MOVE
        // pauses and snaps the bar to the segment start. Playback restarts later through onKeyUp.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setTouching(false);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setTouching(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            editorPlugin.setTimeBarRange(editorPlugin.getSegmentFrom(), (int) videoDurationMs);
            handleOp(opPause, 0, 0);
        }
    }

    @Override
    public void onRightBtnMove(MotionEvent ev, long timeMs) {
        // Mirrors onLeftBtnMove for the right thumb.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setTouching(false);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setTouching(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            editorPlugin.setTimeBarRange(editorPlugin.getSegmentFrom(), (int) videoDurationMs);
            handleOp(opPause, 0, 0);
        }
    }

    @Override
    public void onScrollEnd() {
        Logger.verbose(LOG_TAG, "onScrollEnd isScrolling = " + isScrolling);
        if (isScrolling) {
            isScrolling = false;
            playState = stateIdle;
            // Plays the segment as it stands after the scroll; isScrolling guards against an end
            // event with no scroll before it.
            handleOp(opStart, editorPlugin.getSegmentFrom(), editorPlugin.getSegmentTo());
        }
    }

    /**
     * The flag is inverted for the buttons: passing true makes cancel and send unclickable, which
     * stops a submit or cancel during a drag or an extraction.
     */
    private void setTouching(boolean isTouch) {
        isTouching = isTouch;
        setCancelClickable(isTouch);
        setSendClickable(isTouch);
    }

    private void setCancelClickable(boolean isTouch) {
        cancelButton.setClickable(!isTouch);
    }

    private void setSendClickable(boolean isTouch) {
        sendButton.setClickable(!isTouch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_send: {
                //确定完成裁剪
                submitCut();
            }
            break;
            case R.id.toolbar_btn_cancel: {
                //取消
                showCancelDialog();
                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_CUT_CANCEL).report();
            }
            break;
            case R.id.shortvideo_editor_preview:
            case R.id.btn_play:
                // A tap on the preview area and a tap on the play button both toggle playback.
                togglePlayback();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog instead of finishing at once.
        showCancelDialog();
    }

    private void showCancelDialog() {
        // The dialog cannot be dismissed by back or an outside touch. Only the positive button has
        // a callback: it stops the info reader, resets the state to idle and finishes.
        new MaterialDialog.Builder(MusicCutActivity.this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(R.string.ID_SHORTVIDEO_EDITPAGE_CANCEL_TIPS)
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        videoInfoReader.cancel();
                        handleOp(opFinish, 0, 0);
                        finish();
                    }
                })
                .show();
    }

    private void togglePlayback() {
        if (playState == statePlaying) {
            handleOp(opPause, 0, 0);
        } else {
            handleOp(opStart, editorPlugin.getSegmentFrom(), editorPlugin.getSegmentTo());
        }
        // The icon follows the resulting state: hidden while playing, the play image otherwise.
        this.playButton.setImageResource(playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor);
    }

    @Override
    public void onClickCloseBtn() {
        handleOp(opFinish, 0, 0);
        setTouching(false);
        dismissDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Right after onCreate, initPlayer has already set statePlaying, so only a later return to
        // the activity (paused or idle) restarts the preview here.
        if (playState == statePaused || playState == stateIdle) {
            handleOp(opStart, editorPlugin.getSegmentFrom(), editorPlugin.getSegmentTo());
            this.playButton.setImageResource(playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor);
        }
        setTouching(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during an extraction acts like the close button; otherwise it only
        // pauses, so onStart can resume.
        if (playState == stateExtracting) {
            onClickCloseBtn();
        } else {
            handleOp(opPause, 0, 0);
            this.playButton.setImageResource(playState == statePlaying ? R.drawable.md_transparent : R.drawable.btn_com_play_nor);
            setTouching(false);
        }
    }

    /**
     * Synchronized on the activity, so callers cannot interleave state changes. Returns false when
     * the operation does not apply to the current state.
     */
    private synchronized boolean handleOp(int operation, int startTimeMs, int endTimeMs) {

        Logger.verbose("SHORTVIDEO_EDITOR", "handleOp  state =" + operation + " startPlayTime=" + startTimeMs + " endPlayTime=" + endTimeMs);

        boolean retFlag = true;

        switch (operation) {
            case opStart:
                lastPreviewProgress = 0;
                // Idle starts a fresh play of the range, paused resumes, and playing or extracting
                // returns false. For example, an opStart posted by onPreviewFinished during an
                // extraction does not restart playback.
                if (playState == stateIdle) {
                    //从指定位置点开始播放
                    localPlayer.playFromTime(startTimeMs, endTimeMs);
                    playState = statePlaying;
                } else if (playState == statePaused) {
                    //恢复播放（从暂停位置开始播放）
                    localPlayer.resume();
                    playState = statePlaying;
                } else {
                    retFlag = false;
                }
                break;
            case opPause:
                if (playState == statePlaying) {
                    localPlayer.pause();
                    playState = statePaused;
                } else {
                    retFlag = false;
                }
                break;
            case opExtract:
                // Extraction is allowed from any state; the player is paused first if it was
                // started, and the state becomes stateExtracting right after the work is posted.
                if (playState == statePlaying || playState == statePaused) {
                    localPlayer.pause();
                }
                //这里开始提取音频
                extractAudio();
                playState = stateExtracting;
                break;
            case opFinish:
                if (playState == stateExtracting) {
                }
                // Always returns to stateIdle, whatever the state was.
                playState = stateIdle;
                break;
            default:
                retFlag = false;
                break;
        }
        return retFlag;

    }

    /**
     * 开始提取音频
     */
    private void submitCut() {
        // Locks the toolbar and shows a loading dialog with a close button before extraction, then
        // stops the info reader so it no longer runs alongside clipAudio.
        setTouching(true);
        showLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.showCloseBtn();
        }
        videoInfoReader.cancel();
        handleOp(opExtract, 0, 0);
    }

    private void extractAudio() {
        playButton.setImageResource(R.drawable.btn_com_play_nor);
        // Computed on the UI thread before posting; everything inside run() executes on
        // loadThread.
        clipDurationMs = editorPlugin.getSegmentTo() - editorPlugin.getSegmentFrom();
        loadHandler.post(new Runnable() {
            @Override
            public void run() {
                final ShortVideoMusicInfo music = new ShortVideoMusicInfo();
                music.setDuration(clipDurationMs / (float) 1000);
                music.setMusicName(LanguageHelper.getString(R.string.ID_EXTRACT_BGM_ORIGIN_MUSIC));
                // A time-based id that also names the output file through
                // MusicFileHelper.getMusicFilePath.
                music.setMusicId(("musicId_" + System.currentTimeMillis()));

                final DraftMusicInfo draftMusicInfo = new DraftMusicInfo(2, music);
                audioOutputPath = MusicFileHelper.getMusicFilePath(music.getMusicId());
                Logger.debug(LOG_TAG, "startTransCode musicID = " + music.getMusicId() + " , mAudioOutputPath = " + audioOutputPath
                        + " , startTimeMs = " + editorPlugin.getSegmentFrom() + " , endTime = " + editorPlugin.getSegmentTo());

                // Seconds with three decimals for the report: a segment from 3000 to 10500 ms
                // gives 7.5 and reports "7.500".
                float duration = (editorPlugin.getSegmentTo() - editorPlugin.getSegmentFrom()) / (float) 1000;
                DecimalFormat df = new DecimalFormat("##0.000");

                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_CUT_COMPLETE)
                        .putExtra("bgm_duration", df.format(duration)).report();

                // Start and length are the millisecond positions multiplied by 1000, so 3000–10500
                // ms gives 3000000 and 7500000. The products use int arithmetic and fit only while
                // positions stay below 2147483 ms.
                final int result = audioExtractor.clipAudio(videoFileInfo.getFilePath(),
                        editorPlugin.getSegmentFrom() * 1000,
                        editorPlugin.getSegmentTo() * 1000 - editorPlugin.getSegmentFrom() * 1000,
                        audioOutputPath);

                // The result is handled on the UI thread. In either case the buttons are unlocked
                // and the dialog closed; a result of 0 publishes the selection and finishes, and
                // any other result shows the no-audio-track warning and stays on the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTouching(false);
                        dismissDialog();
                        if (result == 0) {
                            DraftMusicSelection draftMusicSelection = new DraftMusicSelection();
                            draftMusicSelection.musicInfo = draftMusicInfo;
                            draftMusicSelection.sourceType = musicSourceType;
                            EventBus.getInstance().post(draftMusicSelection);
                            ServiceLocator.getMusicCategoryService().setSelectionState(draftMusicSelection);
                            finish();
                        } else {
                            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_EXTRACT_BGM_NO_AUDIO_TRACK)).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPreviewProgress(final int timeMs) {
        if (playState == statePlaying) {
            // The backward check applies only while playing; in other states every progress value
            // is stored.
            if (timeMs < lastPreviewProgress) {// 播放进度回退时忽略
                return;
            }
        }
        lastPreviewProgress = timeMs;
        if (editorPlugin != null && !isTouching) {
            // The posted task reads lastPreviewProgress when it runs, not the captured timeMs, so
            // it uses the latest stored value.
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    editorPlugin.setTimeBarRange(lastPreviewProgress, (int) videoDurationMs);
                }
            });
        }
    }

    @Override
    public void onPreviewFinished() {
        // Setting idle first makes the posted opStart replay the segment from its start, so the
        // preview loops. While a thumb is held no restart is posted, and onKeyUp restarts it
        // instead.
        playState = stateIdle;
        if (editorPlugin != null && !isTouching) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    handleOp(opStart, editorPlugin.getSegmentFrom(), editorPlugin.getSegmentTo());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread quits first, so no newly posted extraction can run; the state is then reset
        // and the player and reader are released.
        if (null != loadThread) {
            loadThread.quit();
        }
        handleOp(opFinish, 0, 0);
        if (null != localPlayer) {
            localPlayer.release(true);
        }
        if (null != videoInfoReader) {
            videoInfoReader.cancel();
        }
        if (null != editorPlugin) {
            editorPlugin.reset();
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
