/*
 * Opens the main search screen and ignores the action's parameters.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.search.ui.MainSearchActivity;

public class SearchAction extends BaseAction {

    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        MainSearchActivity.jumpToActivity(context);
        // Returns false after starting the jump.
        return false;
    }
}
