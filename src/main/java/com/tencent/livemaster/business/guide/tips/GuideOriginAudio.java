/*
 * Configures the original-audio guide tip, which is always enabled and appears a limited number of
 * times. A show counter is kept in StoreManager under its preference key: markShown adds one, and
 * shouldShow reads the count back. Layout values come from resources, and the duration is 5000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideOriginAudio extends TipsGuideWindow.TipsConfig {

    public GuideOriginAudio() {
        setEnabled(true);
        setBackgroundRes(R.drawable.new_guide_origin_audio);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_RECORD_ORISOUND));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_76a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_33a));

        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_14a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_9a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_7a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_8a));
    }

    @Override
    public String getPreferenceKey() {
        // This key doubles as the StoreManager key for the show counter.
        return "SHOW_GUIDE_ORIGIN_AUDIO_TIMES";
    }

    @Override
    public void markShown() {
        // Reads the stored count, treating a missing key as 0, then writes back that count plus
        // one.
        StoreManager.putInt(getPreferenceKey(), StoreManager.getInt(getPreferenceKey(), 0) + 1);
    }

    // Shown as long as the stored counter has not gone past 3
    @Override
    public boolean shouldShow() {
        // Worked count: the stored values 0, 1, 2 and 3 pass, so after the fourth markShown the
        // value is 4 and this returns false.
        int times = StoreManager.getInt(getPreferenceKey(), 0);
        return times <= 3;
    }

    @Override
    public int getDuration() {
        return 5000;
    }

}
