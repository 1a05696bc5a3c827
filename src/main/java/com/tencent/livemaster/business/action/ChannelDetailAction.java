/*
 * Opens ChannelHomeActivity for a channel id parsed from "channelId", passing along the
 * "channelName" and "channelHeadKey" strings.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;

/**
 * 频道主页
 */
public class ChannelDetailAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        int channelId = 0;
        try {
            // "12" gives 12, while "" or null fails to parse and leaves the id at 0. The page
            // opens in either case.
            channelId = Integer.parseInt(getString(params, "channelId"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ChannelHomeActivity.jumpToActivity(context, channelId,
                getString(params, "channelName"), getString(params, "channelHeadKey"));
        // Returns false whatever the outcome.
        return false;
    }
}
