// Stand-in for the live SDK's file player (com.tencent.rtmp). It decodes nothing: it keeps the URL it is
// given and, on the main thread, tells its listeners that playback began (PLAY_EVT_PLAY_BEGIN).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Only PLAY_EVT_PLAY_BEGIN is sent here, to both listeners, and seek and setRate change nothing;
 * the SDK's player also reports progress and end (PLAY_EVT_PLAY_PROGRESS, PLAY_EVT_PLAY_END) and
 * network status.
 */
public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener vodListener;
    private ITXLivePlayListener playListener;
    private String url;
    private boolean autoPlay = true;
    private boolean begun;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        vodListener = listener;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    public void setRate(float rate) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        this.url = url;
        begun = false;
        playing = false;
        if (autoPlay) {
            begin();
        }
        return 0;
    }

    private void begin() {
        begun = true;
        playing = true;
        final String started = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || !started.equals(url)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(TXLiveConstants.EVT_MSG, "Play begin");
                if (vodListener != null) {
                    vodListener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, bundle);
                }
                if (playListener != null) {
                    playListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, bundle);
                }
            }
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        begun = false;
        url = null;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url == null) {
            return;
        }
        if (!begun) {
            begin();
        } else {
            playing = true;
        }
    }

    public void seek(float time) {
    }

    public boolean isPlaying() {
        return playing;
    }
}
