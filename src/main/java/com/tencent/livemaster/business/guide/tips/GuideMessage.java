/*
 * Configures the like guide tip. The constructor sets its background, localized text, size and
 * padding from resources, and the overrides give its preference key and a duration of 0.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideMessage extends TipsGuideWindow.TipsConfig {

    public GuideMessage() {
        setBackgroundRes(R.drawable.new_guide_like_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_LIKE));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_58a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_36a));

        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_18a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_7a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_7a));
        // The right and bottom padding share one dimension, unlike most other tips here.
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_7a));
    }

    @Override
    public String getPreferenceKey() {
        return "SHOW_GUIDE_MESSAGE";
    }

    @Override
    public int getDuration() {
        // Returns 0, where most tips return 3000 or 5000.
        return 0;
    }

}
