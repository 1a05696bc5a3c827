/*
 * Wraps TXVodPlayer, registers itself as its own play listener, and forwards every play and
 * network event to an optional external listener. It records whether a stop was forced and whether
 * the player is paused. When the first I-frame event arrives, it applies those requests again by
 * stopping or pausing, which covers a stop or pause issued before the first frame. startPlay
 * clears both flags, so each new playback starts without them.
 */
package com.tencent.ibg.voov.livecore.shortvideo.player;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

public class ShortVideoPlayer extends TXVodPlayer implements ITXVodPlayListener {

    private ITXVodPlayListener listener;
    private boolean stopRequested = false;
    private boolean paused = false;

    public ShortVideoPlayer(Context context) {
        super(context);
        // Registers this object as the listener, so events reach the external listener only
        // through the forwarding in onPlayEvent and onNetStatus.
        this.setVodListener(this);
    }

    public void setListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    @Override
    public int startPlay(String url) {
        // Clears both flags so that a forceStop or pause left over from an earlier play does not
        // act on the new one.
        this.stopRequested = false;
        this.paused = false;
        Logger.debug("SHORTVIDEO_MODULE", "startPlay " + url);
        return super.startPlay(url);
    }

    @Override
    public void resume() {
        this.paused = false;
        super.resume();
    }

    @Override
    public void pause() {
        this.paused = true;
        super.pause();
    }

    /**
     * 如果当前调用了stopPlay，把stopRequested设置为true，那么接收到第一帧的时候，会强制stopPlay。
     */
    public void forceStop(boolean clear) {
        // The flag is set before stopPlay so that a first I-frame event arriving afterwards stops
        // again, that time with clear false.
        this.stopRequested = true;
        Logger.debug("SHORTVIDEO_MODULE", "forceStop");
        stopPlay(clear);
    }

    @Override
    public void onPlayEvent(final TXVodPlayer txVodPlayer, final int i, final Bundle bundle) {
        if (listener != null) {
            // The external listener sees the event before any forced stop or pause below is
            // applied.
            listener.onPlayEvent(txVodPlayer, i, bundle);
        }
        switch (i) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                // stopRequested stays true after this stop and is cleared only by the next
                // startPlay.
                if (stopRequested) {
                    Logger.debug("SHORTVIDEO_MODULE", "forceStop Play!!");
                    stopPlay(false);
                }
                if (paused) {
                    Logger.debug("SHORTVIDEO_MODULE", "forcePause Play!!");
                    // Calling pause() sets paused to true again, which keeps the flag consistent
                    // with the player.
                    pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(final TXVodPlayer txVodPlayer, final Bundle bundle) {
        if (listener != null) {
            listener.onNetStatus(txVodPlayer, bundle);
        }
    }
}
