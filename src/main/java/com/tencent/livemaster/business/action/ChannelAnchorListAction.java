/*
 * Opens the channel anchor list for the channel whose id is read from the "channelId" string
 * parameter.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.channel.ui.AnchorListActivity;

/**
 * 频道-主播列表
 */
public class ChannelAnchorListAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        int channelId = 0;
        try {
            // A missing or non-numeric id, such as null or "abc", throws NumberFormatException.
            // The exception is printed and channelId stays 0, and that 0 is still passed to the
            // activity.
            channelId = Integer.parseInt(getString(params, "channelId"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AnchorListActivity.jumpToActivity(context, channelId);
        return false;
    }
}
