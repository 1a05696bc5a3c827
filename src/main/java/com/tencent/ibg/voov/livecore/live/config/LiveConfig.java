/*
 * Holds the capture, encoding and beauty-filter settings for a live stream as plain fields with
 * getters and setters. Construction sets the defaults: 15 fps, bitrate 1000 within 150 and 1000,
 * automatic bitrate adjustment on, front camera, no mirroring or touch focus, and hardware
 * acceleration from the API-level check. equals, hashCode and copy all go through the accessors
 * for the same eighteen settings, so a new field must be added to all three. Otherwise equal
 * configs could hash differently, or a copy could differ from its source. One field,
 * videoResolution, is read by both getVideoSize and getVideoResolution.
 */
package com.tencent.ibg.voov.livecore.live.config;

import android.os.Build;

public class LiveConfig {
    /**
     * True on API 18 (Jelly Bean MR2) and later. Fixed at class load and used as the default for
     * hardwareAcceleration.
     */
    public static final boolean IS_SDK_18_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    /**
     * The six beauty levels and beautyStyle have no initializer, so they start at 0, and no setter
     * checks their range.
     */
    protected int ruddyLevel;
    protected int autoAdjustStrategy = 0;
    /**
     * Read by both getVideoSize and getVideoResolution and written only by setVideoResolution; it
     * starts at 0.
     */
    protected int videoResolution = 0;
    protected boolean videoEncoderXMirror = false;
    /**
     * Stored together with autoAdjustStrategy and the three bitrate fields; this class only keeps
     * these values and never acts on them.
     */
    protected boolean autoAdjustBitrate = true;
    protected int whiteLevel;
    protected boolean frontCamera = true;
    protected int skinLevel;
    protected int beautyStyle;
    protected int videoFps = 15;
    protected int eyeScaleLevel;
    /**
     * Read from IS_SDK_18_OR_LATER each time an instance is created, so setHardwareAcceleration
     * can still override it for one config.
     */
    protected boolean hardwareAcceleration = IS_SDK_18_OR_LATER;
    protected int faceVLevel;
    protected boolean touchFocus = false;
    /**
     * videoBitrate starts equal to maxVideoBitrate, and no setter keeps minVideoBitrate <=
     * videoBitrate <= maxVideoBitrate, so callers must set consistent values themselves.
     */
    protected int videoBitrate = 1000;
    protected int maxVideoBitrate = 1000;
    protected int minVideoBitrate = 150;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getFaceSlimLevel and
     * setFaceSlimLevel.
     */
    private int faceSlimLevel;

    /**
     * Compares all eighteen settings through their getters, so a subclass that overrides a getter
     * changes the result. Because of instanceof, a subclass instance can equal a plain LiveConfig
     * when every value matches.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof LiveConfig && this.getVideoSize() == ((LiveConfig) obj).getVideoSize()
                && this.isAutoAdjustBitrate() == ((LiveConfig) obj).isAutoAdjustBitrate()
                && this.getAutoAdjustStrategy() == ((LiveConfig) obj).getAutoAdjustStrategy()
                && this.getVideoBitrate() == ((LiveConfig) obj).getVideoBitrate()
                && this.getMaxVideoBitrate() == ((LiveConfig) obj).getMaxVideoBitrate()
                && this.getMinVideoBitrate() == ((LiveConfig) obj).getMinVideoBitrate()
                && this.isHardwareAcceleration() == ((LiveConfig) obj).isHardwareAcceleration()
                && this.isVideoEncoderXMirror() == ((LiveConfig) obj).isVideoEncoderXMirror()
                && this.isTouchFocus() == ((LiveConfig) obj).isTouchFocus() && this.getSkinLevel() == ((LiveConfig) obj).getSkinLevel()
                && this.getWhiteLevel() == ((LiveConfig) obj).getWhiteLevel()
                && this.isFrontCamera() == ((LiveConfig) obj).isFrontCamera()
                && this.getBeautyStyle() == ((LiveConfig) obj).getBeautyStyle()
                && this.getRuddyLevel() == ((LiveConfig) obj).getRuddyLevel() && this.getEyeScaleLevel() == ((LiveConfig) obj).getEyeScaleLevel()
                && this.getFaceVLevel() == ((LiveConfig) obj).getFaceVLevel()
                && this.getVideoFps() == ((LiveConfig) obj).getVideoFps()
                && this.getFaceSlimLevel() == ((LiveConfig) obj).getFaceSlimLevel();
    }

    /**
     * Folds the same settings that equals compares with the usual multiply-by-31 step, counting
     * booleans as 1 or 0, and int overflow simply wraps. For example, two configs that differ only
     * by 1 in videoFps differ in hash by 31^11 mod 2^32, because eleven more fold steps follow the
     * fps step.
     */
    @Override
    public int hashCode() {
        int result = getVideoSize();
        result = 31 * result + (isAutoAdjustBitrate() ? 1 : 0);
        result = 31 * result + getAutoAdjustStrategy();
        result = 31 * result + getVideoBitrate();
        result = 31 * result + getMaxVideoBitrate();
        result = 31 * result + getMinVideoBitrate();
        result = 31 * result + getVideoFps();
        result = 31 * result + (isHardwareAcceleration() ? 1 : 0);
        result = 31 * result + (isVideoEncoderXMirror() ? 1 : 0);
        result = 31 * result + (isTouchFocus() ? 1 : 0);
        result = 31 * result + (isFrontCamera() ? 1 : 0);
        result = 31 * result + getSkinLevel();
        result = 31 * result + getWhiteLevel();
        result = 31 * result + getBeautyStyle();
        result = 31 * result + getRuddyLevel();
        result = 31 * result + getEyeScaleLevel();
        result = 31 * result + getFaceVLevel();
        result = 31 * result + getFaceSlimLevel();
        return result;
    }

    /**
     * Always builds a plain LiveConfig and fills it through the setters, so the constructor
     * defaults are overwritten and the result equals this object. The runtime subclass and any
     * state kept only in a subclass are not reproduced.
     */
    public LiveConfig copy() {
        LiveConfig copy = new LiveConfig();
        // getVideoResolution returns the same field as getVideoSize.
        copy.setVideoResolution(this.getVideoResolution());
        copy.setAutoAdjustBitrate(this.isAutoAdjustBitrate());
        copy.setAutoAdjustStrategy(this.getAutoAdjustStrategy());
        copy.setVideoBitrate(this.getVideoBitrate());
        copy.setMaxVideoBitrate(this.getMaxVideoBitrate());
        copy.setMinVideoBitrate(this.getMinVideoBitrate());
        copy.setHardwareAcceleration(this.isHardwareAcceleration());
        copy.setVideoEncoderXMirror(this.isVideoEncoderXMirror());
        copy.setTouchFocus(this.isTouchFocus());
        copy.setSkinLevel(this.getSkinLevel());
        copy.setWhiteLevel(this.getWhiteLevel());
        copy.setFrontCamera(this.isFrontCamera());
        copy.setVideoFps(this.getVideoFps());
        copy.setBeautyStyle(this.getBeautyStyle());
        copy.setRuddyLevel(this.getRuddyLevel());
        copy.setEyeScaleLevel(this.getEyeScaleLevel());
        copy.setFaceVLevel(this.getFaceVLevel());
        copy.setFaceSlimLevel(this.getFaceSlimLevel());
        return copy;
    }

    /**
     * Used by equals and hashCode in place of getVideoResolution; both return the same field.
     */
    public int getVideoSize() {
        return videoResolution;
    }

    public boolean isAutoAdjustBitrate() {
        return autoAdjustBitrate;
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    public int getAutoAdjustStrategy() {
        return autoAdjustStrategy;
    }

    public void setAutoAdjustStrategy(int autoAdjustStrategy) {
        this.autoAdjustStrategy = autoAdjustStrategy;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public boolean isHardwareAcceleration() {
        return hardwareAcceleration;
    }

    public void setHardwareAcceleration(boolean hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public boolean isVideoEncoderXMirror() {
        return videoEncoderXMirror;
    }

    public void setVideoEncoderXMirror(boolean videoEncoderXMirror) {
        this.videoEncoderXMirror = videoEncoderXMirror;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public boolean isTouchFocus() {
        return touchFocus;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public int getWhiteLevel() {
        return whiteLevel;
    }

    public void setWhiteLevel(int whiteLevel) {
        this.whiteLevel = whiteLevel;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /**
     * Same value as getVideoSize; copy pairs this getter with setVideoResolution.
     */
    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getBeautyStyle() {
        return beautyStyle;
    }

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public int getRuddyLevel() {
        return ruddyLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public int getEyeScaleLevel() {
        return eyeScaleLevel;
    }

    public void setEyeScaleLevel(int eyeScaleLevel) {
        this.eyeScaleLevel = eyeScaleLevel;
    }

    public int getFaceVLevel() {
        return faceVLevel;
    }

    public void setFaceVLevel(int faceVLevel) {
        this.faceVLevel = faceVLevel;
    }

    public int getFaceSlimLevel() {
        return faceSlimLevel;
    }

    public void setFaceSlimLevel(int faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
    }
}
