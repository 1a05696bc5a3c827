/*
 * Opens a script page the way HippyLauncher does and checks its toolbar title, with a local server
 * that answers an anonymous login. openHippyPage starts an activity from the application, and the
 * shadow returns that intent. The wrapper activity built from that intent must show the given
 * title. The decor view is then drawn to a PNG under target.
 */
package com.tencent.livemaster.hippy;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.hippy.activity.HippyWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A script page as the profile screens open it: the title they give shows in its toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HippyPageAppTest {

    @Test
    public void scriptPageShowsItsTitle() throws Exception {
        // The server's folder is a fresh temp directory; it answers anonymous_login for user 777,
        // and its environment is stored before the page opens.
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        // The title is read from the string resource, so the assertion compares against the same
        // localised text.
        String title = app.getString(R.string.ID_PROFILE_TASK);
        HippyLauncher.openHippyPage(app, "ViewTask", title);
        Activity page = Robolectric.buildActivity(HippyWrapperActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView shown = page.findViewById(R.id.toolbar_title);
        System.out.println("toolbar: " + shown.getText());
        assertEquals(title, shown.getText().toString());
        View root = page.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/hippy-page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        local.stop();
    }
}
