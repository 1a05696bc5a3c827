/*
 * Follows or unfollows a user for a web or Hippy page. It first makes sure the user is logged in,
 * then calls the follow service, and finally reports success or failure to the calling page as a
 * JavaScript callback. The same params object passes through all three steps and is rewritten into
 * the callback payload.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.web.JsExecutor;
import com.tencent.livemaster.hippy.activity.HippyWrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowAction extends BaseAction {
    @Override
    public boolean perform(final String action, final Object params, final Context context, ActionCallback callback) {
        final long uid = getUid(params);
        // An "op" of "1" means follow; any other value means unfollow.
        final boolean follow = getString(params, "op").equals("1");
        // The follow request is sent only from onLoginSuccess, so it waits until login succeeds.
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                ServiceLocator.getFollowService().followUser(null, follow, uid, new FollowCallback() {
                    @Override
                    public void onFollowSuccess(long roomId, boolean follow, int type) {
                        sendCallback(params, context, 1);
                    }

                    @Override
                    public void queryFollowStatusSuccess(long roomId, boolean isFollowed) {

                    }

                    @Override
                    public void onRequestFailed(int code, String desc) {
                        sendCallback(params, context, 2);
                    }

                    @Override
                    public void onRequestTimeOut() {
                        sendCallback(params, context, 2);
                    }
                });
            }
        }).login(context);
        return false;
    }

    // 把关注结果（1 成功，2 失败）回传给发起请求的页面
    private void sendCallback(Object params, Context context, int result) {
        if (context instanceof BaseAppActivity) {
            if (!((BaseAppActivity) context).isAlive()) {
                return;
            }
        }
        // The callback name must be read here, before the next step removes it from params.
        String callBack = getString(params, "jscallback");
        // params itself is changed: jscallback is removed and result is added. For example,
        // {"op":"1","jscallback":"cb"} becomes {"op":"1","result":1} and is sent to cb.
        if (params instanceof JSONObject) {
            ((JSONObject) params).remove("jscallback");
            try {
                ((JSONObject) params).put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A web page gets its named function called, a Hippy page gets a "jscallback" event, and
        // any other context gets nothing.
        if (context instanceof JsExecutor) {
            ((JsExecutor) context).executeJSMethod(callBack, params.toString());
        } else if (context instanceof HippyWrapperActivity) {
            ((HippyWrapperActivity) context).sendEventToJs("jscallback", params.toString());
        }
    }

    @Override
    public boolean canHandle(String action, Object params, Context context) {
        // Requires a context, a nonzero uid and a non-empty op.
        return context != null && getUid(params) != 0 && !TextUtils.isEmpty(getString(params, "op"));
    }
}
