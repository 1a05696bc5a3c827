package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's text callback. {@code c} and {@code b} are OkGo's shrunk names for
 * onSuccess and onError; either form may be overridden.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        String body = response.body() == null ? null : response.body().string();
        response.close();
        return body;
    }

    @Override
    public void onSuccess(Response<String> response) {
        c(response);
    }

    @Override
    public void onError(Response<String> response) {
        b(response);
    }

    public void c(Response<String> response) {
    }

    public void b(Response<String> response) {
    }
}
