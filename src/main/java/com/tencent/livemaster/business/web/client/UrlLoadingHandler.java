/*
 * Decides for each WebView navigation whether the app handles it instead of the page. URLs in the
 * app scheme are run as actions on the top activity. URLs in the popup scheme are dispatched as
 * web actions to the supplied callback. Listed external schemes are opened by a view intent. Other
 * URLs load normally unless safe checking is on and the URL is not trusted. The one-way
 * `safeCheckEnabled` flag, off by default, controls both the trust check on the current page and
 * the check on the target URL.
 */
package com.tencent.livemaster.business.web.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.widget.dialog.WebActionDispatcher;
import com.tencent.livemaster.business.widget.dialog.action.WebActionCallback;
import com.tencent.livemaster.kernel.utils.WebUtils;

public class UrlLoadingHandler {
    /**
     * Off by default; only `enableSafeCheck` sets it, and nothing resets it.
     */
    private boolean safeCheckEnabled = false;

    public boolean handleUrl(WebView view, String url, WebActionCallback callback) {
        Logger.info("PUSH_WEB_MESSAGE", "shouldOverrideUrlLoading get URL : " + url);
        // A `false` result lets the WebView load the URL normally.
        if (view == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme.equals(LanguageHelper.getString(R.string.app_scheme))) {
            // With safe checking on, a scheme command is only run when the current page URL itself
            // is trusted; otherwise loading is stopped and the command is dropped.
            if (!isCurrentPageAllowed(view)) {
                Logger.debug("PUSH_WEB_MESSAGE", "forbid scheme from unSafe page");
                view.stopLoading();
                return true;
            }
            // 去掉开头的 "//"，剩下的是JSON
            String jsonString = uri.getSchemeSpecificPart().substring(2);
            ActionProcessor.executeFromJson(CustomApplication.getInstance().getTopActivity(), jsonString);
            Logger.info("PUSH_WEB_MESSAGE", "VOOV Scheme with JSON : " + jsonString);
            return true;
        }
        //弹窗命令 Scheme
        else if (scheme.equals(LanguageHelper.getString(R.string.app_scheme_popup))) {
            // Unlike the app-scheme branch, a blocked popup command returns without stopping the
            // page load.
            if (!isCurrentPageAllowed(view)) {
                Logger.debug("PUSH_WEB_MESSAGE", "forbid scheme from unSafe page");
                return true;
            }
            String jsonString = uri.getSchemeSpecificPart().substring(2);
            handleWebAction(jsonString, callback);
            Logger.debug("PUSH_WEB_MESSAGE", "VOOVCMD Scheme with JSON : " + jsonString);
            return true;
        }
        //直接打开跳转链接
        else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
                || url.startsWith("geo:0,0?q=") || url.startsWith("maps:")
                || url.startsWith("market:") || url.startsWith("itmss:") || scheme.equals(LanguageHelper.getString(R.string.joox_scheme))) {
            Logger.debug("PUSH_WEB_MESSAGE", "Scheme passthrough url");
            // Failures from starting the activity, such as no app being able to handle the intent,
            // are caught so the URL is still consumed.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // `FLAG_ACTIVITY_NEW_TASK` is set because the launcher may not start from an
                // activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentLauncher.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Reached only for URLs that no branch above handled, so the trust check applies only to
        // ordinary page navigation.
        if (safeCheckEnabled) {
            // 判断是否为第三方地址
            if (!WebUtils.isTrustedUrl(url)) {
                Logger.debug("PUSH_WEB_MESSAGE", "forbid unSafe Url");
                // 拦截页面跳转。对于app scheme，需要停止页面加载
                if (scheme.equals(LanguageHelper.getString(R.string.app_scheme))) {
                    view.stopLoading();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Without a callback the action is silently dropped, because the dispatcher needs somewhere to
     * deliver results.
     */
    public void handleWebAction(String webAction, WebActionCallback callback) {
        if (callback != null) {
            Logger.info("PUSH_WEB_MESSAGE", "web-action \uff1a" + webAction);
            WebActionDispatcher.handleWebAction(callback, webAction);
        }
    }

    public void enableSafeCheck() {
        safeCheckEnabled = true;
    }

    /**
     * Returns true whenever checking is off. When checking is on, a page with no URL yet is
     * treated as untrusted.
     */
    private boolean isCurrentPageAllowed(WebView view) {
        if (!safeCheckEnabled) {
            return true;
        }
        String pageUrl = view.getUrl();
        return pageUrl != null && WebUtils.isTrustedUrl(pageUrl);
    }
}
