/*
 * Builds image and stream URLs by filling format strings prefixed with the active EnvConfig's pic
 * or dynamic domain. The formats are static finals computed when the class first loads.
 * EnvManager.loadEnvironment must therefore have run by then, and later environment switches do
 * not change them. Each builder returns "" for an empty tail, returns a tail starting with http
 * unchanged, and otherwise formats it. Only the live, hp, svideo and fallback results pass through
 * HostNameResolver.resovleURL.
 */
package com.tencent.ibg.voov.livecore.env;

import android.text.TextUtils;

import com.tencent.qt.framework.network.HostNameResolver;

public class UrlTemplates {
    public static final String screenshotUrlFormat = EnvManager.getCurrentConfig().getPicDomain() + "voov_screenshot/0/%s/%d";
    public static final String opsUrlFormat = EnvManager.getCurrentConfig().getPicDomain() + "voov_ops/0/%s/%d";
    public static final String hpUrlFormat = EnvManager.getCurrentConfig().getPicDomain() + "voovhp/%s/%d";
    /**
     * Takes four numbers; the adjacent "%d%d" joins two of them with no separator.
     */
    public static final String liveUrlFormat = EnvManager.getCurrentConfig().getPicDomain() + "voovlive/%d/%d%d/%d";
    public static final String fallbackUrlFormat = EnvManager.getCurrentConfig().getDynamicDomain() + "%s%d";
    public static final String svideoUrlFormat = EnvManager.getCurrentConfig().getPicDomain() + "voovsvideo/%d/%s/%d";

    public static String buildLiveUrl(long roomId, int width, long streamId) {
        // roomId fills the first two slots and streamId the third. For example, roomId 12,
        // streamId 3 and width 480 give picDomain + "voovlive/12/123/480".
        String url = String.format(liveUrlFormat, roomId, roomId, streamId, width);
        return HostNameResolver.resovleURL(url);
    }

    public static String buildHpUrl(String urlTail, int width) {
        String result = "";
        if (TextUtils.isEmpty(urlTail)) {
            result = "";
        } else if (urlTail.startsWith("http")) {//全url
            result = urlTail;
        } else { // 非全url 拼接
            result = String.format(hpUrlFormat, urlTail, width);
            result = HostNameResolver.resovleURL(result);
        }
        return result;
    }

    public static String buildSvideoUrl(int pictureUrlUpdateTime, String urlTail, int width){
        String result = "";
        if (TextUtils.isEmpty(urlTail)) {
            result = "";
        } else if (urlTail.startsWith("http")) {//全url
            result = urlTail;
        } else { // 非全url 拼接
            // Argument order follows the format: update time, then tail, then width. For example,
            // 5, "abc", 200 give picDomain + "voovsvideo/5/abc/200".
            result = String.format(svideoUrlFormat, pictureUrlUpdateTime, urlTail, width);
            result = HostNameResolver.resovleURL(result);
        }
        return result;
    }

    public static String buildFallbackUrl(String urlTail, int width) {
        String result = "";
        if (TextUtils.isEmpty(urlTail)) {
            result = "";
        } else if (urlTail.startsWith("http")) {//全url
            result = urlTail;
        } else { // 拼接
            // The tail and width are appended directly to the dynamic domain, so "x" with 100
            // gives dynamicDomain + "x100".
            result = String.format(fallbackUrlFormat, urlTail, width);
            result = HostNameResolver.resovleURL(result);
        }
        return result;
    }

    public static String buildScreenshotUrl(String urlTail) {
        // Index 0 fills the last path segment.
        return buildScreenshotUrlWithIndex(urlTail, 0);
    }

    public static String buildScreenshotUrlWithIndex(String urlTail,int index){
        String result = "";
        if (TextUtils.isEmpty(urlTail)) {
            result = "";
        } else if (urlTail.startsWith("http")) {//全url
            result = urlTail;
        } else { // 非全url 拼接
            // This result and buildOpsUrl's are returned without HostNameResolver, so the pic
            // domain appears as configured.
            result = String.format(screenshotUrlFormat, urlTail, index);
        }
        return result;
    }

    public static String buildOpsUrl(String urlTail, int width) {
        String result = "";
        if (TextUtils.isEmpty(urlTail)) {
            result = "";
        } else if (urlTail.startsWith("http")) {//全url
            result = urlTail;
        } else { // 非全url 拼接
            result = String.format(opsUrlFormat, urlTail, width);
        }
        return result;
    }
}
