/*
 * Keeps a context, an anchor view and a tip view. show places a guide tag on the anchor once it is
 * laid out. It does this only while the context's activity is alive and an anchor was given, and
 * passes showSpecial into the tag.
 */
package com.tencent.livemaster.business.tips.display;

import android.content.Context;
import android.view.View;

import com.tencent.livemaster.business.guide.GuideWindowHelper;
import com.tencent.livemaster.business.guide.tips.GuideTag;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class TipsShower {
    private Context context;
    private View anchorView;
    private View tipView;

    public TipsShower(Context context, View anchor, View tip) {
        this.context = context;
        this.anchorView = anchor;
        this.tipView = tip;
    }

    /**
     * 显示引导
     */
    public void show(boolean showSpecial) {
        if (ActivityUtils.isActivityAlive(context)) {
            GuideTag guideTag = new GuideTag(showSpecial);
            if (anchorView != null) {
                GuideWindowHelper.showWhenLaidOut(anchorView, guideTag, 1, 3);
            }
        }
    }

}
