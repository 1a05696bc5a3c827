package com.tencent.ibg.mobileanalytics.library.network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request of the uploader: the URL, the method (1 GET, 2 POST), the form params of a
 * POST body, and the callback told of the result. Each request gets its own id.
 */
public class NetworkRequest {
    private final int requestId = RequestIdGenerator.nextId();
    private final String url;
    private final int method;
    private final TaskCallback callback;
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public NetworkRequest(String url, int method, TaskCallback callback) {
        this.url = url;
        this.method = method;
        this.callback = callback;
    }

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public int getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public TaskCallback getCallback() {
        return callback;
    }
}
