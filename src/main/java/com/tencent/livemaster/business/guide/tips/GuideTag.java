/*
 * Configures the add-tag guide tip. Its enabled state comes from the constructor argument, as
 * GuideMusic's does. Its background, text, size and padding come from resources, and its overrides
 * give the preference key and a duration of 3000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideTag extends TipsGuideWindow.TipsConfig {

    public GuideTag(boolean isOpenChooseClass) {
        // The flag is applied first; the layout setters below run whatever its value.
        setEnabled(isOpenChooseClass);
        setBackgroundRes(R.drawable.new_guide_tag_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_ADD_TAG));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_82a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_31a));

        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_12a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_8a));
    }

    @Override
    public String getPreferenceKey() {
        return "SHOW_GUIDE_TAG";
    }

    @Override
    public int getDuration() {
        // Same duration as the music and start-live tips.
        return 3000;
    }
}
