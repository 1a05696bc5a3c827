/*
 * Opens HotShortVideoTabActivity for the short-video type string in "type" and reports the action
 * as handled.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.shortvideo.ui.subtab.HotShortVideoTabActivity;

/**
 * 热门玩视类型列表
 */
public class HotShortVideoDetailAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        // The type is passed unchecked; a Map without the key passes null.
        HotShortVideoTabActivity.jumpToActivity(context,
                getString(params, "type"));
        return true;
    }
}
