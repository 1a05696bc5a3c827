package com.tencent.livemaster.business.shortvideo.record.logic;

/**
 * The record screen's settings: whether beauty depth changes apply, and the custom encoding
 * values used instead of a recommended quality when a custom video config is set.
 */
public interface RecordConfigService {
    boolean isEnabled();

    boolean isCustomVideoConfig();

    int getAspectRatio();

    int getBitrate();

    int getFps();

    int getGop();

    int getResolution();

    int getRecommendQuality();
}
