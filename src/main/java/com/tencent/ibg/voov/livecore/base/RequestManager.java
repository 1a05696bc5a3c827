/*
 * Sends protobuf or raw-byte requests through a RequestBuilder and routes each result back to the
 * caller's callback by a request id. Every send overload funnels into one of two six-argument send
 * methods. These register the callback under a new id, and also under the key when one is given,
 * then attach error, response and completion handlers that each take and remove the callback
 * before invoking it. Because taking removes the entry, only the first handler to run reaches the
 * callback. cancelRequest and cancelByKey drop stored callbacks so that later results are ignored.
 */
package com.tencent.ibg.voov.livecore.base;

import android.text.TextUtils;

import com.tencent.ibg.tcfoundation.base.ObserverBase;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.mobileqq.pb.MessageMicro;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求管理基类，包含如下功能：
 *
 * 1、为每个请求分配唯一的标识ID，用于关联调用与回调
 * 2、根据请求ID和列表Key保存调用信息，包括回调接口、请求ID列表等
 * 3、根据请求ID或列表Key取消请求，并移除对应的回调
 */
public class RequestManager extends ObserverBase implements KeyCancellable {

    /**
     * Maps a request id to the callback still waiting for a result; an entry is removed when a
     * result is delivered or the request is cancelled.
     */
    private Map<Integer, ResponseCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Maps a key to every request id registered under it, in registration order; cancelByKey walks
     * this list.
     */
    private Map<String, ArrayList<Integer>> pendingIdsByKey = new ConcurrentHashMap<>();

    /**
     * Incremented under the instance lock, so ids start at 1 and stay distinct across threads.
     */
    private int callbackCounter = 0;

    // 请求超时设定，单位秒
    private int timeoutSeconds = 15;

    protected int registerCallback(ResponseCallback callback) {
        // A null callback is not registered and yields -1 instead of a real id.
        if (callback == null) {
            return -1;
        }

        int requestId;
        synchronized (this) {
            callbackCounter++;
            requestId = callbackCounter;
        }
        callbacks.put(requestId, callback);

        return requestId;
    }

    protected int registerCallback(String key, ResponseCallback callback) {
        int requestId = registerCallback(callback);
        // Ids registered under the same key accumulate in one list; the list is put back each time
        // so that a newly created one gets stored.
        ArrayList<Integer> pendingIds = pendingIdsByKey.get(key);
        if (pendingIds == null) {
            pendingIds = new ArrayList<Integer>();
        }
        pendingIds.add(requestId);
        pendingIdsByKey.put(key, pendingIds);
        return requestId;
    }

    protected ResponseCallback takeCallback(int requestId) {
        // Get then remove: once the callback is taken, any other handler for the same id finds
        // null and does nothing.
        ResponseCallback callback = callbacks.get(requestId);
        if (callback != null) {
            callbacks.remove(requestId);
        }
        return callback;
    }

    public int sendRequest(MessageMicro reqMessage, int command, int subCommand, ResponseCallback callback) {
        return send(reqMessage, command, subCommand, callback);
    }

    public int sendRequest(byte[] content, int command, int subCommand, ResponseCallback callback) {
        return send(content, command, subCommand, callback);
    }

    public int request(MessageMicro reqMessage, int command, int subCommand, ResponseCallback callback) {
        return send(reqMessage, command, subCommand, callback);
    }

    public int sendRequest(MessageMicro reqMessage, int command, int subCommand, RequestTag tag, ResponseCallback callback) {
        return send(reqMessage, command, subCommand, tag == null ? null : tag.getTag(), callback);
    }

    public int sendRequest(byte[] content, int command, int subCommand, RequestTag tag, ResponseCallback callback) {
        return send(content, command, subCommand, tag == null ? null : tag.getTag(), callback);
    }

    public int request(MessageMicro reqMessage, int command, int subCommand, RequestTag tag, ResponseCallback callback) {
        return sendRequest(reqMessage, command, subCommand, tag, callback);
    }

    public int send(MessageMicro reqMessage, int command, int subCommand, ResponseCallback callback) {
        // Serializes the message to bytes and sends it with no extra data and no key.
        return send(reqMessage.toByteArray(), command, subCommand, callback);
    }

    public int send(byte[] content, int command, int subCommand, ResponseCallback callback) {
        return send(content, null, command, subCommand, callback);
    }

    public int send(byte[] content, byte[] extra, int command, int subCommand, ResponseCallback callback) {
        return send(content, extra, command, subCommand, null, callback);
    }

    protected int send(MessageMicro reqMessage, int command, int subCommand, String key, ResponseCallback callback) {
        return send(reqMessage.toByteArray(), command, subCommand, key, callback);
    }

    protected int send(byte[] content, int command, int subCommand, String key, ResponseCallback callback) {
        return send(content, null, command, subCommand, key, callback);
    }

    protected int send(byte[] content, byte[] extra, int command, int subCommand, String key, ResponseCallback callback) {
        // An empty or null key registers the callback by id only; otherwise the id is also
        // recorded under the key for cancelByKey.
        int requestId = TextUtils.isEmpty(key) ? registerCallback(callback) : registerCallback(key, callback);

        // The timeout is stored in seconds and converted to milliseconds here, so the default of
        // 15 becomes 15000.
        new RequestBuilder()
                .setCommand(command)
                .setSubCommand(subCommand)
                .setExtra(extra)
                .setTimeout(timeoutSeconds * 1000)
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code) {
                        ResponseCallback tempCallback = takeCallback(requestId);
                        if (tempCallback != null) {
                            tempCallback.onError(code);
                        }
                    }
                }).setResponseCallback(new com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback() {
            @Override
            public void onResponse(byte[] data) {
                ResponseCallback tempCallback = takeCallback(requestId);
                if (tempCallback != null) {
                    // A null or zero-length payload is reported as error 1002 instead of being
                    // passed to onData.
                    if (data == null || data.length == 0) {
                        tempCallback.onError(1002);
                    } else {
                        tempCallback.onData(data);
                    }
                }
            }
        }).setCompletion(new CompletionCallback() {
            @Override
            public void onComplete() {
                // Reached only if no error or response has already taken the callback; then
                // onTimeout is the single result.
                ResponseCallback tempCallback = takeCallback(requestId);
                if (tempCallback != null) {
                    tempCallback.onTimeout();
                }
            }
        }).sendPayload(content);

        return requestId;
    }

    /**
     * Chosen when the callback's static type is IndexedResponseCallback. Each outcome passes the
     * request id back, and completion calls onFinishWithId where the plain variant calls
     * onTimeout.
     */
    protected int send(byte[] content, byte[] extra, int command, int subCommand, String key, IndexedResponseCallback callback) {
        int requestId = TextUtils.isEmpty(key) ? registerCallback(callback) : registerCallback(key, callback);
        new RequestBuilder().setCommand(command).setSubCommand(subCommand).setExtra(extra).setTimeout(timeoutSeconds * 1000)
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code) {
                        // The cast holds because this id was registered with the
                        // IndexedResponseCallback passed to this method.
                        IndexedResponseCallback tempCallback = (IndexedResponseCallback) takeCallback(requestId);
                        if (tempCallback != null) {
                            tempCallback.onErrorWithId(code, requestId);
                        }
                    }
                }).setResponseCallback(new com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback() {
            @Override
            public void onResponse(byte[] data) {
                IndexedResponseCallback tempCallback = (IndexedResponseCallback) takeCallback(requestId);
                if (tempCallback != null) {
                    if (data == null || data.length == 0) {
                        tempCallback.onErrorWithId(1002, requestId);
                    } else {
                        tempCallback.onDataWithId(data, requestId);
                    }
                }
            }
        }).setCompletion(new CompletionCallback() {
            @Override
            public void onComplete() {
                IndexedResponseCallback tempCallback = (IndexedResponseCallback) takeCallback(requestId);
                if (tempCallback != null) {
                    tempCallback.onFinishWithId(requestId);
                }
            }
        }).sendPayload(content);

        return requestId;
    }

    /**
     * Removes only the stored callback and does not touch the request already handed to
     * RequestBuilder, whose later outcome then finds no callback and is dropped.
     */
    public boolean cancelRequest(int requestId) {
        boolean result = false;
        if (callbacks.containsKey(requestId)) {
            callbacks.remove(requestId);
            result = true;
        }

        return result;
    }

    @Override
    public boolean cancelByKey(String key) {
        boolean canceled = false;
        ArrayList<Integer> pendingIds = pendingIdsByKey.get(key);
        if (pendingIds != null && !pendingIds.isEmpty()) {
            for (int requestId : pendingIds) {
                cancelRequest(requestId);
            }
            canceled = true;
        }
        return canceled;
    }
}
