/*
 * Starts the app from an outside entry point. It first reports an open event, then opens the home
 * screen if the channel is already connected and the splash screen if not, and hands the raw
 * action string to that screen.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.splash.SplashActivity;

public class AppLauncher {
    public static void launchApp(Context context, String action, String source) {
        //! 数据统计
        reportOpenApp(source, action);
        boolean connected = ChannelManager.getInstance().isConnected();
        Class<?> target ;
        if (connected) {
            target = HomeActivity.class;
        } else {
            target = SplashActivity.class;
        }
        Intent intent = new Intent(context, target);
        // NEW_TASK is needed because the context may not be an activity, for example a service or
        // a receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action string is passed unparsed under "launchParam"; the target screen processes
        // it.
        intent.putExtra("launchParam", action);
        context.startActivity(intent);
    }

    public static void reportOpenApp(String source, String paramsJson) {
        // Only the action type taken from the action JSON is reported, not its other parameters.
        String actiontype = ActionProcessor.getActionType(paramsJson);
        EventReporter.create("action_open_app")
                .putExtra("action_id", actiontype)
                .putExtra("source", source)
                .report();
    }
}
