package com.tencent.livemaster.business.push.callback;

/**
 * Receives one push message. customContent may carry the action JSON under an "action" key.
 */
public interface PushCallback {

    void onReceive(String title, String content, String customContent);

}
