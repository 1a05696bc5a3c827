/*
 * Starts WeChat OAuth logins through the Open SDK and reports each response to a one-shot
 * callback. sendAuthRequest stores the callback and sends the request; onResp, the
 * IWXAPIEventHandler entry point, maps the response code to one callback method and then drops the
 * callback.
 */
package com.tencent.ibg.tcbusiness.e;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAuthManager implements IWXAPIEventHandler {

    /**
     * Static, so setAppId changes it for every instance but rebuilds only the calling instance's
     * handle.
     */
    private static String appId = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    protected WXAuthCallback callback;

    public WXAuthManager() {
        initApi();
    }

    /**
     * The holder creates the instance on the first getInstance call.
     */
    private static class WXAuthHolder {
        private static final WXAuthManager instance = new WXAuthManager();
    }

    public void setAppId(String id) {
        appId = id;
        initApi();
    }

    public static WXAuthManager getInstance() {
        return WXAuthHolder.instance;
    }

    /**
     * Returns false without keeping the callback when WeChat is absent; otherwise returns the
     * result of sendReq. A later request replaces a callback that has not been answered.
     */
    public boolean sendAuthRequest(WXAuthCallback callback) {

        if (!isInstalled()) {
            return false;
        }

        this.callback = callback;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        req.state = "wechat";
        boolean result = api.sendReq(req);

        Logger.d("WXAuthManager", "result:" + result);
        return result;
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), appId, false);
        api.registerApp(appId);
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast requires an auth response; the code is read before the switch but only passed
        // on for ERR_OK.
        String code = ((SendAuth.Resp) resp).code;
        Logger.d("WXAuthManager", "resp code received");

        if (callback != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    callback.onAuthDenied();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onAuthCancel();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    callback.onAuthCode(code);
                    break;
                default:
                    callback.onAuthError2();
                    break;
            }
            // Cleared so each request reports once; later responses are ignored until another
            // request.
            callback = null;
        }
    }
}
