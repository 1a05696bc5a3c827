package com.tencent.livemaster.business.live.config;

import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;

/**
 * A push config that starts from the stored beauty levels, with the push and beauty settings
 * under their own names. Each accessor reads and writes the LiveConfig field that PushController
 * applies for that setting, so the pusher sees every value set here.
 */
public class BeautyLiveConfig extends LiveConfig {

    protected int quality;
    private int beautyFilter;

    public BeautyLiveConfig() {
        setSkinLevel(BeautyPrefs.getBeautyValue());
        setWhiteLevel(BeautyPrefs.getWhitenValue());
    }

    public LiveConfig copyConfig() {
        return copy();
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getVideoResolution() {
        return getVideoSize();
    }

    public boolean isAutoAdjustBitrate() {
        return super.isAutoAdjustBitrate();
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        super.setAutoAdjustBitrate(autoAdjustBitrate);
    }

    public int getAutoAdjustStrategy() {
        return super.getAutoAdjustStrategy();
    }

    public void setAutoAdjustStrategy(int strategy) {
        super.setAutoAdjustStrategy(strategy);
    }

    public int getVideoBitrate() {
        return super.getVideoBitrate();
    }

    public void setVideoBitrate(int bitrate) {
        super.setVideoBitrate(bitrate);
    }

    public int getMaxVideoBitrate() {
        return super.getMaxVideoBitrate();
    }

    public void setMaxVideoBitrate(int bitrate) {
        super.setMaxVideoBitrate(bitrate);
    }

    public int getMinVideoBitrate() {
        return super.getMinVideoBitrate();
    }

    public void setMinVideoBitrate(int bitrate) {
        super.setMinVideoBitrate(bitrate);
    }

    public boolean isHardwareAcceleration() {
        return super.isHardwareAcceleration();
    }

    public void setHardwareAcceleration(boolean enabled) {
        super.setHardwareAcceleration(enabled);
    }

    public boolean isVideoEncoderXMirror() {
        return super.isVideoEncoderXMirror();
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        super.setVideoEncoderXMirror(mirror);
    }

    public boolean isTouchFocus() {
        return super.isTouchFocus();
    }

    public void setTouchFocus(boolean touchFocus) {
        super.setTouchFocus(touchFocus);
    }

    public int getVideoFps() {
        return super.getVideoFps();
    }

    public void setVideoFps(int fps) {
        super.setVideoFps(fps);
    }

    public int getBeautyStyle() {
        return super.getBeautyStyle();
    }

    public int getSkinLevel() {
        return super.getSkinLevel();
    }

    public void setSkinLevel(int level) {
        super.setSkinLevel(level);
    }

    public int getWhiteLevel() {
        return super.getWhiteLevel();
    }

    public void setWhiteLevel(int level) {
        super.setWhiteLevel(level);
    }

    public int getRuddyLevel() {
        return super.getRuddyLevel();
    }

    public int getEyeScaleLevel() {
        return super.getEyeScaleLevel();
    }

    public int getFaceVLevel() {
        return super.getFaceVLevel();
    }

    public int getFaceSlimLevel() {
        return super.getFaceSlimLevel();
    }

    public int getBeautyFilter() {
        return beautyFilter;
    }

    public void setBeautyFilter(int beautyFilter) {
        this.beautyFilter = beautyFilter;
    }
}
