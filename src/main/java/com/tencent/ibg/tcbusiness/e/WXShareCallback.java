package com.tencent.ibg.tcbusiness.e;

/**
 * transaction is the scene label set when sending, "chat" or "moment".
 */
public interface WXShareCallback {
    void onShareSuccess3(String transaction);
    void onShareCancel3(String transaction);
    void onShareUnavailable();
    void onShareDenied(String transaction);
    void onShareError(String transaction);
}
