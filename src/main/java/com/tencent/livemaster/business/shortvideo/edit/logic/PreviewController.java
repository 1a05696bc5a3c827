/*
 * Wraps a TXVideoEditer preview so playback calls only go through in states where they make sense,
 * and records the state in an int code. It also tracks the last seek position and whether the
 * preview has reached its end, and posts progress and completion events to a single
 * PreviewCallback. The player is passed in and shared with other code; this class only starts,
 * pauses, resumes, stops and seeks it, and attaches itself as its preview listener. setListener
 * must come before initPreview, or the started event reaches nobody.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.widget.FrameLayout;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class PreviewController implements TXVideoEditer.TXVideoPreviewListener {

    public interface PreviewCallback {
        void onPreviewStarted();
        void onPreviewProgressChanged(int progress);
        void onPreviewCompleted();
    }

    // 0 idle, 1 started, 2 resumed, 3 paused, 4 stopped, 6 showing a single frame, 8 set before generating
    private int state;
    private TXVideoEditer player;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private PreviewCallback listener;
    private long progressMs;
    private boolean previewFinished;
    private long previewPosition;
    private boolean trimMode;

    /**
     * The controller starts idle (0) and has no callback until setListener is called.
     */
    public PreviewController(TXVideoEditer player, TXVideoEditConstants.TXVideoInfo videoInfo) {
        state = 0;
        this.player = player;
        this.videoInfo = videoInfo;
    }

    /**
     * Fires onPreviewStarted right after initWithPreview and before this object is registered as
     * the preview listener, so the started event never depends on a player callback.
     */
    public void initPreview(FrameLayout videoView, int displayMode) {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = videoView;
        param.renderMode = displayMode;
        player.initWithPreview(param);

        if (listener != null) {
            listener.onPreviewStarted();
        }

        player.setTXVideoPreviewListener(this);
    }

    /**
     * Ignored while playback is already started (1) or while generation has blocked it (8).
     * Resumed (2), paused (3), stopped (4) and single-frame (6) previews all restart from
     * startTime.
     */
    public void playFromTime(long startTime, long endTime) {
        if ((state != 1) && (state != 8)) {
            previewFinished = false;
            player.startPlayFromTime(startTime, endTime);
            state = 1;
        }
    }

    /**
     * Stopped (4) is accepted too, so stopping twice calls stopPlay again. Idle, single-frame and
     * generating states are left alone.
     */
    public void stopPlaying() {
        if ((state == 2) || (state == 1)
            || (state == 4) || (state == 3)) {
            player.stopPlay();
            state = 4;
        }
    }

    public void setListener(PreviewCallback listener) {
        this.listener = listener;
    }

    public void pausePlaying() {
        if ((state == 2) || (state == 1)) {
            player.pausePlay();
            state = 3;
        }
    }

    public void resumePlaying() {
        if (state == 3) {
            player.resumePlay();
            state = 2;
        }
    }

    /**
     * After a seek the state is 6, so pause, resume and stop become no-ops until playFromTime runs
     * again. Playback counts as finished when the seek lands on the end it is heading toward: 0 in
     * trim mode, the full duration otherwise. Example with a 15000 ms video and trim mode off:
     * seeking to 15000 sets finished, and seeking to 14999 clears it.
     */
    public void previewAtTime(long timeMs) {
        player.previewAtTime(timeMs);
        previewPosition = timeMs;
        state = 6;
        if (trimMode) {
            if (timeMs == 0) {
                previewFinished = true;
            }
            else {
                previewFinished = false;
            }
        }
        else {
            if (timeMs == getDuration()) {
                previewFinished = true;
            }
            else {
                previewFinished = false;
            }
        }
    }

    /**
     * The presenter passes its reverse-playback flag here. That flag flips the end point used by
     * previewAtTime and onPreviewFinished to 0.
     */
    public void setTrimMode(boolean reverse) {
        trimMode = reverse;
    }

    public void setPreviewFinished(boolean finished) {
        previewFinished = finished;
    }

    public void setRenderMode(int renderMode) {
        player.setRenderMode(renderMode);
    }

    public boolean isPreviewFinished() {
        return previewFinished;
    }

    public long getPreviewPosition() {
        return previewPosition;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        state = newState;
    }

    /**
     * Posted runnables check the listener before using it, so events that were already queued are
     * dropped once this runs.
     */
    public void release() {
        listener = null;
        player.setTXVideoPreviewListener(null);
    }

    @Override
    public void onPreviewProgress(int timeMs) {
        progressMs = timeMs / 1000;
        final long progress = progressMs;
        if ((state == 2) || (state == 1)) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPreviewProgressChanged((int)(progress));
                    }
                }
            });
        }
    }

    @Override
    public void onPreviewFinished() {
        previewFinished = true;
        if (trimMode) {
            progressMs = 0;
        }
        else {
            progressMs = getDuration();
        }

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreviewCompleted();
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Returns 0 when no video info was given, so previewAtTime(0) then counts as finished even
     * when trim mode is off.
     */
    private long getDuration() {
        return videoInfo == null ? 0 : videoInfo.duration;
    }
}
