package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (not served): the HTTP facade of the app, handing every request on to the
 * OkHttp 3 client it is given. {@code a} is OkGo's shrunk name for post.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient client;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PostRequest<T> a(String url) {
        return post(url);
    }
}
