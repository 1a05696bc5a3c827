/*
 * Runs the signed-in app against a local server, sends pushes over its channel and checks the
 * notification the app posts. homeInForeground signs the user in, opens the launcher activity and
 * the screen it starts, and marks the process as foreground. push stamps the user id on a
 * PushNotification and hands its bytes to the server. The 1002 case stores a tip reply under
 * 65282_3 beforehand, also checks the message badge flag, and draws the notification's content
 * view to a PNG. The 2004 case stores no tip reply and carries the tip text in the push's extra
 * JSON.
 */
package com.tencent.livemaster.business.tips;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ibg.livemaster.pb.PBLiveNotifyTips;
import com.tencent.ibg.livemaster.pb.PBUserMsg;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user in the app: a 1002 push fetches the server's tip, which shows as a notification and marks the badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyTipsAppTest {

    @Test
    public void tipPushShowsServerTip() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBLiveNotifyTips.NotifyTipsRsp tip = new PBLiveNotifyTips.NotifyTipsRsp();
        tip.anchor_id.set(9001);
        tip.tips.set("Mia is live now: come and watch");
        // The action is a JSON string; the test checks only the shown text and the badge, not what
        // a tap on the notification does.
        tip.action.set("{\"actiontype\":\"LMPageAction_EditProfile\"}");
        local.put("65282_3", tip.toByteArray());
        // The uid given here must match the one push() stamps on the message, 4245 in both calls.
        Application app = homeInForeground(local, 4245);

        PBUserMsg.PushNotification push = new PBUserMsg.PushNotification();
        push.bizid.set("1002");
        push.pushid.set("push-2");
        push(local, 4245, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The condition holds once the shadow notification manager records at least one
        // notification, and the first one is read after that.
        Screens.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        System.out.println("tip: " + shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("Mia is live now: come and watch", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The badge flag shows that the same push also marked the message badge.
        assertTrue(ServiceLocator.getNotifyTipsApi().getMessageBadge().isFlag());

        // the notification as the shade draws it
        FrameLayout shade = new FrameLayout(app);
        // recoverBuilder rebuilds a builder from the posted notification, so its content view is
        // the layout the platform would inflate for it.
        View row = Notification.Builder.recoverBuilder(app, shown).createContentView().apply(app, shade);
        shade.addView(row);
        // The width is exactly 1080 px and the height is capped at 320 px, so the row takes its
        // own height up to that limit.
        shade.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST));
        shade.layout(0, 0, shade.getMeasuredWidth(), shade.getMeasuredHeight());
        // Math.max keeps the height at least 1, since createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(shade.getWidth(), Math.max(1, shade.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        shade.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "tips-1002.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        local.stop();
    }

    /** A 2004 tip whose anchor id is past int's range still shows its notification. */
    @Test
    public void tipWithLongAnchorIdShows() throws Exception {
        LocalServer local = Screens.server();
        Application app = homeInForeground(local, 4246);

        PBUserMsg.PushNotification push = new PBUserMsg.PushNotification();
        push.bizid.set("2004");
        push.pushid.set("push-3");
        // No tip reply is stored in this test, so the text asserted below is the tips field of
        // this extra; 4294967296 is 2^32, beyond both the signed and the unsigned 32-bit range.
        push.extra.set("{\"message_type\":1,\"show_tips\":true,\"tips\":\"Leo is live now\",\"anchor_id\":\"4294967296\"}");
        push(local, 4246, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("Leo is live now", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        local.stop();
    }

    /** Signs in as the given user, opens home from the launcher and puts the app in the foreground. */
    private static Application homeInForeground(LocalServer local, int uid) throws Exception {
        Screens.signIn(local, uid);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The one-element array lets the lambda keep the intent it found, so the same intent is
        // opened right after the wait.
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = Screens.next(splash)) != null);
        Screens.open(started[0]);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // A single foreground process with the app's package name is registered, so a foreground
        // check through ActivityManager sees the app in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        return app;
    }

    /** Sends the push to the user over the channel, as the server does. */
    private static void push(LocalServer local, int uid, PBUserMsg.PushNotification push) throws Exception {
        // uin is overwritten on the caller's message, so the push always names the user it is sent
        // to.
        push.uin.set(uid);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(push.toByteArray());
        // Four extra bytes follow the encoded message in the body.
        body.write(new byte[4]);
        local.server.push(uid, 12547, 1, body.toByteArray());
    }
}
