/*
 * Wraps a TXLivePlayer with the state needed to restart playback: the last url and video size, a
 * playing flag and a disconnected flag driven by player events. resume, seek and setPlayConfig use
 * this state to call play again from scratch when the player cannot simply continue. Every player
 * event and status update passes through to the single listener set by setListener.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.PlayConfig;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

public class TXPlayerWrapper implements ITXLivePlayListener {
    private Context context;

    private TXLivePlayer txPlayer;
    private PlayConfig playConfig;

    private LiveVideoView videoView;
    private String url;

    /**
     * Set by startPlay and cleared only by stop; pause leaves it true, so resume continues in
     * place instead of restarting.
     */
    private boolean playing = false;
    /**
     * Set by event -2301 and cleared by event 2004 in onPlayEvent.
     */
    private boolean disconnected = false;

    private ITXLivePlayListener listener;
    private int videoHeight;
    private int videoWidth;

    public TXPlayerWrapper(Context context) {
        this.context = context;
        txPlayer = new TXLivePlayer(context);
        playConfig = new PlayConfig();
        applyConfig();
        txPlayer.setPlayListener(this);
    }

    private void applyConfig() {
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setConnectRetryCount(playConfig.getConnectRetryCount());
        config.setAutoAdjustCacheTime(playConfig.isAutoAdjustCacheTime());
        config.setMinAutoAdjustCacheTime(playConfig.getMinAutoAdjustCacheTime());
        config.setMaxAutoAdjustCacheTime(playConfig.getMaxAutoAdjustCacheTime());
        txPlayer.setConfig(config);

        boolean enableHardWare = playConfig.isEnableHardwareDecode();
        // Hardware decoding is forced off below API 18, whatever the config says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            enableHardWare = false;
        }
        txPlayer.enableHardwareDecode(enableHardWare);
    }

    public void setPlayConfig(PlayConfig config) {
        // Null or equal configs are ignored, so repeated calls with the same settings do not
        // interrupt playback.
        if (config == null || config.equals(playConfig)) {
            return;
        }

        playConfig = config;
        boolean lastPlaying = playing;

        // Stopping before applying the config and restarting afterwards makes the restart use the
        // new settings, with the stored url and size.
        if (lastPlaying) {
            stop();
        }
        applyConfig();
        if (lastPlaying) {
            play(url, videoWidth, videoHeight);
        }
    }

    public void setVideoView(LiveVideoView videoView) {
        this.videoView = videoView;

        if (this.videoView != null) {
            txPlayer.setPlayerView(this.videoView);
        }
    }

    public void setListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void stop() {
        playing = false;
        txPlayer.stopPlay(false);
    }

    public void startPlay(String url) {
        playing = true;
        this.url = url;
        if (txPlayer != null) {
            // Any current stream is stopped first, so calling this while already playing switches
            // to the new url.
            txPlayer.stopPlay(false);
            txPlayer.startPlay(this.url, 3);
        }
    }

    public void play(String url, int videoWidth, int videoHeight) {
        // The size is stored so that resume, seek and setPlayConfig can restart with the same
        // render mode.
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        updateRenderMode(videoWidth, videoHeight);
        startPlay(url);
    }

    // 根据Video的朝向来设置Player的方向
    public void updateRenderMode(int width, int height) {
        if (txPlayer != null) {
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Mode 0 is used only for a video no wider than tall on a portrait screen, for example
            // 720x1280 in portrait; 1280x720, or any video in landscape, gets mode 1.
            if (width <= height && isPortrait) {
                txPlayer.setRenderMode(0);
            } else {
                txPlayer.setRenderMode(1);
            }
        }
    }

    public void pause() {
        txPlayer.pause();
    }

    public void resume() {
        // After a disconnect or a stop, the stream is started anew with play instead of being
        // resumed.
        if (disconnected || !playing) {
            play(url, videoWidth, videoHeight);
        } else {
            txPlayer.resume();
        }
    }

    public void seek(int time) {
        // When not playing or disconnected, the requested time is dropped and the stream is
        // started anew.
        if (playing && !disconnected) {
            txPlayer.seek(time);
        } else {
            play(url, videoWidth, videoHeight);
        }
    }

    public boolean isPlaying() {
        return txPlayer.isPlaying();
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // The flag is updated before forwarding, so a listener that reacts to the event sees the
        // new state.
        switch (event) {
            case -2301:
                disconnected = true;
                break;
            case 2004:
                disconnected = false;
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onPlayEvent(event, bundle);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (listener != null) {
            listener.onNetStatus(bundle);
        }
    }
}
