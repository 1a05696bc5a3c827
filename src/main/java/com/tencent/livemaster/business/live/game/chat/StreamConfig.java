/*
 * Push settings that add a screen mode to the inherited beauty and live config, and turn quality
 * plus screen mode into a resolution code and a pixel size. getVideoResolution picks the code,
 * getVideoWidth and getVideoHeight map that code to dimensions, and copy builds a new instance
 * through the setters.
 */
package com.tencent.livemaster.business.live.game.chat;

import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.livemaster.business.live.config.BeautyLiveConfig;

/**
 * 推流配置
 */
public class StreamConfig extends BeautyLiveConfig {

    /**
     * Only the value 0 is tested. 0 selects codes 3 to 5, whose tables give width greater than
     * height, and any other value selects codes 0 to 2.
     */
    private int screenMode;

    @Override
    public LiveConfig copyConfig() {
        // Delegates so that callers typed as LiveConfig still get a StreamConfig copy.
        return copy();
    }

    @Override
    public int getVideoResolution() {
        // 根据清晰度和屏幕方向选择分辨率类型
        int resolution = 0;
        // For example, quality 2 with screenMode 0 gives 5, and with screenMode 1 gives 2. Quality
        // 0 with a non-zero screenMode, or any unknown quality, stays 0.
        switch (quality) {
            case 0:
                if (screenMode == 0) {
                    resolution = 3;
                }
                break;
            case 1:
                resolution = (screenMode == 0) ? 4 : 1;
                break;
            case 2:
                resolution = (screenMode == 0) ? 5 : 2;
                break;
            default:
                break;
        }
        return resolution;
    }

    /**
     * 获取视频宽度
     */
    public int getVideoWidth() {
        // Code 5 gives 1280 here and 720 in getVideoHeight. A code outside 0 to 5 matches no case
        // and yields 0.
        int width = 0;

        // 根据视频分辨率计算预览窗口宽、高
        switch (getVideoResolution()) {
            case 0:    // 360P 竖屏
                width = 360;
                break;
            case 1:    // 540P 竖屏
                width = 540;
                break;
            case 2:   // 720P 竖屏
                width = 720;
                break;
            case 3:    // 360P 横屏
                width = 640;
                break;
            case 4:    // 540P 横屏
                width = 960;
                break;
            case 5:   // 720P 横屏
                width = 1280;
                break;
        }

        return width;
    }

    /**
     * 获取视频高度
     */
    public int getVideoHeight() {
        int height = 0;

        // 根据视频分辨率计算预览窗口宽、高
        switch (getVideoResolution()) {
            case 0:    // 360P 竖屏
                height = 640;
                break;
            case 1:    // 540P 竖屏
                height = 960;
                break;
            case 2:   // 720P 竖屏
                height = 1280;
                break;
            case 3:    // 360P 横屏
                height = 360;
                break;
            case 4:    // 540P 横屏
                height = 540;
                break;
            case 5:   // 720P 横屏
                height = 720;
                break;
        }
        return height;
    }

    /**
     * Copies only the settings set below. A setting added to the config must be added here too, or
     * copies handed out by LivePusher and GameLiveController will lose it.
     */
    public StreamConfig copy() {
        StreamConfig cfg = new StreamConfig();

        cfg.setQuality(getQuality());
        cfg.setAutoAdjustBitrate(isAutoAdjustBitrate());
        cfg.setAutoAdjustStrategy(getAutoAdjustStrategy());
        cfg.setVideoBitrate(getVideoBitrate());
        cfg.setMaxVideoBitrate(getMaxVideoBitrate());
        cfg.setMinVideoBitrate(getMinVideoBitrate());
        cfg.setHardwareAcceleration(isHardwareAcceleration());
        cfg.setVideoEncoderXMirror(isVideoEncoderXMirror());
        cfg.setTouchFocus(isTouchFocus());
        cfg.setSkinLevel(getSkinLevel());
        cfg.setWhiteLevel(getWhiteLevel());
        cfg.setBeautyFilter(getBeautyFilter());
        cfg.setVideoFps(getVideoFps());
        cfg.setScreenMode(getScreenMode());

        return cfg;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }
}
