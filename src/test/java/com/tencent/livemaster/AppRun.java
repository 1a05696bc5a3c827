package com.tencent.livemaster;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ibg.voov.livecore.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** For the app-level tests: the server stand-in and the app up, screens opened as callers open them. */
public final class AppRun {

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
}
