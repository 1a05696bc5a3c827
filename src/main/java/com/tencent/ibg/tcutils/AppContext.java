package com.tencent.ibg.tcutils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application, set once at start-up (init/setApplication) and read everywhere a
 * Context is needed outside a component.
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application getContext() {
        return application;
    }
}
