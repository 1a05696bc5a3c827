/*
 * Opens the viewing-history screen. It can handle an action whenever a non-null context is given.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.history.ui.HistoryActivity;

public class HistoryAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        HistoryActivity.jumpToActivity(context);
        // Returns false after the jump; params and callback are unused.
        return false;
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        return context != null;
    }
}
