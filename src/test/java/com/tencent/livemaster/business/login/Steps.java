package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test side: opens screens by the intents the app builds, follows them, taps, waits; signs in. */
public final class Steps {

    private Steps() {
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started from this activity or the application context. */
    public static Intent next(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    /** Signs in as a user does: the login screen's WeChat button, the server answering uid. */
    public static void signIn(LocalServer local, int uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        local.putLogin("anonymous_login", uid, 0);
        login.findViewById(R.id.login_type_wechat).performClick();
        open(next(login));
        waitFor(() -> login.isFinishing() && ServiceLocator.getLoginService().getUid() == uid);
    }

    /** Runs the main looper, its clock moving, until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Taps the nearest clickable view around the shown text. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
