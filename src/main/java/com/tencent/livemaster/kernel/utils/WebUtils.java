/*
 * Builds web request helpers: a user-agent string, a host whitelist check, and URL decoration that
 * adds uin, version and lang query params only for whitelisted hosts. Policy page URLs are built
 * from the current environment's base URL and then decorated the same way. openUrlInBrowser sends
 * a URL to a chooser of view handlers, or shows a toast when there is none.
 */
package com.tencent.livemaster.kernel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.tcutils.util.UriUtils;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebUtils {

    private static String cachedUserAgent = "";

    /**
     * 获取userAgent，用于加在请求中
     */
    public static String getUserAgent() {
        String version = DeviceInfo.getAppVersionName(AppContext.getContext());
        List<String> attrs = new ArrayList<>();
        String osVersion = DeviceInfo.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            attrs.add("Android " + osVersion);
        }

        String locale = LocaleUtil.getLocaleTag();
        if (!TextUtils.isEmpty(locale)) {
            attrs.add(locale);
        }

        // Empty OS version or locale parts are left out and "; " goes only between parts. Version
        // "1.2", OS "10" and locale "en" give the fixed prefix followed by "/1.2 (Android 10;
        // en)".
        StringBuffer attrStr = new StringBuffer("");
        for (int i = 0; i < attrs.size(); i++) {
            attrStr.append(attrs.get(i));
            if (i != attrs.size() - 1) {
                attrStr.append("; ");
            }
        }

        return String.format("VOOV/%s (%s)", version, attrStr.toString());
    }

    /**
     * 判断是否是可信url
     */
    public static boolean isTrustedUrl(String url) {
        final String host = UriUtils.getHost(url);
        // A URL that UriUtils finds no host in never matches.
        if (StringUtil.isEmpty(host)) {
            return false;
        }

        final List<String> trustedHosts = ServiceLocator.getHostWhiteListService().getDomainWhiteList();
        for (String trustedHost : trustedHosts) {
            // Matches an entry exactly or as a subdomain: entry "b.c" accepts "b.c" and "a.b.c"
            // but not "xb.c", because a dot is put before the suffix. An entry ".b.c" accepts only
            // subdomains.
            if (host.equals(trustedHost)
                    || host.endsWith(trustedHost.startsWith(".") ? trustedHost : "." + trustedHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给请求的url加上默认通用参数
     */
    public static String appendCommonParams(String url) {
        // Other URLs come back unchanged, so these params are attached only for whitelisted hosts.
        if (isTrustedUrl(url)) {
            HashMap<String, String> params = new HashMap<>();
            // uin is added only when a user is logged in; version and lang are always added.
            if (ServiceLocator.getLoginService().isLoggedIn()) {
                params.put("uin", String.valueOf(ServiceLocator.getLoginService().getUid()));
            }

            params.put("version", DeviceInfo.getAppVersionName(AppContext.getContext()));
            params.put("lang", LocaleUtil.getLocaleTag());

            url = UriUtils.appendQueryParams(url, params);
        }
        return url;
    }

    /**
     * 获取声明列表url
     */
    public static String getPolicyIndexUrl() {
        // The base URL comes from EnvManager's current config, so switching environments changes
        // the result.
        return appendCommonParams(
                String.format("%s/policies/index", EnvManager.getCurrentConfig().getBaseUrl())
        );
    }

    /**
     * 获取声明内容url
     */
    public static String getPolicyUrl(String policyId) {
        return appendCommonParams(
                String.format("%s/policies/%s", EnvManager.getCurrentConfig().getBaseUrl(), policyId)
        );
    }

    public static void openUrlInBrowser(Context context, String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // When no activity resolves the VIEW intent, a toast is shown instead of the chooser;
        // otherwise the class name of the resolved activity is logged first.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Logger.debug("componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            Intent it = Intent.createChooser(intent, "Browser");
            context.startActivity(it);
        }
        else {
            Toast.makeText(context.getApplicationContext(), "Please download browser!", Toast.LENGTH_SHORT).show();
        }

    }
}
