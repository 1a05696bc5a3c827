// Stand-in for Tencent's LiteAV SDK short-video audio recorder (com.tencent.liteav.audio), not
// published. A plain stand-in: it records nothing and drops no frames; it keeps the list of audio
// parts the app hands it, in order.
package com.tencent.liteav.audio;

import java.util.ArrayList;
import java.util.List;

public class TXCAudioUGCRecorder {
    private static final TXCAudioUGCRecorder INSTANCE = new TXCAudioUGCRecorder();
    private final PartsList partsList = new PartsList();

    public static TXCAudioUGCRecorder getInstance() {
        return INSTANCE;
    }

    public int getDropFrameCount() {
        return 0;
    }

    public PartsList getAudioPartsManager() {
        return partsList;
    }

    /** The recorder's audio parts, oldest first. */
    public static class PartsList {
        private final List parts = new ArrayList();

        public void addClipInfo(Object partInfo) {
            parts.add(partInfo);
        }

        public List getPartInfoList() {
            return parts;
        }
    }
}
