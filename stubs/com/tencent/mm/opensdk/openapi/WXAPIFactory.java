// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served. It acts as an
// installed WeChat: sendReq answers through the app's <package>.wxapi.WXEntryActivity, as WeChat
// does, and handleIntent turns that intent back into the response (an auth code made from the
// request, or a share's result).
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Ignores the id and always returns true, unlike the WeChat SDK, whose
                // registration can fail.
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // This stub always returns true, while the WeChat SDK reports whether WeChat is
                // really installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.transaction == null) {
                    req.transaction = String.valueOf(System.currentTimeMillis());
                }
                Intent intent = new Intent()
                        .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(TYPE, req.getType())
                        .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    SendAuth.Req auth = (SendAuth.Req) req;
                    // Unlike WeChat, which issues the auth code itself, this stub builds it from
                    // the app id, state and transaction.
                    intent.putExtra(CODE, appId + "-" + auth.state + "-" + req.transaction);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) {
                    return false;
                }
                BaseResp resp;
                switch (intent.getIntExtra(TYPE, 0)) {
                    case 1:
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = intent.getStringExtra(CODE);
                        resp = auth;
                        break;
                    case 2:
                        resp = new SendMessageToWX.Resp();
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
