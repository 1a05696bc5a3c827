package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request: builds an OkHttp request and runs it on OkGo's client, reporting
 * to the callback as AbsCallback describes.
 */
public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.RequestBody buildBody();

    public void execute(final AbsCallback<T> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = new okhttp3.Request.Builder().url(url).post(buildBody()).build();
                } catch (Exception e) {
                    deliver(callback, Response.<T>error(e, -1));
                    return;
                }
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(callback, Response.<T>error(e, -1));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        // Every HTTP status here, 404 and 5xx included, goes through
                        // convertResponse to onSuccess; OkGo itself reports 404 and codes of 500
                        // and up through onError.
                        int code = response.code();
                        try {
                            deliver(callback, Response.success(callback.convertResponse(response), code));
                        } catch (Throwable t) {
                            deliver(callback, Response.<T>error(t, code));
                        }
                    }
                });
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
