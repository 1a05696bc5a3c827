/*
 * Opens the channel list, choosing between the two jumpToActivity overloads by whether a
 * "location" classify code is present.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.channel.ui.ChannelListActivity;

/**
 * 频道列表页，带 location 时打开对应分类的列表
 */
public class ChannelListAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String classifyCode = getString(params, "location");
        // A null or empty location opens the default list. Any other value is passed through as
        // the classify code of the list to open.
        if (StringUtil.isEmpty(classifyCode)) {
            ChannelListActivity.jumpToActivity(context);
        } else {
            ChannelListActivity.jumpToActivity(context, classifyCode);
        }

        // Returns false on both paths.
        return false;
    }
}
