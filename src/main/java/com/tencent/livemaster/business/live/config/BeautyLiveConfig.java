package com.tencent.livemaster.business.live.config;

import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;

/**
 * A push config that starts from the stored beauty levels, with a quality and a beauty filter of
 * its own.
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

    public int getBeautyFilter() {
        return beautyFilter;
    }

    public void setBeautyFilter(int beautyFilter) {
        this.beautyFilter = beautyFilter;
    }
}
