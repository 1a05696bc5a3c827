package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for OkGo's logging interceptor: logs each request line and response code through
 * java.util.logging under the tag.
 */
public class HttpLoggingInterceptor implements Interceptor {

    /**
     * Even at BODY, this stub logs only the method, URL and response code; OkGo's own interceptor
     * at BODY also logs headers and bodies.
     */
    public enum Level { NONE, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        if (printLevel != Level.NONE) {
            logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (printLevel != Level.NONE) {
            logger.log(colorLevel, "<-- " + response.code() + " " + request.url());
        }
        return response;
    }
}
