/*
 * Checks that a signed-in user who leaves the app and returns gets the banner popup the server
 * names. The server holds a PNG banner and a popup answer whose logo URL points at it. The test
 * signs in as 4242, launches the app through its launch intent, follows the splash screen to the
 * activity it starts, and opens the discovery tab. It then fakes the process importance around a
 * pause/stop and restart/resume cycle, waits for a PopupContainerActivity start, opens that
 * screen, and closes it with its close button.
 */
package com.tencent.livemaster.business.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.ibg.livemaster.pb.PBPopUp;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.popup.ui.PopupContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user back in the app on the live tab: the banner the server names opens and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupAppTest {

    /**
     * Replaces the ActivityManager's process list with a single entry for this package at the
     * given importance. Code that looks up running processes then sees the app as cached or in the
     * foreground.
     */
    private static void importance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void bannerPopupShowsOnReturnAndCloses() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        // A 300×150 solid orange bitmap, compressed as PNG at quality 100, is the body the banner
        // URL serves.
        Bitmap banner = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        banner.eraseColor(Color.rgb(255, 140, 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        banner.compress(Bitmap.CompressFormat.PNG, 100, png);
        local.put("banner", png.toByteArray());
        PBPopUp.GetPopUpInfoRsp popup = new PBPopUp.GetPopUpInfoRsp();
        // The URL path ends in the same name as the key the PNG was stored under above.
        popup.param.logo.set("http://127.0.0.1:18080/wns/banner");
        popup.param.item_ts.set((int) (System.currentTimeMillis() / 1000));
        local.put("65282_32", popup.toByteArray());
        Screens.signIn(local, 4242);

        // the user opens the app and its live tab
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = Screens.next(splash)) != null);
        ActivityController<Activity> home = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]).setup();
        home.get().findViewById(R.id.home_tab_discovery).performClick();
        Screens.waitFor(() -> true);

        // goes to the background and comes back
        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        home.pause().stop();
        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        home.restart().start().resume();

        // Cleared so the wait below only accepts a start made after the return to the foreground.
        started[0] = null;
        // Takes the app's started activities one by one and skips any that is not the popup
        // container, until that one appears.
        Screens.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PopupContainerActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        PopupContainerActivity container = Screens.open(started[0]);
        Screens.show(container, "popup-banner");
        container.findViewById(R.id.popup_close_btn).performClick();
        assertTrue(container.isFinishing());
        local.stop();
    }
}
