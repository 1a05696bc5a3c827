/*
 * Adapts a WebView to the app's JavaScript bridge and reports page load failures to analytics.
 * After each page finishes loading it injects a global `VOOVJSBridge` object carrying platform,
 * app version, locale, user id and optional host parameters, then fires a `VOOVJSBridgeReady`
 * event. Navigation decisions go to a private `UrlLoadingHandler`, which may call back into this
 * class as a `WebActionCallback`. Those web actions are forwarded to the host's `WebPageCallback`,
 * and each becomes a no-op when no callback was supplied. `enableUrlCheck` must be called before
 * navigation for trust checks to apply.
 */
package com.tencent.livemaster.business.web.client;

import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.dialog.action.WebActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebClient extends WebViewClient implements WebActionCallback {

    private static String TAG = CommonWebClient.class.getSimpleName();

    /**
     * Implemented by the page host. It receives load completion, visibility changes, scripts to
     * run, close requests and coin animations, and it supplies the parameters passed to the page.
     */
    public interface WebPageCallback{
        void loadFinish();

        void changeVisible(int visibility);

        void loadUrl(String url);

        void closeCurrentPage();

        String getParam();//获取web页面需要的透传参数

        void showCoinAnimation(int coinCount, int showSecond, boolean finishClose);
    }

    /**
     * Stays null with the no-arg constructor, so every forwarding method below does nothing.
     */
    private WebPageCallback callback = null;


    /**
     * Each client owns its own handler, so the safe-check flag set through `enableUrlCheck`
     * affects only this client.
     */
    private UrlLoadingHandler urlHandler = new UrlLoadingHandler();

    public CommonWebClient(){

    }

    public CommonWebClient(WebPageCallback callback){

        this.callback = callback;

    }

    /**
     * Each `javascript:` URL runs in the loaded page in call order. The bridge object is created
     * first so that the later property assignments have a target. `uin` is formatted with `%d`, so
     * `getUid` must return an integral value or `String.format` throws.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 注入JS全局对象 VOOVJSBridge
        view.loadUrl("javascript:void(window.VOOVJSBridge = window.VOOVJSBridge || {})");
        // 注入客户端平台信息
        view.loadUrl("javascript:void(window.VOOVJSBridge.platform = 'android')");
        // 注入客户端版本信息
        view.loadUrl(String.format("javascript:void(window.VOOVJSBridge.version = '%s')",
                DeviceInfo.getAppVersionName(AppContext.getApplication())));
        // 注入当前语言信息
        view.loadUrl(String.format("javascript:void(window.VOOVJSBridge.lang = '%s')",
                LocaleUtil.getLocaleTag()));
        // 注入用户信息
        view.loadUrl(String.format("javascript:void(window.VOOVJSBridge.uin = '%d')",
                ServiceLocator.getLoginService().getUid()));

        // 如果有带上参数，就一并带给web页面

        if (callback  != null && callback.getParam() != null){
            // `getParam` is called up to three times here, and the code assumes it returns the
            // same value each time.
            Logger.info("PUSH_WEB_MESSAGE", "CommonWebClient loadUrl to send param : " + callback.getParam());
            // `JSONObject.quote` makes the parameter a JavaScript string literal, so `params`
            // holds a string that the page must parse itself. `%` becomes `%25` because
            // `javascript:` URLs are percent-decoded; for example `a%b` is sent as `"a%25b"` and
            // arrives as `a%b`.
            view.loadUrl(String.format("javascript:void(window.VOOVJSBridge.params = %s)",
                    JSONObject.quote(callback.getParam()).replace("%", "%25")));
        }

        // 需要在ready方法之前调用所有的注入
        view.loadUrl("javascript:void(document.dispatchEvent(new Event('VOOVJSBridgeReady')))");

    }


    /**
     * A `true` result means the WebView does not load the URL itself; the handler has already
     * dealt with it or blocked it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlHandler.handleUrl(view, url, CommonWebClient.this);
    }

    /**
     * Network-level failures are reported with the fixed code 1001, which keeps them apart from
     * HTTP status codes such as 404.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.debug("PUSH_WEB_MESSAGE", "onReceivedError:" + errorCode + " description" + description + " failingUrl" + failingUrl);
        reportRemoteError(1001, description, failingUrl);
    }

    /**
     * HTTP failures report the response status code itself, for example 500.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The guard limits this to API 21 and above, where `request.getUrl()` is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Logger.debug("PUSH_WEB_MESSAGE", "onReceivedHttpError:" + errorResponse.getResponseHeaders().toString() + " " + errorResponse.getStatusCode());
            reportRemoteError(errorResponse.getStatusCode(), "http status code error", request.getUrl().toString());
        }

    }

    @Override
    public void onFinishLoad() {
        if (callback != null){
            callback.loadFinish();
        }
    }

    /**
     * The flag is read from the nested `actionparam` object. `visible` true maps to `VISIBLE`,
     * anything else to `GONE`, which removes the view from layout rather than just hiding it.
     */
    @Override
    public void setCurrentPageVisible(JSONObject jsonParam) {
        //解析visible字段
        JSONObject jsonAction = JsonUtil.getJsonObject(jsonParam, "actionparam");
        boolean visible = JsonUtil.getFlag(jsonAction, "visible");
        if (callback != null){
            callback.changeVisible(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All three values come from `actionparam` and are passed to the host unchanged; no range
     * check is done here.
     */
    @Override
    public void showCoinAnimation(JSONObject jsonParam) {
        JSONObject jsonAction = JsonUtil.getJsonObject(jsonParam, "actionparam");
        int coinCount = JsonUtil.getInt(jsonAction, "coin_count");
        int showSecond = JsonUtil.getInt(jsonAction, "show_second");
        boolean finishClose = JsonUtil.getFlag(jsonAction, "finish_close");

        if (callback != null){
            callback.showCoinAnimation(coinCount, showSecond, finishClose);
        }
    }

    @Override
    public void closeCurrentPage(JSONObject jsonParam) {
        if (callback != null){
            callback.closeCurrentPage();
        }
    }

    /**
     * The script is handed to the host's `loadUrl` rather than run directly, so the host decides
     * which WebView executes it.
     */
    @Override
    public void evaluateJs(String js) {
        if (callback != null){
            callback.loadUrl(js);
        }
    }

    /**
     * Packs code, message, URL, push id and connectivity (1 or 0) into one analytics event. If any
     * `put` throws, the event is not pushed.
     */
    private void reportRemoteError(int error_code, String errorMsg, String url){
        JSONObject json;
        json = new JSONObject();
        try {
            json.put("ERROR_CODE",error_code);
            json.put("ERROR_MSG",errorMsg);
            json.put("WEB_URL",url);
            json.put("PUSH_ID", ServiceLocator.getPushCallback().getPushId());
            json.put("IS_CONNECTED", NetworkUtil.isNetworkConnected()?1:0);
            new AnalyticsEventBuilder().setEventKey("web_popup_remote_error_report")
                    .putAttributes(json.toString())
                    .push();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Turning this on cannot be undone, since the handler has no way to disable the check again.
     */
    public void enableUrlCheck(){
        if (urlHandler != null){
            urlHandler.enableSafeCheck();
        }
    }
}
