/*
 * Opens TagShortVideoActivity with a title, a type and a params string taken from the action
 * parameters, falling back to a localized default title.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.tag.TagShortVideoActivity;

/**
 * 玩视类目列表
 */
public class CategoryShortVideoListAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String title = getString(params, "title");
        // A null title (from a Map without the key) or an empty one is replaced by the
        // recommend-short-video string resource.
        if (StringUtil.isEmpty(title)) {
            title = LanguageHelper.getString(R.string.ID_HOMEPAGE_RECOMMEND_SHORTVIDEO_TITLE);
        }
        TagShortVideoActivity.jumpToActivity(context, title,
                getString(params, "type"), getString(params, "params"));
        // Returns true, so dispatch reports the action as handled.
        return true;
    }
}
