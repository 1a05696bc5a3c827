package com.tencent.livemaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** For the app-level tests: the server stand-in and the app up, screens opened, read and drawn. */
public final class Screens {

    /** The server stand-in with an anonymous login, and the stored environment pointing at it. */
    public static LocalServer server() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        RuntimeEnvironment.getApplication();
        return local;
    }

    /** A plain screen to start others from, as a caller's activity does. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the activity that the caller started last, to the resumed and visible state. */
    public static <T extends Activity> T open(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The visible texts of the window, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints the texts and writes the window to target/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + "\n" + texts(activity));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
    }
}
