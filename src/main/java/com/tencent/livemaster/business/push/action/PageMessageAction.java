/*
 * Message-page push action with base behavior; created with checkForeground false, so it always
 * notifies.
 */
package com.tencent.livemaster.business.push.action;

public class PageMessageAction extends PushAction {

    protected static String actionName = "LMPageAction_Message";

    public PageMessageAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }
}
