package com.tencent.mtt.hippy.adapter.image;

/**
 * Stand-in for the Hippy script engine SDK (not published): receives the outcome of an image request.
 */
public interface HippyImageRequestListener {
    void onRequestStart(com.tencent.mtt.supportui.a.a.a target);

    void onRequestSuccess(com.tencent.mtt.supportui.a.a.a target);

    void onRequestFail(Throwable throwable, String source);
}
