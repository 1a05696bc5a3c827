// Stand-in for Tencent's LiteAV SDK short-video audio recorder (com.tencent.liteav.audio), not
// published. A plain stand-in: it records nothing and drops no frames; it keeps the audio parts
// the app hands it in the app's own AudioPartsManager.
package com.tencent.liteav.audio;

import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioPartsManager;

public class TXCAudioUGCRecorder {
    private static final TXCAudioUGCRecorder INSTANCE = new TXCAudioUGCRecorder();
    private final AudioPartsManager partsList = new AudioPartsManager();

    public static TXCAudioUGCRecorder getInstance() {
        return INSTANCE;
    }

    public int getDropFrameCount() {
        return 0;
    }

    public AudioPartsManager getAudioPartsManager() {
        return partsList;
    }
}
