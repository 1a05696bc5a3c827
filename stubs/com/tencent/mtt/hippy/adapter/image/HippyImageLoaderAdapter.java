package com.tencent.mtt.hippy.adapter.image;

/**
 * Stand-in for the Hippy script engine SDK (not published): the app's image loader, under the shrunk method names the app uses: b() makes a target for a url, a() fetches a url for a listener.
 */
public interface HippyImageLoaderAdapter {
    com.tencent.mtt.supportui.a.a.a b(String url, Object param);

    void a(String url, HippyImageRequestListener listener, Object param);
}
