/*
 * Forwards loading show and hide calls to the context when it is a LiveAnchorActivity; any other
 * context, or null, is ignored.
 */
package com.tencent.livemaster.business.live.anchor;

import android.content.Context;

public class LiveAnchorLoading {
    public static void showLoading(final Context context) {
        if (context != null && context instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity)context).showLoading();
        }
    }

    public static void hideLoading(final Context context) {
        if (context != null && context instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity)context).hideLoading();
        }
    }
}
