/*
 * Mutable holder for video encoding settings: GOP value, whether every frame is an I-frame, and
 * bitrate. The defaults are 3, true and 8000, and the setters store any value unchecked.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder;

public class VideoOutputConfig {
    private static final String TAG = VideoOutputConfig.class.getSimpleName();

    private int mGop = 3;
    /**
     * I帧标志  true：全I帧编码，false：GOP编码
     */
    private boolean mFullIFrame = true;

    /**
     * 视频码率
     */
    private int mVideoBitrate = 8000;

    public int getGop() {
        return mGop;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    public boolean isFullIFrame() {
        return mFullIFrame;
    }

    public void setFullIFrame(boolean isFull) {
        mFullIFrame = isFull;
    }

    public void setGop(int gop) {
        mGop = gop;
    }

    public void setVideoBitrate(int videoBitrate) {
        mVideoBitrate = videoBitrate;
    }
}
