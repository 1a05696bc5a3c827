// Stand-in for the constants and value types of Tencent's UGC video SDK (com.tencent.ugc), which
// is not published.
package com.tencent.ugc;

import android.widget.FrameLayout;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;
    public static final int PREVIEW_RENDER_MODE_FILL_EDGE = 2;

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static class TXJoinerResult {
        public int retCode;
        public String descMsg;
    }

    public static class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    /** Position and width as fractions (0 to 1) of the video. */
    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static class TXRepeat {
        public long startTime;
        public long endTime;
        public int repeatTimes;
    }

    public static class TXSpeed {
        public int speedLevel;
        public long startTime;
        public long endTime;
    }

    public static class TXThumbnail {
        public int count;
        public int width;
        public int height;
    }

    /** Duration in ms, size in pixels. */
    public static class TXVideoInfo {
        public long duration;
        public int width;
        public int height;
    }
}
