/*
 * Push action that runs its content JSON through ActionProcessor instead of posting a
 * notification.
 */
package com.tencent.livemaster.business.push.action;

import android.content.Context;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.business.action.ActionProcessor;

public class UploadLogAction extends PushAction {

    protected static String actionName = "LMUploadLogAction";

    public UploadLogAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }

    /**
     * Empty content does nothing, and checkForeground is not consulted here.
     */
    @Override
    public void handle(Context context) {
        if (!StringUtil.isEmpty(content)) {
            ActionProcessor.executeFromJson(context, content);
        }
    }
}
