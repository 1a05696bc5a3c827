/*
 * Action handler that opens the full ranking screen and ignores its parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.rank.ui.AllRankActivity;

/**
 * 打开全部排行页面
 */
public class AllRankAction extends BaseAction{
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        AllRankActivity.jumpToActivity(context);
        // Returns true on every call, whatever the jump does.
        return true;
    }
}
