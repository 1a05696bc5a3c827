// Stand-in for the recording types of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long totalDurationMs);

        void onRecordComplete(TXRecordResult result);
    }

    public interface RecordFirstPcmListener {
        void onFirstPcm();
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
        public String joinOriginalAudioPath;
        public String joinBGMAudioPath;
    }

    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public int minDuration;
        public int maxDuration;
        public boolean isFront = true;
        public boolean needEdit = true;
    }

    public static class TXUGCCustomConfig {
        public int videoResolution;
        public int minDuration;
        public int maxDuration;
        public int videoBitrate;
        public int videoGop;
        public int videoFps;
        public boolean isFront = true;
        public boolean needEdit = true;
    }
}
