package com.tencent.livemaster.business.push.callback;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.livemaster.business.account.ServiceLocator;

/**
 * The XG push SDK's receiver, registered in the manifest: hands each push message and each click
 * on a push notification to the app's push callback.
 */
public class XgPushReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        ServiceLocator.getPushCallback().onReceive(message.getTitle(), message.getContent(), message.getCustomContent());
    }

    @Override
    public void onNotificationClicked(Context context, XGPushTextMessage message) {
        ServiceLocator.getPushCallback().onReceive(message.getTitle(), message.getContent(), message.getCustomContent());
    }
}
