/*
 * Sends push broadcasts to the app's own package and checks what follows from each. A message with
 * title, content and custom JSON holding an action must reach the push callback with that action
 * as its id, and must post a notification showing the content. A confirm action with no action
 * parameter must lead to a "/report" request on the local server. A page action with nothing else
 * must post a notification whose tap starts an activity with an empty launchParam extra.
 */
package com.tencent.livemaster.business.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message broadcast to the app reaches its push callback, which posts the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushAppTest {

    @Test
    public void pushMessageReachesThePushCallback() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        Application app = (Application) com.tencent.livemaster.business.login.Screens.caller().getApplicationContext();
        // The action JSON is nested as a string inside the custom-content object, and getPushId is
        // expected to return that inner string unchanged.
        String action = "{\"actiontype\":\"LMPageAction_Message\",\"track_source\":\"push\"}";
        // setPackage restricts delivery to this app's receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Mia")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Mia sent you a message")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, new org.json.JSONObject().put("action", action).toString()));
        // sendBroadcast only queues the intent. Idling the main looper delivers it and runs
        // whatever it posts, before any check reads the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(action, ServiceLocator.getPushCallback().getPushId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the only one the test expects.
        assertEquals("Mia sent you a message", shadowOf(shadowOf(notifications).getAllNotifications().get(0))
                .getContentText());
        local.stop();
    }

    @Test
    public void confirmPushWithoutActionParamIsReported() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        Application app = (Application) com.tencent.livemaster.business.login.Screens.caller().getApplicationContext();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "{\"actiontype\":\"LMPushConfirmAction\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The report goes out asynchronously, so the test polls the paths the server has received.
        LocalServer.waitFor(() -> local.server.receivedPaths().contains("/report"));
        local.stop();
    }

    @Test
    public void tapOnNotificationWithoutActionOpensTheApp() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        Application app = (Application) com.tencent.livemaster.business.login.Screens.caller().getApplicationContext();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Mia")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "{\"actiontype\":\"LMPageAction_Setting\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's PendingIntent acts as the tap; the idle after it lets the
        // resulting activity start go through.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The push named a page but gave no parameters, and the test expects launchParam to be
        // empty rather than missing.
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("launchParam"));
        local.stop();
    }
}
