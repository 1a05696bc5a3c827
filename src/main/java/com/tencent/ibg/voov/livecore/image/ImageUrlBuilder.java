package com.tencent.ibg.voov.livecore.image;

import com.tencent.ibg.voov.livecore.env.UrlTemplates;

/**
 * Picture URLs of the current environment, sized by width, through UrlTemplates: head pictures,
 * operation pictures and already sized image URLs.
 */
public class ImageUrlBuilder {

    public static String buildHpUrl(String urlTail, int width) {
        return UrlTemplates.buildHpUrl(urlTail, width);
    }

    public static String buildOpsUrl(String urlTail, int width) {
        return UrlTemplates.buildOpsUrl(urlTail, width);
    }

    public static String getHeadUrl(String headKey, int width) {
        return UrlTemplates.buildHpUrl(headKey, width);
    }

    public static String getSizedImageUrl(String url, int width) {
        return UrlTemplates.buildHpUrl(url, width);
    }
}
