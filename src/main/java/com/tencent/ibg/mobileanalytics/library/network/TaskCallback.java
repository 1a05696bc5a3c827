/*
 * Notified with a pending request, alone or with its response string.
 */
package com.tencent.ibg.mobileanalytics.library.network;

public interface TaskCallback {
    public void onResponse(PendingRequest pendingRequest);

    public void onResponseData(PendingRequest pendingRequest, String responseData);
}
