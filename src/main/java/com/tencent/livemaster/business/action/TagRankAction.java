/*
 * Opens the tag ranking list with the tag and activity_id from the parameters and returns true.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.tag.ui.TagRankListActivity;

public class TagRankAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        TagRankListActivity.jumpActivity(context, getString(params, "tag"), getString(params, "activity_id"));
        return true;
    }
}
