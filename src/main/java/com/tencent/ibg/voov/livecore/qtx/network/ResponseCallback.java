/*
 * Receives the raw response bytes for a request.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

public interface ResponseCallback {
	public void onResponse(byte[] data);
}
