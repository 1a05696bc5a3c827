/*
 * Finishes the calling page when it is a WebActivity that ViewUtils reports as alive; for any
 * other context it does nothing.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;

import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.livemaster.business.web.WebActivity;

public class CloseTopPageAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        if (ViewUtils.isContextAlive(context)) {
            // Other activity types are left open even when they are alive.
            if (context instanceof WebActivity) {
                ((WebActivity) context).finish();
            }
        }
        // Returns false whether or not anything was closed.
        return false;
    }
}
