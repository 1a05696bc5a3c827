/*
 * Runs the app from its launch intent and follows the chain of activities it starts. A LocalServer
 * answers the anonymous login first. Each hop builds the named activity, then drives the main
 * looper until a next intent appears or five seconds pass, and then dumps the screen: its shown
 * texts go to stdout and its picture goes to a PNG under target. At most five hops are followed,
 * and the server is stopped at the end.
 */
package com.tencent.livemaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does (README: `mvn test -Dtest=AppStart`): the server stand-in on
 * this machine, the Application from the manifest, then the launcher activity and each activity it
 * starts; prints each screen's visible texts and writes it to target/start-<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * One hop per started activity, capped at five, so a screen that keeps restarting cannot loop
     * forever.
     */
    @Test
    public void start() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        // Registered before the Application is fetched, so the answer is already in place when the
        // app starts up.
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        // With LazyApplication ON, Robolectric creates CustomApplication at this call, so
        // everything the app reads at start has to be set up above it.
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity; the loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; intent != null && i < 5; i++) {
            // The class named by the intent is loaded by reflection; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start and resume and makes the window visible, so the decor
            // view gets a size to draw.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the wait below accepts only an intent started after this activity came
            // up.
            intent = null;
            long end = System.currentTimeMillis() + 5000;
            while (intent == null && System.currentTimeMillis() < end) {
                // Advances the paused main looper's clock by 100 ms, which runs tasks posted with
                // delays; the real sleep gives background threads wall-clock time.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    // A start may be recorded on the activity or on the application context, so
                    // both are checked.
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
            System.out.println("== " + type.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Drawing is skipped while the decor view has no layout size, since createBitmap
            // throws IllegalArgumentException for a zero width or height.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Named after the activity's simple name, for example
                // target/start-HomeActivity.png; an activity reached twice overwrites its own
                // picture.
                File png = new File("target", "start-" + type.getSimpleName() + ".png");
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   " + png.getAbsolutePath());
            }
        }
        local.stop();
    }

    /**
     * Depth-first and pre-order: a node's text prints before its children's. isShown is false when
     * the view or any ancestor is not VISIBLE, so whole hidden subtrees are skipped, and empty
     * texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
