/*
 * Configures the start-live guide tip. The constructor sets its background, localized text, size
 * and padding from resources, and the overrides give its preference key and a duration of 3000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideLiveButton extends TipsGuideWindow.TipsConfig {

    public GuideLiveButton() {
        setBackgroundRes(R.drawable.new_guide_start_live_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_START_LIVE));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_57a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_27a));

        // The setters can run in any order; each one sets its own edge.
        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_12a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_8a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_5a));
    }

    @Override
    public String getPreferenceKey() {
        return "SHOW_GUIDE_LIVE_BUTTON";
    }

    @Override
    public int getDuration() {
        // Shorter than the 5000 used by the follow and share tips.
        return 3000;
    }
}
