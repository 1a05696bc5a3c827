package com.tencent.livemaster.business.push.callback;

/**
 * Receives one push message. customContent may carry the action JSON under an "action" key.
 */
public interface PushCallback {

    void onReceive(String title, String content, String customContent);

    /**
     * The action of the last push received, which identifies it in reports; empty before any.
     */
    String getPushId();

}
