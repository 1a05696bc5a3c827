/*
 * WebChromeClient for InterruptWebView that keeps the default title handling and logs page-load
 * progress.
 */
package com.tencent.livemaster.business.widget.dialog;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class InterruptWebChromeClient extends WebChromeClient {

    private InterruptWebView webView = null;
    private final String TAG = InterruptWebChromeClient.class.getSimpleName();

    public InterruptWebChromeClient(InterruptWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // newProgress runs from 0 to 100 as the page loads.
        Log.d(TAG, "InterruptWebChromeClient progress is :" + newProgress);
    }

}
