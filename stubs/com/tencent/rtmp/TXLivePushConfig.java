// Stand-in for the live pusher SDK's config (com.tencent.rtmp): holds the values set on it.
package com.tencent.rtmp;

public class TXLivePushConfig {
    boolean nearestIP;
    int videoResolution;
    boolean autoAdjustBitrate;
    int autoAdjustStrategy;
    int videoBitrate;
    int maxVideoBitrate;
    int minVideoBitrate;
    int hardwareAcceleration;
    boolean videoEncoderXMirror;
    boolean touchFocus;
    boolean frontCamera = true;
    int beautyLevel;
    int whiteningLevel;
    int ruddyLevel;
    int videoFPS = 20;

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setAutoAdjustBitrate(boolean auto) {
        autoAdjustBitrate = auto;
    }

    public void setAutoAdjustStrategy(int strategy) {
        autoAdjustStrategy = strategy;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setMaxVideoBitrate(int bitrate) {
        maxVideoBitrate = bitrate;
    }

    public void setMinVideoBitrate(int bitrate) {
        minVideoBitrate = bitrate;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        videoEncoderXMirror = mirror;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel, int ruddyLevel) {
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
        this.ruddyLevel = ruddyLevel;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }
}
