/*
 * Wraps one TXLivePusher, applies a StreamConfig to it and passes the SDK's push callbacks on to a
 * single external listener. The constructor registers this wrapper as the SDK listener.
 * setStreamConfig translates a changed config into a reused TXLivePushConfig plus beauty and face
 * settings. Pausing also mutes audio, and it is tracked in a local flag rather than asked of the
 * SDK.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

/**
 * 直播推流器
 *
 */
public class LivePusher implements ITXLivePushListener {
    private TXLivePusher pusher;
    private ITXLivePushListener externalListener;
    /**
     * Created on the first apply and reused afterwards, so a setting skipped by a later apply
     * keeps its earlier value.
     */
    private TXLivePushConfig pushConfig;
    private StreamConfig streamConfig;
    // 推流地址
    private String pushUrl;
    /**
     * Changed only by pausePush and resumePush; stopPushing leaves it as it is.
     */
    private boolean paused;

    public LivePusher(Context context) {
        pusher = new TXLivePusher(context);
        // Until clearPushListener runs, every SDK callback comes here and is passed on to
        // externalListener.
        pusher.setPushListener(this);
    }

    public void startScreenCapture() {
        pusher.startScreenCapture();
    }

    public void stopScreenCapture() {
        pusher.stopScreenCapture();
    }

    public int startPushing(String url) {
        pushUrl = url;
        // Stores the URL and returns the SDK's start result unchanged.
        return pusher.startPusher(url);
    }

    public void stopPushing() {
        pusher.stopPusher();
    }

    public void clearPushListener() {
        pusher.setPushListener(null);
    }

    public boolean isPushing() {
        return (pusher != null) && pusher.isPushing();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pausePush() {
        pusher.pausePusher();
        // Muting follows the pause so audio is silenced too, and resumePush undoes both steps
        // before clearing the flag.
        pusher.setMute(true);
        paused = true;
    }

    public void resumePush() {
        pusher.resumePusher();
        pusher.setMute(false);
        paused = false;
    }

    public void setStreamConfig(StreamConfig streamConfig) {
        // Null configs and configs equal to the current one are ignored, so the SDK is
        // reconfigured only when equals reports a change.
        if ((streamConfig != null) && !streamConfig.equals(this.streamConfig)) {
            this.streamConfig = streamConfig;
            applyPushConfig();
        }
    }

    private void applyPushConfig() {
        StreamConfig config = this.streamConfig;

        if (pushConfig == null) {
            pushConfig = new TXLivePushConfig();
        }

        // 设置分辨率
        pushConfig.setVideoResolution(config.getVideoResolution());

        // 设置自适应码率
        pushConfig.setAutoAdjustBitrate(config.isAutoAdjustBitrate());
        pushConfig.setAutoAdjustStrategy(config.getAutoAdjustStrategy());
        // 设置固定码率
        pushConfig.setVideoBitrate(config.getVideoBitrate());
        // 设置最大码率
        pushConfig.setMaxVideoBitrate(config.getMaxVideoBitrate());
        // 设置最小码率
        pushConfig.setMinVideoBitrate(config.getMinVideoBitrate());

        // 设置硬件加速
        boolean enableHwAccel = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && config.isHardwareAcceleration();
        // Hardware acceleration is requested only on API 18 (JELLY_BEAN_MR2) or later and only if
        // the config asks for it, and it is sent as 1 or 0.
        pushConfig.setHardwareAcceleration(enableHwAccel ? 1 : 0);
        pushConfig.setVideoEncoderXMirror(config.isVideoEncoderXMirror());
        pushConfig.setTouchFocus(config.isTouchFocus());

        int fps = config.getVideoFps();
        // A non-positive fps leaves the value already in the reused config, which on the first
        // apply is whatever a new TXLivePushConfig holds.
        if (fps > 0) {
            pushConfig.setVideoFPS(fps);
        }

        Logger.info("ANCHOR_MODULE", "setTXLivePushConfig, resolution = " + config.getVideoResolution() + ", autoAdjustBitrate = " + config.isAutoAdjustBitrate()
                + ", autoAdjustStrategy = " + config.getAutoAdjustStrategy()
                + ", bitrate = " + config.getVideoBitrate() + ", maxBitrate = " + config.getMaxVideoBitrate() + ", minBitrate = " + config.getMinVideoBitrate() + ", fps = " + config.getVideoFps()
                + ", hw = " + enableHwAccel);
        // The config goes to the SDK before the beauty and face calls. It is the same object on
        // every apply.
        pusher.setConfig(pushConfig);

        Logger.info("ANCHOR_MODULE", "setBeautyConfig, beautyStyle = " + config.getBeautyStyle() + ", skinLevel = " + config.getSkinLevel() + ", whiteLevel = " + config.getWhiteLevel()
                + ", ruddyLevel = " + config.getRuddyLevel() + ", eyeScaleLevel = " + config.getEyeScaleLevel() + ", faceVLevel = " + config.getFaceVLevel());
        pusher.setBeautyFilter(config.getBeautyStyle(), config.getSkinLevel(), config.getWhiteLevel(), config.getRuddyLevel());

        pusher.setEyeScaleLevel(config.getEyeScaleLevel());
        pusher.setFaceVLevel(config.getFaceVLevel());
        pusher.setFaceSlimLevel(config.getFaceSlimLevel());
    }

    /**
     * Hands out a copy, so changes must come back through setStreamConfig. A non-null config must
     * have been set first, since copy is called on it.
     */
    public StreamConfig getStreamConfig() {
        return streamConfig.copy();
    }

    public void setExternalListener(ITXLivePushListener externalListener) {
        this.externalListener = externalListener;
    }

    @Override
    public void onPushEvent(int evtId, Bundle bundle) {
        // With no external listener, SDK events are dropped.
        if (externalListener != null) {
            externalListener.onPushEvent(evtId, bundle);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        if (externalListener != null) {
            externalListener.onNetStatus(bundle);
        }
    }
}
