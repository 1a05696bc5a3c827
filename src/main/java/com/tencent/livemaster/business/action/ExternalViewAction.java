/*
 * Passes a URL from the parameters to whichever installed app handles ACTION_VIEW for it.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;

/**
 * 唤起第三方应用
 */
public class ExternalViewAction extends BaseAction {
    @Override
    public boolean perform(String action, Object params, Context context, ActionCallback callback) {
        String url = getString(params, "url");
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets a context that is not an activity start the external app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
