/*
 * Puts plain text on the system clipboard as a single clip with a fixed label, replacing whatever
 * clip was there before.
 */
package com.tencent.livemaster.business.share.sharing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; apps reading the clipboard get the text itself.
        ClipData clip = ClipData.newPlainText("VOOV", text);
        clipboard.setPrimaryClip(clip);
    }
}
