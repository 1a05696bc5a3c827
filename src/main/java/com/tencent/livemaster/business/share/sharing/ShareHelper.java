/*
 * Shares a local video file by sending an ACTION_SEND intent, limited to one fixed app package and
 * wrapped in the system chooser. A null context makes shareVideo do nothing.
 */
package com.tencent.livemaster.business.share.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareHelper {

    public static void shareVideo(Context context, String thumbPath) {
        if (context != null) {
            sendToInstagram(context, "video/*", thumbPath);
        }
    }

    private static void sendToInstagram(Context context, String shareType, String thumbPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the chooser start from a context that is not an activity, such as the
        // application context.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits the intent to that one package, so the chooser lists only its targets.
        shareIntent.setPackage("com.instagram.android");
        shareIntent.setType(shareType);
        // Uri.fromFile turns the path into a file-scheme URI; the file is not checked for
        // existence here.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(thumbPath)));
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share to"));
        } catch (Exception e) {}
    }
}
