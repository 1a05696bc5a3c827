/*
 * Signs in user 4243, launches the splash and opens what it starts, then taps the Discovery tab
 * and runs the looper for 500 ms so the tip popup appears. It checks the tip's text, draws the
 * screen with the tip placed where its window sits into target/guide-live-tip.png, then advances
 * the looper 3000 ms more and checks that the tip has closed and that SHOW_GUIDE_LIVE_BUTTON is
 * stored as true.
 */
package com.tencent.livemaster.business.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's first look at the live tab: the go-live tip shows by its button and closes by itself, for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideAppTest {

    @Test
    public void liveButtonTipShowsOnceAndCloses() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        Screens.signIn(local, 4243);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = Screens.next(splash)) != null);
        Activity home = Screens.open(started[0]);
        home.findViewById(R.id.home_tab_discovery).performClick();
        // Moves the paused main looper's clock forward 500 ms, running what falls due, including
        // the tip's showing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Takes the most recent popup window the app showed; with none, the next line throws
        // NullPointerException.
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        TextView text = (TextView) tip.getContentView().findViewById(R.id.new_guide_tips_text);
        System.out.println("tip: " + text.getText());
        // Compared with the string resource, so the check follows the resource text.
        assertEquals(app.getString(R.string.ID_GUIDE_TIPS_START_LIVE), text.getText().toString());

        // the tip drawn over the screen where the window placed it
        View root = home.getWindow().getDecorView();
        // The popup lives in its own window outside the decor view, so it is drawn separately on
        // top of the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        int[] at = new int[2];
        tip.getContentView().getLocationOnScreen(at);
        // getLocationOnScreen fills x then y; translating by them makes the content draw at its
        // place, so a tip at (120, 900) starts drawing at that point.
        canvas.translate(at[0], at[1]);
        tip.getContentView().draw(canvas);
        // target must already exist; FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream(new File("target", "guide-live-tip.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With the earlier 500 ms, 3500 ms have passed since the tap when the tip is checked as
        // closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(tip.isShowing());
        // Default false, so a flag that was never written fails the check.
        assertTrue(StoreManager.getBoolean("SHOW_GUIDE_LIVE_BUTTON", false));
        local.stop();
    }
}
