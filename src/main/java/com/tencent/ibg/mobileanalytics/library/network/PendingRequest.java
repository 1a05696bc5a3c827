package com.tencent.ibg.mobileanalytics.library.network;

/**
 * the object which will be used to manage the pending request object
 */
public class PendingRequest {
    /**
     * the http request object
     */
    protected NetworkRequest request;

    /**
     * the request type
     */
    protected int type;

    /**
     * the response data
     */
    protected String payload;

    /**
     * The payload is not set here and stays null until setPayload is called.
     */
    public PendingRequest(NetworkRequest request1, int type1) {
        this.request = request1;
        this.type = type1;
    }

    /**
     * Holds the response data once it arrives.
     */
    public void setPayload(String payload1) {
        this.payload = payload1;
    }
}
