/*
 * Configures the follow guide tip. The constructor fills in its background, localized text, size
 * and padding, all taken from resources. The overrides supply its preference key and a duration of
 * 5000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideFollow extends TipsGuideWindow.TipsConfig {

    public GuideFollow() {
        setBackgroundRes(R.drawable.new_guide_follow_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_FOLLOW));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_51a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_34a));

        // Padding is set through LanguageHelper like the size, so no dimension is a literal.
        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_18a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_7a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_11a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_5a));
    }

    @Override
    public String getPreferenceKey() {
        // A string key that belongs to this tip alone; each tip class returns a different one.
        return "SHOW_GUIDE_FOLLOW";
    }

    @Override
    public int getDuration() {
        return 5000;
    }
}
