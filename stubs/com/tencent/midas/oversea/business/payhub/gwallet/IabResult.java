package com.tencent.midas.oversea.business.payhub.gwallet;

/**
 * Stand-in for the Google Play in-app billing helper the Midas channel is built on (not published, and no billing service can be reached here): the result of a billing step.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String reportStr() {
        return response + ":" + message;
    }
}
