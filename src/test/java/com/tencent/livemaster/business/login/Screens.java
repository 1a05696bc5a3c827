package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test side: opens screens by the intents the app builds, waits, prints and draws them. */
public final class Screens {

    private Screens() {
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

    /** The visible texts of the activity's window, one a line. */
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

    /** Taps the nearest clickable view around the shown text. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The same within the view, as a dialog's window. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View find(View view, String text) {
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

    /** Prints the texts and writes the window to target/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + "\n" + texts(activity));
        write(activity.getWindow().getDecorView(), name);
    }

    /**
     * Writes the activity's open share panel to target/NAME.png, taps its "Copy link" until the
     * link has come, and returns what it copied.
     */
    public static String copyLink(FragmentActivity activity, String name) throws Exception {
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dialog");
        waitFor(() -> panel.getDialog() != null && panel.getDialog().getWindow().getDecorView().getWidth() > 0);
        RecyclerView row = panel.getDialog().findViewById(R.id.first_row);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        View sheet = panel.getDialog().getWindow().getDecorView();
        waitFor(() -> find(sheet, "Copy link") != null);
        write(sheet, name);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> {
            click(sheet, "Copy link");
            return clipboard.hasPrimaryClip();
        });
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void write(View root, String name) throws Exception {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** A short video as the lists' answers carry it: id, author, words, likes, time. */
    public static PBShortVideoElement.ShortVideoEntranceInfo video(String id, String nick, String text, int likes) {
        PBShortVideoElement.ShortVideoEntranceInfo item = new PBShortVideoElement.ShortVideoEntranceInfo();
        item.summary.video_id.set(id);
        item.summary.description.set(text);
        item.summary.like_count.set(likes);
        item.summary.publish_ts.set(1765800000 + likes * 3600);
        item.summary.cover_url.set("http://127.0.0.1:18080/cover/" + id + ".jpg");
        item.user_info.uid.set(9000 + likes);
        item.user_info.base.nickname.set(nick);
        return item;
    }

    /** The same wrapped as a list entry of type 1 (a video). */
    public static PBShortVideoElement.ShortVideoListItem videoItem(String id, String nick, String text, int likes) {
        PBShortVideoElement.ShortVideoListItem item = new PBShortVideoElement.ShortVideoListItem();
        item.type.set(1);
        item.short_video_info.set(video(id, nick, text, likes));
        return item;
    }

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
