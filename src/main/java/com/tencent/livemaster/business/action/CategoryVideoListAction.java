/*
 * Opens CategoryVideoListActivity with the "title", "type" and "params" strings from the action
 * parameters, passed through without any check.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.discovery.ui.CategoryVideoListActivity;

/**
 * 发现类目列表
 */
public class CategoryVideoListAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        CategoryVideoListActivity.jumpActivity(context, getString(params, "title"),
                getString(params, "type"), getString(params, "params"));
        // Returns false even though the page is opened, so dispatch reports the action as not
        // handled.
        return false;
    }
}
