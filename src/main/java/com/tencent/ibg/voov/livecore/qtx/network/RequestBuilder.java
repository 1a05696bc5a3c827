/*
 * Fluent builder for a network request. The setters store values on the builder, and sendPayload
 * or sendMessage then snapshots them into a new Request2. That request is handed to ChannelManager
 * on a TaskExecutor task. Because each send makes a new request, the builder can be changed or
 * sent again without affecting requests already posted.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.mobileqq.pb.MessageMicro;

public class RequestBuilder {
    int command;
    int subCommand;
    CompletionCallback completion;
    ResponseCallback responseCallback;
    ErrorCallback errorCallback;
    byte[] payload;
    long timeout = 0;
    byte[] extra = null;

    public RequestBuilder setCommand(int command) {
        this.command = command;
        return this;
    }

    public RequestBuilder setSubCommand(int subCommand) {
        this.subCommand = subCommand;
        return this;
    }

    public RequestBuilder setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public RequestBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestBuilder setCompletion(CompletionCallback completion) {
        this.completion = completion;
        return this;
    }

    public RequestBuilder setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
        return this;
    }

    public RequestBuilder setExtra(byte[] extra) {
        this.extra = extra;
        return this;
    }

    /**
     * A null payload is still dispatched.
     */
    public RequestBuilder sendPayload(byte[] payload) {
        this.payload = payload;
        dispatch();
        return this;
    }

    /**
     * A null message sends nothing and fires no callback.
     */
    public RequestBuilder sendMessage(MessageMicro message) {
        if (message != null) {
            this.payload = message.toByteArray();
            dispatch();
        }
        return this;
    }

    private void dispatch() {
        final CommandInfo.Request2 request = new CommandInfo.Request2();
        // The builder itself becomes the request's context.
        request.context = this;

        request.errorCallback = errorCallback;
        request.responseCallback = responseCallback;
        request.completion = completion;
        // Any timeout below 2000, including the default 0, becomes 15000. For example, 500 becomes
        // 15000, while 3000 stays 3000.
        request.timeout = timeout < 2000 ? 15000 : timeout;
        // The start time is taken on the calling thread, before the task is posted.
        request.startTime = System.currentTimeMillis();
        request.command = command;
        request.subCommand = subCommand;
        request.payload = payload;
        request.extra = extra;

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean continued = ChannelManager.getInstance().dispatch(request);

                // When ChannelManager does not accept the request, the error callback receives
                // code 1000 and neither the response nor the completion callback is called.
                if (!continued) {
                    if (request.errorCallback != null) {
                        request.errorCallback.onError(1000);
                    }
                }
            }
        });
    }

}
