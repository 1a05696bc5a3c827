package com.tencent.livemaster.kernel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks for the apps the share targets need, and shares a link through the system chooser.
 */
public class ShareAppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLineInstalled(Context context) {
        return isPackageInstalled(context, "jp.naver.line.android");
    }

    public static boolean isWhatsAppInstalled(Context context) {
        return isPackageInstalled(context, "com.whatsapp");
    }

    public static boolean isInstagramInstalled(Context context) {
        return isPackageInstalled(context, "com.instagram.android");
    }

    /** Google Play services. */
    public static boolean isGoogleInstalled(Context context) {
        return isPackageInstalled(context, "com.google.android.gms");
    }

    /** Offers the title, content and link as plain text to any app that takes it. */
    public static void shareLink(Activity activity, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
