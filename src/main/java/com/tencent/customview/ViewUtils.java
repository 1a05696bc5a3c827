/*
 * Static helpers for views. One checks whether a Context can still be used for UI work; the other
 * turns a string into a Uri, either a web address or a local file path, or Uri.EMPTY.
 */
package com.tencent.customview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class ViewUtils {

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Non-Activity contexts count as alive. An Activity is alive only if it is neither
            // destroyed nor finishing; isDestroyed needs API 17, so older versions return true.
            return !(context instanceof Activity) || !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
        } else {
            return true;
        }
    }
    public static Uri parseUri(String uriOrPath) {
        if (TextUtils.isEmpty(uriOrPath))
            return Uri.EMPTY;
        // Strings starting with "www" or "http" are parsed as URIs, absolute paths become file
        // URIs, and anything else gives Uri.EMPTY.
        if (uriOrPath.startsWith("www") || uriOrPath.startsWith("http"))
            return Uri.parse(uriOrPath);
        if (uriOrPath.startsWith("/"))
            return Uri.fromFile(new File(uriOrPath));
        return Uri.EMPTY;
    }
 }
