// Stand-in for Tencent's LiteAV SDK audio frame callback (com.tencent.liteav.encoder), not published.
package com.tencent.liteav.encoder;

import com.tencent.liteav.data.PlaybackSource;

public interface AudioFrameListener {
    void onAudioFrame(PlaybackSource playbackSource);
}
