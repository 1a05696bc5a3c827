package com.tencent.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Tencent's app-rating helper, which is not published: it opens the app's store
 * page, and does nothing when no store app can show it.
 */
public class AppRater {

    public static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app on this device
        }
    }
}
