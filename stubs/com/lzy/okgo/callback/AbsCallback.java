package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's callback: convertResponse runs on OkHttp's thread, the rest on the main
 * thread in the order onStart, then onSuccess or onError, then onFinish.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
