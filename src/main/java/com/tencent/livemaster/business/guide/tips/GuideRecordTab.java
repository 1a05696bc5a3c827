/*
 * Configures the record-tab guide tip. Its size and padding come from resources, and its overrides
 * make it stay up: the duration is 0, it cannot be dismissed, and shouldShow is always true.
 */
package com.tencent.livemaster.business.guide.tips;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.guide.TipsGuideWindow;

public class GuideRecordTab extends TipsGuideWindow.TipsConfig {

    public GuideRecordTab() {
        setBackgroundRes(R.drawable.new_guide_record_bg);
        setText(LanguageHelper.getString(R.string.ID_GUIDE_TIPS_START_RECORD));
        setWidth(LanguageHelper.getDimension(R.dimen.dimen_67a));
        setHeight(LanguageHelper.getDimension(R.dimen.dimen_47a));

        setPaddingTop(LanguageHelper.getDimension(R.dimen.dimen_20a));
        setPaddingLeft(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingRight(LanguageHelper.getDimension(R.dimen.dimen_5a));
        setPaddingBottom(LanguageHelper.getDimension(R.dimen.dimen_8a));
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isDismissible() {
        // Returns false, which is the only override of this kind among these tips.
        return false;
    }

    @Override
    public boolean shouldShow() {
        // Returns true with no check, so no stored preference value can hide this tip.
        return true;
    }

    @Override
    public String getPreferenceKey() {
        return "SHOW_GUIDE_RECORD_TAB";
    }

}
