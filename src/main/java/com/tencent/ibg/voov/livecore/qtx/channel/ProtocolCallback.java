package com.tencent.ibg.voov.livecore.qtx.channel;

/**
 * Reports an error code and text, the connected host and port, a disconnect and close.
 */
public interface ProtocolCallback
{
    void onError(final int code, final String error);

    void onConnected(final String host, final int port);

    void onDisconnected();

    void onClosed();
}
