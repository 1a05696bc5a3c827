package com.tencent.ibg.voov.livecore.qtx.request;

/**
 * The network ResponseCallback under another name, for RequestBuilder.setResponseCallback.
 */
public interface ResponseCallback extends com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback {
}
