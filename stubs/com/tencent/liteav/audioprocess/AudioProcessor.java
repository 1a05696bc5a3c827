// Stand-in for Tencent's LiteAV SDK audio effect processor (com.tencent.liteav.audioprocess), not
// published. A plain stand-in: while started, frames pass to the listener unchanged.
package com.tencent.liteav.audioprocess;

import android.media.MediaFormat;
import android.os.Handler;

import com.tencent.liteav.data.PlaybackSource;
import com.tencent.liteav.encoder.AudioFrameListener;

public class AudioProcessor {
    private AudioFrameListener listener;
    private boolean started;

    public void initialize() {
    }

    public void setErrorHandler(Handler handler) {
    }

    public void setListener(AudioFrameListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
    }

    public void setAudioFormat(MediaFormat format) {
    }

    public void start() {
        started = true;
    }

    public void processFrame(PlaybackSource frame) {
        AudioFrameListener l = listener;
        if (started && l != null) {
            l.onAudioFrame(frame);
        }
    }

    public void stop() {
        started = false;
    }

    public void release() {
        listener = null;
    }
}
