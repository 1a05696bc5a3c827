package com.tencent.livemaster.business.shortvideo.common;

import android.os.Build;

import com.tencent.ibg.voov.analytics.EventReporter;

/**
 * The ServiceLocator's ShortVideoCommonService, served by ShortVideoRepository. Recording and
 * editing need the media codec surface input of Android 4.3 (API 18) and later.
 */
public class ShortVideoCommonServiceImpl extends ShortVideoRepository implements ShortVideoCommonService {

    private static final int MIN_SDK = 18;

    private Boolean supported;

    @Override
    public void init() {
        supported = Build.VERSION.SDK_INT >= MIN_SDK;
    }

    @Override
    public boolean isShortVideoSupported() {
        if (supported == null) {
            init();
        }
        return supported;
    }

    @Override
    public void reportTag(String tag) {
        EventReporter.create("click_event").setEventKey("SHORTVIDEO_CUSTOM_TAG").setTag(tag).report();
    }
}
