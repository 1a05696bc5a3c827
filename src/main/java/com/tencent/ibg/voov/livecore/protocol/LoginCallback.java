/*
 * Login result callback; ChannelManager.login passes it only to anonymous login.
 */
package com.tencent.ibg.voov.livecore.protocol;

public interface LoginCallback {
    void onSessionReady(TokenSession session);

    void onConnectFailed(int error);
}
