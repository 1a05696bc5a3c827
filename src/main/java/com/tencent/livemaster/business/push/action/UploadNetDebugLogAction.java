/*
 * Push action that asks the net debug provider to report its log instead of notifying.
 */
package com.tencent.livemaster.business.push.action;

import android.content.Context;

import com.tencent.livemaster.business.account.ServiceLocator;

public class UploadNetDebugLogAction extends PushAction {

    protected static String actionName = "LMUploadNetDebugLogAction";

    public UploadNetDebugLogAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }

    /**
     * checkForeground is not consulted here, although ActionFactory sets it true for this type.
     */
    @Override
    public void handle(Context context) {
        ServiceLocator.getNetDebugProvider().reportLog("");
    }
}
