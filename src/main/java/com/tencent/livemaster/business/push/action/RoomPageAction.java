/*
 * Room-page push action with base behavior; created with checkForeground true, so it notifies only
 * while the app is in the background.
 */
package com.tencent.livemaster.business.push.action;

public class RoomPageAction extends PushAction {

    protected static String actionName = "LMPageAction_RoomPage";

    public RoomPageAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }

}
