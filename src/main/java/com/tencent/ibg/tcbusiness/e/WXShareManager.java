/*
 * Shares a web page link to a WeChat chat or to the timeline and reports the outcome through a
 * one-shot callback. The public share methods store the callback, then sendWebpage builds a
 * webpage message and sends it, creating the SDK handle if none exists. onResp, the
 * IWXAPIEventHandler entry point, maps the response code to one callback method and clears it.
 * Only one callback is held, so a second share before the first response replaces it.
 */
package com.tencent.ibg.tcbusiness.e;

import android.graphics.Bitmap;

import com.tencent.ibg.tcfoundation.config.app.DefaultConfig;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareManager implements IWXAPIEventHandler {

    /**
     * Read from app config when the class loads; setAppId overrides it for all handles built
     * later.
     */
    private static String appId = DefaultConfig.getConfigValue("wx_appid");

    /**
     * Assigned only in initApi, which setAppId calls, and which the first share calls if still unset.
     */
    private IWXAPI api;
    protected WXShareCallback callback;

    private static class WXShareHolder {
        private static final WXShareManager instance = new WXShareManager();
    }

    public void setAppId(String id) {
        appId = id;
        initApi();
    }

    public static WXShareManager getInstance() {
        return WXShareHolder.instance;
    }

    /**
     * Creates the handle lazily, so the first share also registers the app.
     */
    private boolean isInstalled() {
        if (api == null) {
            initApi();
        }
        return api.isWXAppInstalled();
    }

    /**
     * The callback is stored before sending so sendWebpage can report an unavailable app; the log
     * line runs even in that case.
     */
    public void shareToSession(String url, String title, String desc,
                        Bitmap bitmap, WXShareCallback callback) {
        this.callback = callback;
        sendWebpage(url, title, desc, bitmap, "chat");
        Logger.d("WXShareManager", "share web to session:" + url);
    }

    public void shareToTimeline(String url, String title, String desc,
                                Bitmap bitmap, WXShareCallback callback) {
        this.callback = callback;
        sendWebpage(url, title, desc, bitmap, "moment");
        Logger.d("WXShareManager", "share web to timeline:" + url);
    }

    private void sendWebpage(String url, String title, String desc,
                             Bitmap bitmap, String scene) {
        // Without WeChat the callback gets onShareUnavailable at once and is cleared, and nothing
        // is sent.
        if (!isInstalled()) {
            if (callback != null) {
                callback.onShareUnavailable();
                callback = null;
            }
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        // A null bitmap sends the message with no thumbnail.
        if (bitmap != null) {
            message.setThumbImage(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // The scene tag doubles as the transaction string; any tag other than chat or moment
        // leaves req.scene at its default.
        req.transaction = scene;
        if (scene.equals("chat")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene.equals("moment")) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), appId, false);
        api.registerApp(appId);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.d("WXShareManager", "share resp");
        if (callback != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    callback.onShareDenied(resp.transaction);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    callback.onShareCancel(resp.transaction);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    callback.onShareSuccess(resp.transaction);
                    break;
                default:
                    callback.onShareError(resp.transaction);
                    break;
            }
            // Cleared so a share is answered once; responses that arrive with no callback are only
            // logged.
            callback = null;
        }
    }
}
