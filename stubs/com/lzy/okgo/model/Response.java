package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's result: the converted body or the failure, with the HTTP code.
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    private int code = -1;

    public static <T> Response<T> success(T body, int code) {
        Response<T> r = new Response<>();
        r.body = body;
        r.code = code;
        return r;
    }

    public static <T> Response<T> error(Throwable exception, int code) {
        Response<T> r = new Response<>();
        r.exception = exception;
        r.code = code;
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    /** The body under the name the shrunk callers use. */
    public T c() {
        return body;
    }

    /** The failure under the name the shrunk callers use. */
    public Throwable d() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
