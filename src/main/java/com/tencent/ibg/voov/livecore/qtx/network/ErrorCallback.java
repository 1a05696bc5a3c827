/*
 * Callback that receives an integer error code for a failed request.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

public interface ErrorCallback {
	void onError(int errorCode);
}
