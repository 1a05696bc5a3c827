// Stand-in for the maker's static context helper (com.tencent.base.IntentLauncher): hands each
// call on to the Application that BaseApplication registered.
package com.tencent.base;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class IntentLauncher {
    static Application application;

    public static Object getSystemService(String name) {
        return application.getSystemService(name);
    }

    public static PackageManager getPackageManager() {
        return application.getPackageManager();
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static void sendBroadcast(Intent intent) {
        application.sendBroadcast(intent);
    }

    /**
     * Starts an activity from the application context, so in a new task.
     */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void launch(Intent intent) {
        startActivity(intent);
    }
}
