package com.tencent.livemaster.business.share.sharing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Offers a text and link to any app through the system share chooser.
 */
public class SystemShareUtil {

    /**
     * The text is sent with the url on its own line after it; does nothing when context is null.
     */
    public static void share(Context context, String title, String text, String url) {
        if (context == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(shareIntent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
        }
    }
}
