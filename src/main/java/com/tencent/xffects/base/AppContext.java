package com.tencent.xffects.base;

import android.content.Context;

import com.tencent.xffects.model.FilterDesc;

/**
 * Holds the application context and the host's answers (debug flag, blur support, data
 * transform, filters, fonts, encoder preset) for the effects engine. Until init runs there is no
 * context and no host: the flags read false and lookups give null.
 */
public class AppContext {

    /**
     * What the host application supplies to the engine.
     */
    public interface Host {
        boolean isDebug();

        boolean isBlurSupported();

        byte[] transformBytes(byte[] data);

        FilterDesc findFilter(String filterId);

        String resolve(String fontFamily);

        String getPreset();
    }

    private static final AppContext instance = new AppContext();
    private static Context context;
    private static Host host;

    public static void init(Context appContext, Host appHost) {
        context = appContext == null ? null : appContext.getApplicationContext();
        host = appHost;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return host != null && host.isDebug();
    }

    public static boolean isBlurSupported() {
        return host != null && host.isBlurSupported();
    }

    public static byte[] transformBytes(byte[] data) {
        return host == null ? null : host.transformBytes(data);
    }

    public static Host getFilterManager() {
        return host;
    }

    public static Host getFontResolver() {
        return host;
    }

    public String getPreset() {
        return host == null ? null : host.getPreset();
    }
}
