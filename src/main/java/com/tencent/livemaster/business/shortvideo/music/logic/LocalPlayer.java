/*
 * Plays a local video into a TXCloudVideoView and keeps playback inside a start–end window in
 * milliseconds, reporting progress and the end of the window to a TXVideoPreviewListener. The
 * caller sets the path and then the view, which starts playback. playFromTime then seeks to the
 * window start and flags the player to resume once the seek lands. The TXVodPlayer listener drives
 * the rest: the first I-frame or seek-complete event resumes a pending seek, progress is checked
 * against the end time, and an end event marks playback paused. playState, seekComplete and
 * resumeAfterSeek are shared between the public calls and that listener.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoConstants;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditer;

public class LocalPlayer {

    /**
     * Only this class moves the state. It becomes PLAYING on the first frame or playFromTime,
     * PAUSED on pause or the end event, and UNINITED on release.
     */
    public enum PlayState {
        UNINITED,
        PREPARED,
        PLAYING,
        PAUSED
    }

    private String logTag = "LocalPlayer";
    private Context context;
    private TXVodPlayConfig playConfig = null;
    private TXVodPlayer player = null;
    private PlayState playState = PlayState.UNINITED;
    private String playPath;
    private int startTimeMs;
    private int endTimeMs;

    private TXVideoEditer.TXVideoPreviewListener previewListener;

    /**
     * False from a seek until the seek-complete event; while false, progress events are ignored,
     * so a position from before the seek cannot trip the end check.
     */
    private boolean seekComplete;
    /**
     * Set by seekToTime so the next seek-complete event unmutes and resumes the player, then
     * cleared.
     */
    private boolean resumeAfterSeek;

    private ITXVodPlayListener playerListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                    // No break: the first I-frame also runs the seek-complete handling below, so a
                    // seek flagged before the first frame still resumes.
                    onPrepared();
                    // falls through
                case 2000:
                    Logger.debug(logTag, "seek complete");
                    seekComplete = true;
                    if (resumeAfterSeek) {
                        LocalPlayer.this.player.setMute(false);
                        LocalPlayer.this.player.resume();
                        playState = PlayState.PLAYING;
                        resumeAfterSeek = false;
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    if (playState == PlayState.PLAYING && seekComplete) {
                        final int currentMs = param.getInt(ShortVideoConstants.PLAY_PROGRESS_MS_EVENT);
                        Logger.verbose(logTag, "progress currentMs = " + currentMs
                            + " , mStartTimeMs = " + startTimeMs + " , mEndTimeMs = " + endTimeMs);
                        if (previewListener != null) {
                            previewListener.onPreviewProgress(currentMs);
                        }
                        // The window end is inclusive: with endTimeMs 5000, a progress of 5000
                        // pauses and reports finished, and later progress is ignored because the
                        // state is no longer PLAYING.
                        if (currentMs >= endTimeMs) {
                            Logger.debug(logTag, "progress end");
                            pause();
                            if (previewListener != null) {
                                previewListener.onPreviewFinished();
                            }
                        }
                    }
                    break;
                case 2006:
                    Logger.debug(logTag, "progress end");
                    playState = PlayState.PAUSED;
                    if (previewListener != null) {
                        previewListener.onPreviewFinished();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle param) {

        }
    };

    public LocalPlayer(Context context) {
        this.context = context;
        player = new TXVodPlayer(context);
        playConfig = new TXVodPlayConfig();
        playConfig.setEnableAccurateSeek(true);
        player.setVodListener(playerListener);
        player.enableHardwareDecode(false);
        player.setRenderRotation(0);
        player.setRenderMode(1);
        player.setConfig(playConfig);
    }

    public void setPreviewListener(TXVideoEditer.TXVideoPreviewListener listener) {
        this.previewListener = listener;
    }

    public void setPlayPath(String videoPath) {
        playPath = videoPath;
    }

    /**
     * Playback starts as soon as the view is attached, using the path from setPlayPath, so
     * setPlayPath must be called first.
     */
    public void setVideoView(TXCloudVideoView videoView) {
        player.setPlayerView(videoView);
        startPlayback();
    }

    /**
     * Both times are in milliseconds; for example 2000 and 5000 seek to 2.0 s and play until
     * progress reaches 5000.
     */
    public void playFromTime(int startTime, int endTime) {
        Logger.debug(logTag, "startPlayFromTime startTime = " + startTime + ", endTime = " + endTime);
        this.startTimeMs = startTime;
        this.endTimeMs = endTime;
        if (this.seekToTime(this.startTimeMs)) {
            this.playState = PlayState.PLAYING;
        }
    }

    /**
     * Returns true only when it paused a PLAYING player; from PAUSED or UNINITED it does nothing
     * and returns false.
     */
    public boolean pause() {
        boolean retSuccess = false;
        if (player != null && playState == PlayState.PLAYING) {
            player.pause();
            playState = PlayState.PAUSED;
            retSuccess = true;
        }
        return retSuccess;
    }

    public void resume() {
        if (player != null && playState == PlayState.PAUSED) {
            player.setMute(false);
            player.resume();
            playState = PlayState.PLAYING;
        }
    }

    /**
     * The listener is detached before stopping, so no late event changes state; the flag goes
     * straight to stopPlay. State returns to UNINITED, so pause and resume do nothing afterward.
     */
    public void release(boolean boolStopPlay) {
        if (player != null) {
            player.setVodListener(null);
            player.stopPlay(boolStopPlay);
            previewListener = null;
            playState = PlayState.UNINITED;
        }
        context = null;
    }

    /**
     * Converts milliseconds to seconds for the player (1500 becomes 1.5f), then unmutes and sets
     * resumeAfterSeek; it returns true in every case.
     */
    private boolean seekToTime(int intTime) {
        seekTo(intTime / 1000.0f);
        player.setMute(false);
        resumeAfterSeek = true;
        return true;
    }

    /**
     * Mutes during the seek and clears seekComplete until the player reports the seek done.
     */
    private void seekTo(float seekTime) {
        Logger.debug(logTag, "seek = " + seekTime);
        if (player != null) {
            player.setMute(true);
            player.seek(seekTime);
            seekComplete = false;
        }
    }

    /**
     * True when startPlay returns 0.
     */
    private boolean startPlayback() {
        Logger.info(logTag, "prepareFirstFrame");
        return player.startPlay(playPath) == 0 ? true : false;
    }

    private void onPrepared() {
        if (player != null) {
            Logger.info(logTag, "onPrepared");
            playState = PlayState.PLAYING;
        }
    }
}
