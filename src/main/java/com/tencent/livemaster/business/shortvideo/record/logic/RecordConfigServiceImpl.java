package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.VideoConfig;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoModelHolder;

/**
 * Beauty depth changes are applied by default. The toolkit's KEY_VIDEO_CONFIG switch makes the
 * video config custom; the encoding values are those TCVideoSettingActivity keeps in
 * ShortVideoModelHolder.
 */
public class RecordConfigServiceImpl implements RecordConfigService {
    private boolean enabled = true;

    private static VideoConfig config() {
        return ShortVideoModelHolder.getInstance().getModel();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isCustomVideoConfig() {
        return StoreManager.getBoolean("KEY_VIDEO_CONFIG", false);
    }

    @Override
    public int getAspectRatio() {
        return config().getAspectRatio();
    }

    @Override
    public int getBitrate() {
        return config().getBiteRate();
    }

    @Override
    public int getFps() {
        return config().getFps();
    }

    @Override
    public int getGop() {
        return config().getGop();
    }

    @Override
    public int getResolution() {
        return config().getRecordResolution();
    }

    @Override
    public int getRecommendQuality() {
        return config().getRecommendQuality();
    }
}
