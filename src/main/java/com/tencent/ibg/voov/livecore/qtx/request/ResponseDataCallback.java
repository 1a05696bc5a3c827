package com.tencent.ibg.voov.livecore.qtx.request;

import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;

/**
 * The network ResponseCallback under another name, for RequestBuilder.setResponseCallback.
 */
public interface ResponseDataCallback extends ResponseCallback {
}
