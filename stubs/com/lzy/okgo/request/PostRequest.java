package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST: a raw byte body (upBytes) or form fields (params), multipart when
 * asked.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private byte[] bytes;
    private boolean multipart;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @Override
    protected RequestBody buildBody() {
        if (bytes != null) {
            return RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }
}
