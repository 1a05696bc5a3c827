/*
 * Turns a received push into a PushAction subclass chosen by its action type string.
 * parseActionType reads the type from the payloads, the first switch maps it to a number, and the
 * second maps that number to a class and a checkForeground flag. A payload with no type gives
 * null, while a non-empty type that matches no case gives a plain PushAction that does not check
 * the foreground.
 */
package com.tencent.livemaster.business.push.action;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import org.json.JSONObject;

public class ActionFactory {

    /**
     * Being static synchronized, concurrent pushes are built one at a time under the class lock.
     */
    public static synchronized PushAction create(String title, String content, String customContent) {
        PushAction pushAction = null;
        String actionType = parseActionType(content, customContent);

        if (!StringUtil.isEmpty(actionType)) {
            // -1 means no known type and falls to the default case below; for example,
            // LMPushConfirmAction maps to 5 and builds a PushConfirmAction with checkForeground
            // true.
            int action = -1;
            switch (actionType) {
                case "LMPageAction_RoomPage":
                    action = 0;
                    break;
                case "LMPageAction_Message":
                    action = 1;
                    break;
                case "LMPageAction_ShortVideoDetail":
                    action = 2;
                    break;
                case "LMUploadLogAction":
                    action = 3;
                    break;
                case "LMUploadNetDebugLogAction":
                    action = 4;
                    break;
                case "LMPushConfirmAction":
                    action = 5;
                    break;
                case "LMEnterMultiChatAction":
                    action = 6;
                    break;
                case "LMPageAction_MultiChatList":
                    action = 7;
                    break;
                default:
                    break;
            }

            switch (action) {
                case 0:
                    pushAction = new RoomPageAction(title, content, customContent, true);
                    break;
                case 1:
                    pushAction = new PageMessageAction(title, content, customContent, false);
                    break;
                case 2:
                    pushAction = new ShortVideoDetailAction(title, content, customContent, false);
                    break;
                case 3:
                    pushAction = new UploadLogAction(title, content, customContent, false);
                    break;
                case 4:
                    pushAction = new UploadNetDebugLogAction(title, content, customContent, true);
                    break;
                case 5:
                    pushAction = new PushConfirmAction(title, content, customContent, true);
                    break;
                // The multi-chat types 6 and 7 get the base class, but with checkForeground true,
                // unlike unknown types.
                case 6:
                    pushAction = new PushAction(title, content, customContent, true);
                    break;
                case 7:
                    pushAction = new PushAction(title, content, customContent, true);
                    break;
                default:
                    pushAction = new PushAction(title, content, customContent, false);
                    break;
            }

        }
        return pushAction;
    }

    // the actiontype in content takes precedence over the one nested in customContent
    private static String parseActionType(String content, String customContent) {
        // Stays empty when neither payload contains the text actiontype, and create then returns
        // null.
        String actionType = "";

        JSONObject params;
        String action;
        // Here the type is nested: the action field is itself JSON text, so an action of
        // {"actiontype":"LMUploadLogAction"} yields LMUploadLogAction.
        if (PushAction.isActionUrl(customContent)) {
            params = JsonUtil.parseJsonObject(customContent);
            action = JsonUtil.getString(params, "action");
            actionType = JsonUtil.getString(JsonUtil.parseJsonObject(action), "actiontype");
        }
        // In content, actiontype sits at the top level of the JSON.
        if (PushAction.isActionJson(content)) {
            params = JsonUtil.parseJsonObject(content);
            actionType = JsonUtil.getString(params, "actiontype");
        }
        return actionType;
    }

}
