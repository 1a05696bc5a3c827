package com.tencent.livemaster.business.instagram.ui;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.livemaster.business.web.WebActivity;

/**
 * The app's Instagram authorisation page, a web page under the environment's web domain. The page
 * ends through the Instagram login success or failure action, which finishes this activity.
 */
public class InstagramAuthActivity extends WebActivity {

    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, InstagramAuthActivity.class);
        intent.putExtra("url", EnvManager.getCurrentConfig().getWebDomain() + "/instagram/auth");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
