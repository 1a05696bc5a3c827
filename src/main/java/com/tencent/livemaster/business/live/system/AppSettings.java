package com.tencent.livemaster.business.live.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.livemaster.business.application.CustomApplication;

/**
 * Opens this app's details page in the system settings, where the user grants permissions.
 */
public class AppSettings {

    public static void open() {
        Context context = CustomApplication.getInstance();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
