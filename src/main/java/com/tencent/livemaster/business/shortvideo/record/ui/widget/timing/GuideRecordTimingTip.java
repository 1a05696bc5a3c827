/*
 * Configures the guide tip shown over the timing slider. The constructor takes its background,
 * localized text, size and padding from resources, and the overrides return a display duration of
 * 3000 and a fixed preference key.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget.timing;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow.TipsConfig;

/**
 * 选择定时模式的提示浮层
 */

public class GuideRecordTimingTip extends TipsConfig {
    public GuideRecordTimingTip() {
        setBackgroundRes(R.drawable.guide_record_timing);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_FIXEDPOINT_RECORD));
        setWidth(LanguageHelper.getDimen(R.dimen.dimen_73a));
        setHeight(LanguageHelper.getDimen(R.dimen.dimen_24a));
        setPaddingTop(LanguageHelper.getDimen(R.dimen.dimen_9a));
        setPaddingLeft(LanguageHelper.getDimen(R.dimen.dimen_5a));
        setPaddingRight(LanguageHelper.getDimen(R.dimen.dimen_9a));
        setPaddingBottom(LanguageHelper.getDimen(R.dimen.dimen_6a));
    }

    @Override
    public int getDuration() {
        return 3000;
    }

    /**
     * Every instance returns the same key string.
     */
    @Override
    public String getPreferenceKey() {
        return "KEY_SHOW_GUIDE_RECORD_TIMING";
    }
}
