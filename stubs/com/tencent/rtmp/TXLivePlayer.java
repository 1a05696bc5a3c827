// Stand-in for the live SDK's stream player (com.tencent.rtmp). It decodes nothing: it keeps the URL it is
// given and, on the main thread, tells its listener that playback began (PLAY_EVT_PLAY_BEGIN).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Only PLAY_EVT_PLAY_BEGIN is ever sent and onNetStatus is never called here, whereas the SDK's
 * live player also reports progress, end and periodic network status while a stream plays.
 */
public class TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private String url;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String url, int type) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        this.url = url;
        playing = true;
        final String started = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && started.equals(TXLivePlayer.this.url) && listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TXLiveConstants.EVT_MSG, "Play begin");
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, bundle);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public void seek(int time) {
    }

    public boolean isPlaying() {
        return playing;
    }
}
