/*
 * Routes messages from an embedded web page to native handlers. handleWebAction parses the JSON
 * string, switches on its actiontype, and then either calls a WebActionCallback method directly or
 * runs a private helper that reads the nested actionparam object. Requests and follow operations
 * answer the page later. They build a javascript: snippet that emits an event on the page's bridge
 * object and hand it to callback.evaluateJs. Every value placed in such a snippet goes through
 * escapeJsString first, so it stays inside its single-quoted literal.
 */
package com.tencent.livemaster.business.widget.dialog;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.dialog.action.RequestResultCallback;
import com.tencent.livemaster.business.widget.dialog.action.WebActionCallback;
import com.tencent.livemaster.business.widget.dialog.web.WebBridge;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * web 事件分发器
 */
public class WebActionDispatcher {

    /**
     * Returns true when actiontype matches one of the handled names and false otherwise, so a
     * caller can fall back to other handling. The result says nothing about whether the action
     * later succeeds.
     */
    public static boolean handleWebAction(final WebActionCallback callback, final String params) {
        boolean isAction = true;
        Logger.info("PUSH_WEB_MESSAGE", "web-action ：" + params);
        final JSONObject contentObj = JsonUtil.parseJsonObject(params);
        String actionType = JsonUtil.getString(contentObj, "actiontype");
        switch (actionType) {
            case "LMWebSendRequest":
                sendWebRequest(callback, contentObj);
                break;

            // Following needs a logged-in user. The listener is set before login is called, and
            // followUser runs only from onLoginSuccess, so this code sends the page no reply if
            // login does not succeed.
            case "LMWebFollowOperationAction":
                LoginManager2.getInstance()
                        .setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                followUser(callback, contentObj);
                            }
                        })
                        .login(AppContext.getContext());
                break;

            case "LMWebCloseCurrentPage":  // web端触发关闭
                callback.closeCurrentPage(contentObj);
                break;

            case "LMShowToastAction":  // 显示toast
                showToast(contentObj);
                break;

            case "LMWebCurrentPageSetVisible": // 设置当前页面可见性
                callback.setCurrentPageVisible(contentObj);
                break;

            case "LMWebShowCoinAnimation":
                callback.showCoinAnimation(contentObj);
                break;

            case "LMWebFinishLoad":
                callback.onFinishLoad();
                break;

            // The three report actions share one parser and differ only in the mode string, which
            // reportEvent maps to sendNow, push or a page-begin call.
            case "LMWebReportEventImmediately":
                reportEvent(contentObj, "now");
                break;

            case "LMWebReportPage":
                reportEvent(contentObj, "page");
                break;

            case "LMWebReportEvent":
                reportEvent(contentObj, "event");
                break;

            default:
                isAction = false;
                break;
        }

        return isAction;
    }

    /**
     * 发送web请求，并把结果回传给页面
     */
    private static void sendWebRequest(final WebActionCallback callback, JSONObject contentObj) {

        // The page matches replies to requests by reqToken. cmd and subcmd are sent back as
        // decimal strings, so cmd 12 becomes '12'.
        RequestResultCallback requestCallback = new RequestResultCallback() {
            @Override
            public void onResponse(int cmd, int subcmd, String reqToken, byte[] data) {
                if (callback != null) {
                    // WebBridge has already Base64-encoded the data. Base64 DEFAULT output ends
                    // with a newline, which trim removes, and escapeJsString escapes any inner
                    // line breaks.
                    String jsString = String.format(
                            "javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('RequestSuccess', '%s', '%s', '%s', '%s'))",
                            escapeJsString(reqToken), "" + cmd, "" + subcmd,
                            escapeJsString(WebBridge.bytesToString(data).trim()));
                    callback.evaluateJs(jsString);
                }
            }
        };
        dispatchRequest(requestCallback, contentObj);
    }

    /**
     * 用户关注逻辑
     */
    private static void followUser(final WebActionCallback callback, JSONObject contentObj) {
        // actionparam must carry uid, op and token. op 1 means follow and any other value means
        // unfollow, as the boolean passed below shows.
        final JSONObject actionParams = JsonUtil.getJsonObject(contentObj, "actionparam");
        final String uid = JsonUtil.getString(actionParams, "uid");
        final int op = JsonUtil.getInt(actionParams, "op");
        final String reqToken = JsonUtil.getString(actionParams, "token");

        // Long.valueOf parses uid, so uid must be a decimal number string.
        ServiceLocator.getFollowService().followUser(null, op == 1, Long.valueOf(uid),
                new FollowCallback() {
                    @Override
                    public void queryFollowStatusSuccess(long l, boolean b) {
                    }

                    @Override
                    public void onFollowSuccess(long tinyId, boolean followedStatus, int type) {
                        if (callback != null) {
                            callback.evaluateJs(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('FollowSuccess', '%s', '%s', '%s'))",
                                    escapeJsString(reqToken), String.valueOf(op), escapeJsString(uid)));
                        }
                    }

                    // A reported failure and a timeout both emit FollowFailure with the same three
                    // arguments as FollowSuccess, so the page cannot tell the two apart.
                    @Override
                    public void onRequestFailed(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.evaluateJs(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('FollowFailure', '%s', '%s', '%s'))",
                                    escapeJsString(reqToken), String.valueOf(op), escapeJsString(uid)));
                        }
                    }

                    @Override
                    public void onRequestTimeOut() {
                        if (callback != null) {
                            callback.evaluateJs(String.format("javascript:void(window.VOOVJSBridge && typeof window.VOOVJSBridge.emit === 'function' && window.VOOVJSBridge.emit('FollowFailure', '%s', '%s', '%s'))",
                                    escapeJsString(reqToken), String.valueOf(op), escapeJsString(uid)));
                        }
                    }
                });
    }

    /**
     * 显示toast
     */
    private static void showToast(JSONObject contentObj) {
        // toast_type picks both the style and the path. success, fail and alert show a toast with
        // toast_wording, jump posts a notification that also carries toast_action, and any other
        // value shows nothing.
        JSONObject actionParams = JsonUtil.getJsonObject(contentObj, "actionparam");
        Logger.debug("JS_Action", "toast_type  " + JsonUtil.getString(actionParams, "toast_type"));
        String toastWording = JsonUtil.getString(actionParams, "toast_wording");
        String toastType = JsonUtil.getString(actionParams, "toast_type");
        // The first switch maps the string to a code (success 0, fail 1, alert 2, jump 3,
        // otherwise -1), and the second switch acts on that code. Code -1 has no case.
        int type;
        switch (toastType) {
            case "fail":
                type = 1;
                break;
            case "alert":
                type = 2;
                break;
            case "jump":
                type = 3;
                break;
            case "success":
                type = 0;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                ToastBuilder.success(toastWording).show();
                break;
            case 1:
                ToastBuilder.warning(toastWording).show();
                break;
            case 2:
                ToastBuilder.info(toastWording).show();
                break;
            case 3:
                NotificationHelper.notifyMessage(toastWording, JsonUtil.getString(actionParams, "toast_action"));
                break;
        }
    }

    /**
     * 转义为 JavaScript 单引号字符串内容
     */
    private static String escapeJsString(String value) {
        // Each listed character is replaced by a backslash, the letter u and four lowercase hex
        // digits, and all other characters are copied. A single quote, code 0x27, becomes
        // backslash, u, 0027, so the value cannot close the surrounding quoted literal. A null
        // input returns null.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Values below 0x20 are the control characters. 0x2028 and 0x2029 are included because
            // older JavaScript engines treat them as line terminators that end a string literal.
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '&' || c == '%' || c == '\u2028' || c == '\u2029' || c == 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Hands only the actionparam object to WebBridge, which reads the req_* fields from it.
     */
    private static void dispatchRequest(RequestResultCallback callback, JSONObject contentObj) {
        JSONObject json = JsonUtil.getJsonObject(contentObj, "actionparam");
        WebBridge.dispatchRequest(callback, json);
    }

    /**
     * The caller fixes type to now, event or page. eventparam is a string, passed as-is to
     * putAttributes for the first two and parsed as a JSON object for page.
     */
    private static void reportEvent(JSONObject jsonObject, String type) {
        final JSONObject actionParams = JsonUtil.getJsonObject(jsonObject, "actionparam");
        final String eventId = JsonUtil.getString(actionParams, "eventID");
        final String params = JsonUtil.getString(actionParams, "eventparam");
        switch (type) {
            case "now":
                new AnalyticsEventBuilder()
                        .setEventKey(eventId).putAttributes(params).sendNow();
                break;
            case "event":
                new AnalyticsEventBuilder()
                        .setEventKey(eventId).putAttributes(params).push();
                break;
            case "page":
                // A malformed eventparam only prints the stack trace, so no page report is made
                // for it.
                try {
                    AnalyticsUtil.pageBegin(eventId, new JSONObject(params));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }
}
