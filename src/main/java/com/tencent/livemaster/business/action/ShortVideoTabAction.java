/*
 * Opens the short video tab screen with a title, a starting tab and a location taken from the
 * parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.tag.subtab.ShortVideoTabActivity;

public class ShortVideoTabAction extends BaseAction{
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String title = getString(params, "title");
        int tabIndex = 0;
        // tab_index defaults to 0 when absent or empty. Otherwise it is parsed as a decimal
        // integer, so "2" selects tab 2.
        if (!StringUtil.isEmpty(getString(params, "tab_index"))) {
            tabIndex = Integer.parseInt(getString(params, "tab_index"));
        }
        // An empty title falls back to the localized recommended short video title.
        ShortVideoTabActivity.jumpToActivity(context, StringUtil.isEmpty(title) ? LanguageHelper.getString(R.string.ID_HOMEPAGE_RECOMMEND_SHORTVIDEO_TITLE) : title, tabIndex, getString(params, "location"));
        return true;
    }
}
