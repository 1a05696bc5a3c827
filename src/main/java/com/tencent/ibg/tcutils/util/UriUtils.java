/*
 * Uses android.net.Uri to add query parameters to a URL and to extract its host.
 */
package com.tencent.ibg.tcutils.util;

import android.net.Uri;

import java.util.Map;

/**
 * Uri工具
 */
public class UriUtils {
    public static String appendQueryParams(String url, Map<String, String> params) {
        String newUrl = null;
        // Empty url returns null. appendQueryParameter encodes each value and adds to any existing
        // query without replacing it.
        if (!StringUtil.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            newUrl = builder.toString();
        }
        return newUrl;
    }

    public static String getHost(String urlStr) {
        Uri uri = Uri.parse(urlStr);
        return uri.getHost();
    }
}
