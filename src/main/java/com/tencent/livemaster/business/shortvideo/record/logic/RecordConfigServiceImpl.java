package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;

/**
 * Beauty depth changes are applied by default. No custom video config is set, so the encoding
 * values are those of a default VideoConfig and the recorder follows its recommended quality.
 */
public class RecordConfigServiceImpl implements RecordConfigService {
    private boolean enabled = true;
    private final VideoConfig defaults = new VideoConfig();

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isCustomVideoConfig() {
        return false;
    }

    @Override
    public int getAspectRatio() {
        return defaults.getAspectRatio();
    }

    @Override
    public int getBitrate() {
        return defaults.getBiteRate();
    }

    @Override
    public int getFps() {
        return defaults.getFps();
    }

    @Override
    public int getGop() {
        return defaults.getGop();
    }

    @Override
    public int getResolution() {
        return defaults.getRecordResolution();
    }

    @Override
    public int getRecommendQuality() {
        return defaults.getRecommendQuality();
    }
}
