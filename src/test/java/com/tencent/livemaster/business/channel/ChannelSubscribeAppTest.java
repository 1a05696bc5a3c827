/*
 * A signed-in user on a channel page subscribes. setUp gives a LocalServer a login, the channel
 * page answer (channel 7, "Music", 10 subscribers) and a subscribe answer with ret 0. It marks the
 * app as foreground and waits through the visitor session, the account login and the channel
 * connection, then opens ChannelHomeActivity from a plain activity. The test subscribes and checks
 * the count and the button, saves a picture, then registers an error for the same request and
 * checks the toast and the unchanged state. tearDown disconnects the channel before stopping the
 * server.
 */
package com.tencent.livemaster.business.channel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBChannel;
import com.tencent.ibg.livemaster.pb.PBChannelOperation;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user opens a channel's page and subscribes: the channel's answer (0xff05/10, over the
 * proxy channel) updates the button and the subscriber count; an error code answered on the
 * channel leaves both and shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelSubscribeAppTest {

    /**
     * Shared by setUp, the test and tearDown; one server for each test method.
     */
    private LocalServer local;
    /**
     * Built at the end of setUp; count() and button() read from it.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 4242, 0);
        PBChannel.ChannelInfo info = new PBChannel.ChannelInfo();
        info.channel_id.set(7);
        info.name.set("Music");
        info.subscribe_count.set(10);
        PBChannelOperation.GetChannelPageRsp rsp = new PBChannelOperation.GetChannelPageRsp();
        rsp.channel_info.set(info);
        // The hex constant is an int before the concatenation, so the key is the decimal
        // "65282_18".
        local.put((0xff02) + "_18", rsp.toByteArray());
        PBChannelOperation.SubscribeChannelRsp done = new PBChannelOperation.SubscribeChannelRsp();
        done.ret.set(0);
        // 0xff05 is 65285, so this key is "65285_10"; the error registered in the test reuses it.
        local.put((0xff05) + "_10", done.toByteArray());
        // Stored before getApplication, which creates the app lazily.
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        // A single running process for this package with foreground importance, so any code that
        // asks ActivityManager for running processes sees the app in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // the app's own visitor session first, then signed in (an account), the channel connected
        LocalServer.waitFor(() -> SessionManager.getInstance().loadSession().isValid());
        // Only after the visitor session is valid does the account sign-in go ahead; the wait
        // above enforces that order.
        LocalServer.login(2, null);
        ChannelManager.getInstance().login(null);
        // Fully qualified because the imported ChannelManager is the protocol class; this is the
        // qtx.channel one, which has the same simple name.
        LocalServer.waitFor(() -> com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().isLoggedIn());

        // opened from a screen, as the channel list does
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Channel 7 matches info.channel_id in the page answer.
        ChannelHomeActivity.jumpToActivity(from, 7, "Music", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Built from the recorded intent so the extras set by jumpToActivity reach the page.
        page = Robolectric.buildActivity(ChannelHomeActivity.class, intent).setup().get();
        // The exact text "( 10 )" is the sign that the page answer has been applied.
        LocalServer.waitFor(() -> "( 10 )".equals(count()));
    }

    @After
    public void tearDown() {
        // Disconnects before the server stops.
        com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().disconnect();
        local.stop();
    }

    private String count() {
        return ((TextView) page.findViewById(R.id.channel_home_subscribe_count)).getText().toString();
    }

    /**
     * The label is a child found inside the follow button, not the button itself.
     */
    private String button() {
        return ((TextView) page.findViewById(R.id.user_profile_btn_follow).findViewById(R.id.bottom_menu_text_view)).getText().toString();
    }

    @Test
    public void subscribeAnswerUpdatesThePageAndAnErrorCodeShowsTheFailure() throws Exception {
        assertEquals("Subscribe", button());
        page.findViewById(R.id.user_profile_btn_follow).performClick();
        // Waits for this exact text; the initial text above was written as "( 10 )".
        LocalServer.waitFor(() -> "(11)".equals(count()));
        assertEquals("Subscribed", button());
        save(page.getWindow().getDecorView());

        // unsubscribing, answered with an error code on the channel
        local.put((0xff05) + "_10.err", "1001".getBytes("UTF-8"));
        // The error code, as UTF-8 text bytes, is registered under the same key plus ".err" before
        // this click, so the unsubscribe request meets it.
        page.findViewById(R.id.user_profile_btn_follow).performClick();
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its message is read from custom_toast_message and not
        // from a plain toast text.
        assertEquals("Could not unsubscribe", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.custom_toast_message)).getText().toString());
        // The count and the button must keep their subscribed state after the failure.
        assertEquals("(11)", count());
        assertEquals("Subscribed", button());
    }

    /**
     * Needs a laid-out root, since createBitmap rejects zero sizes; unlike AppStart no mkdirs
     * runs, so target must already exist or FileOutputStream throws.
     */
    private static void save(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "channel-subscribed.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
    }
}
