/*
 * Handles callbacks that WeChat sends back to the app through the Open SDK. It creates an API
 * handle for the app id in the current environment config and passes each incoming intent to it,
 * which calls onReq or onResp. Login responses go to WXAuthManager and share responses to
 * WXShareManager. A message shown from WeChat that carries non-empty extension info starts the app
 * with that info, and the activity finishes after every request or response.
 */
package com.tencent.livemaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.e.WXAuthManager;
import com.tencent.ibg.tcbusiness.e.WXShareManager;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.livemaster.business.action.AppLauncher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, EnvManager.getCurrentConfig().getWxConfig()
                .appId, false);
        // Exceptions from handleIntent are printed, not rethrown, so a malformed intent does not
        // crash the activity.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent rather than the one that first started
        // the activity.
        setIntent(intent);
        try {
            // Recreates the handle if it is missing, using the same app id as onCreate.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, EnvManager.getCurrentConfig().getWxConfig()
                        .appId, false);
            }
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("WXEntryActivity");
        switch (baseReq.getType()) {
            // message shown from WeChat
            case 4:
                // The cast relies on type 4 always arriving as a ShowMessageFromWX.Req.
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                // obj is null when the message is absent or its media is not an app-extend object,
                // so those cases launch nothing.
                WXAppExtendObject obj = req.message != null
                        && req.message.mediaObject instanceof WXAppExtendObject
                        ? (WXAppExtendObject) req.message.mediaObject : null;
                if (obj != null && !TextUtils.isEmpty(obj.extInfo)) {
                    AppLauncher.launchApp(this, obj.extInfo, "wechat_app");
                }
                break;
            default:
                break;
        }
        // The activity finishes for every request type, including those the switch ignores.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Response types other than login and share are dropped, but the activity still finishes.
        if (resp instanceof SendAuth.Resp) {
            WXAuthManager.getInstance().onResp(resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            WXShareManager.getInstance().onResp(resp);
        }
        finish();
    }

}
