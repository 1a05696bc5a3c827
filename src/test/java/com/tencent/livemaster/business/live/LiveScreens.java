package com.tencent.livemaster.business.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.auth.LoginServiceImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The visible texts of a screen, and the screen drawn to a PNG under the build folder. */
public final class LiveScreens {

    private LiveScreens() {
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Signs in as a WeChat user: the app's login service gets the code WeChat hands back, and the
     * server stand-in's login answer decides the session.
     */
    public static void signIn() throws Exception {
        RuntimeEnvironment.getApplication();
        // the visitor session the app's start asks for comes first
        LocalServer.waitFor(() -> SessionManager.getInstance().loadSession().isValid());
        ((LoginServiceImpl) ServiceLocator.getLoginService()).onAuthCode("wx-code");
        LocalServer.waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor()
                && ServiceLocator.getLoginService().getUid() != 0);
    }

    /** Prints the activity's texts and writes its window to <build folder>/screen-<name>.png. */
    public static List<String> show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("== " + name + ": " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(buildFolder(), "screen-" + name + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   " + png.getAbsolutePath());
        }
        return texts;
    }

    /** The build folder the tests run from (the one holding test-classes). */
    private static File buildFolder() throws Exception {
        File config = new File(LiveScreens.class.getClassLoader()
                .getResource("com/android/tools/test_config.properties").toURI());
        return config.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }
}
