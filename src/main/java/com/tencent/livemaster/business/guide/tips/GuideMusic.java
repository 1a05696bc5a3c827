/*
 * Configures the add-music guide tip. Whether it is enabled comes from the constructor argument,
 * and the rest of its background, text, size and padding comes from resources. Its overrides give
 * the preference key and a duration of 3000.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideMusic extends TipsGuideWindow.TipsConfig {

    public GuideMusic(boolean isOpenChooseClass) {
        // Enabled state is taken straight from the caller's flag, so a false argument still builds
        // the full layout.
        setEnabled(isOpenChooseClass);
        setBackgroundRes(R.drawable.new_guide_music_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_ADD_MUSIC));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_87a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_29a));

        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_13a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_9a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_5a));
    }

    @Override
    public String getPreferenceKey() {
        return "SHOW_GUIDE_MUSIC";
    }


    @Override
    public int getDuration() {
        // Shares its 3000 duration with the tag and start-live tips.
        return 3000;
    }

}
