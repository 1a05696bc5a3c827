package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK's receiver base (the SDK is not published). The app's receiver
 * extends it and is registered in the manifest for the two actions below; a push message or a
 * notification click sent to it by broadcast, with its title, content and custom content as
 * extras, reaches onTextMessage or onNotificationClicked.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotificationClicked(context, new XGPushTextMessage(title, content, customContent));
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClicked(Context context, XGPushTextMessage message);
}
