/*
 * Configures the share guide tip. The constructor sets its background, localized text, size and
 * padding from resources, and the overrides give its preference key and a duration of 5000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideShare extends TipsGuideWindow.TipsConfig {

    public GuideShare() {
        setBackgroundRes(R.drawable.new_guide_share_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_SHARE));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_57a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_34a));

        // The top, left and bottom padding match the follow tip; only the right padding differs.
        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_18a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_7a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_9a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_5a));
    }

    @Override
    public String getPreferenceKey() {
        // A string key that belongs to this tip alone.
        return "SHOW_GUIDE_SHARE";
    }

    @Override
    public int getDuration() {
        return 5000;
    }
}
