/*
 * Tracks each outgoing request by id in a map shared across threads, starts it on its own worker
 * thread, and routes the result back through a Handler bound to the main looper. addRequest
 * records the entry before the thread starts, so even a fast result finds it. ResponseHandler
 * passes each message's Bundle to onResult, which removes the entry and picks a callback by the
 * SUCCESS flag.
 */
package com.tencent.ibg.mobileanalytics.library.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each added request on its own NetworkTask thread and hands the result to the request's
 * callback on the main thread: onResponseData with the body for a 200 answer, onResponse otherwise.
 */
public class UploadManager {
    /**
     * Created lazily; getInstance is synchronized so that concurrent first calls make only one
     * instance.
     */
    private static UploadManager instance;

    /**
     * Keyed by request id and always accessed under its own lock, because addRequest may run on
     * any thread while onResult runs on the main thread.
     */
    protected final Map<Integer, PendingRequest> pending = new HashMap<Integer, PendingRequest>();
    protected final ResponseHandler handler = new ResponseHandler(this);

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void addRequest(NetworkRequest request) {
        synchronized (pending) {
            // A request that reuses a live id overwrites the earlier entry, so only the first of
            // the two results reaches a callback.
            pending.put(request.getRequestId(), new PendingRequest(request, request.getMethod()));
        }
        new NetworkTask(request, handler).start();
    }

    protected void onResult(Bundle result) {
        PendingRequest pendingRequest;
        synchronized (pending) {
            // Removing the entry rather than reading it means each id is answered at most once; a
            // missing REQUEST_ID reads as 0.
            pendingRequest = pending.remove(result.getInt("REQUEST_ID"));
        }
        // Unknown ids and requests without a callback are dropped silently.
        if (pendingRequest == null || pendingRequest.request.getCallback() == null) {
            return;
        }
        if (result.getBoolean("SUCCESS")) {
            String data = result.getString("DATA");
            pendingRequest.setPayload(data);
            pendingRequest.request.getCallback().onResponseData(pendingRequest, data);
        } else {
            pendingRequest.request.getCallback().onResponse(pendingRequest);
        }
    }

    public static class ResponseHandler extends Handler {
        private final UploadManager manager;

        ResponseHandler(UploadManager manager) {
            // Callbacks run on the UI thread whichever thread sends the message.
            super(Looper.getMainLooper());
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            manager.onResult(msg.getData());
        }
    }
}
