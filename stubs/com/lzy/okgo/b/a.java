package com.lzy.okgo.b;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

/**
 * Stand-in for OkGo's shrunk callback base: {@code b} is its name for convertResponse.
 */
public abstract class a<T> extends AbsCallback<T> {

    public abstract T b(Response response) throws Throwable;

    @Override
    public T convertResponse(Response response) throws Throwable {
        return b(response);
    }
}
