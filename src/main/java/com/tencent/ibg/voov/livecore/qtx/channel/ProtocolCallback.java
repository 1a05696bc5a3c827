package com.tencent.ibg.voov.livecore.qtx.channel;

/**
 * Reports an error code and text, progress per pid, connection and close.
 */
public interface ProtocolCallback
{
    void onError(final int code, final String error);

    void onProgress(final String pid, final int progress);

    void onConnected();

    void onClosed();
}
