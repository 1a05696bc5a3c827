/*
 * Collects a command and optional success and error callbacks through chained setters; send then
 * passes them with the payload to the WnsClient singleton's sendRequest. Fields left unset go
 * through as null, and send returns the builder, so it can send again with the same settings.
 */
package com.tencent.livemaster.kernel.cs.wns;

public class WnsRequestBuilder {

    private WnsSuccessCallback successCallback;
    private WnsErrorCallback errorCallback;
    private String command;

    public WnsRequestBuilder withCommand(String command) {
        this.command = command;
        return this;
    }

    public WnsRequestBuilder withSuccessCallback(WnsSuccessCallback successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public WnsRequestBuilder withErrorCallback(WnsErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public WnsRequestBuilder send(byte[] data) {
        WnsClient.getInstance().sendRequest(command, data, successCallback, errorCallback);
        return this;
    }
}
