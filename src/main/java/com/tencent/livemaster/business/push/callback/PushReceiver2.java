/*
 * Receives raw pushes and builds an action through ActionFactory. It records that action's text as
 * the push id, then reports the push and handles it with the application context.
 */
package com.tencent.livemaster.business.push.callback;


import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.livemaster.business.push.action.ActionFactory;
import com.tencent.livemaster.business.push.action.PushAction;

public class PushReceiver2 extends RequestManager implements PushCallback {

    private String pushId = "";

    @Override
    public void onReceive(final String title, final String content, final String customContent) {
        Logger.info("PUSH_MESSAGE", " title=" + title + " content =" + content + "  customContent=" + customContent);
        // A push with both payloads empty is only logged, and a null action, meaning no actiontype
        // was found, is skipped.
        if (!StringUtil.isEmpty(content) || !StringUtil.isEmpty(customContent)) {
            PushAction action = ActionFactory.create(title, content, customContent);
            if (action != null) {
                // A null action text is stored as empty, the same value pushId holds before any
                // push.
                pushId = action.getAction() == null ? "" : action.getAction();
                action.report();
                action.handle(AppContext.getContext());
                Logger.info("PUSH_MESSAGE", " filter=" + action.isCheckForeground());
            }
        }
    }

    @Override
    public String getPushId() {
        return pushId;
    }
}
