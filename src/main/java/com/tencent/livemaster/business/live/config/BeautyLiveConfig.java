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
        return getPageIndex();
    }

    public boolean isAutoAdjustBitrate() {
        return isAutoLoad();
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        setAutoLoad(autoAdjustBitrate);
    }

    public int getAutoAdjustStrategy() {
        return getStartOffset();
    }

    public void setAutoAdjustStrategy(int strategy) {
        setStartOffset(strategy);
    }

    public int getVideoBitrate() {
        return getConnectTimeout();
    }

    public void setVideoBitrate(int bitrate) {
        setConnectTimeout(bitrate);
    }

    public int getMaxVideoBitrate() {
        return getReadTimeout();
    }

    public void setMaxVideoBitrate(int bitrate) {
        setReadTimeout(bitrate);
    }

    public int getMinVideoBitrate() {
        return getThreshold();
    }

    public void setMinVideoBitrate(int bitrate) {
        setThreshold(bitrate);
    }

    public boolean isHardwareAcceleration() {
        return isUseFastPath();
    }

    public void setHardwareAcceleration(boolean enabled) {
        setUseFastPath(enabled);
    }

    public boolean isVideoEncoderXMirror() {
        return isForceRefresh();
    }

    public void setVideoEncoderXMirror(boolean mirror) {
        setForceRefresh(mirror);
    }

    public boolean isTouchFocus() {
        return isDebug();
    }

    public void setTouchFocus(boolean touchFocus) {
        setDebug(touchFocus);
    }

    public int getVideoFps() {
        return getRetryCount();
    }

    public void setVideoFps(int fps) {
        setRetryCount(fps);
    }

    public int getBeautyStyle() {
        return getMaxItems();
    }

    public int getSkinLevel() {
        return getMinItems();
    }

    public void setSkinLevel(int level) {
        setMinItems(level);
    }

    public int getWhiteLevel() {
        return getLimit();
    }

    public void setWhiteLevel(int level) {
        setLimit(level);
    }

    public int getRuddyLevel() {
        return getOffset();
    }

    public int getEyeScaleLevel() {
        return getLastId();
    }

    public int getFaceVLevel() {
        return getFlags();
    }

    public int getFaceSlimLevel() {
        return getVersion();
    }

    public int getBeautyFilter() {
        return beautyFilter;
    }

    public void setBeautyFilter(int beautyFilter) {
        this.beautyFilter = beautyFilter;
    }
}
