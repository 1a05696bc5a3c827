/*
 * Checks that the home page config answered at start is stored and then shown. The local server
 * answers the config check with module 1016 flagged for update, and the download with JSON that
 * lists two tabs and names 1003 as default. The first Launcher.start lets the config service take
 * the JSON in; the second builds a home screen that reads it. After the Discovery tab is opened,
 * every shown TextView text is collected and printed, a PNG of the window is saved, and the test
 * asserts that Clips is shown and that the default is still 1003.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogicImpl;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At start the config center asks for the home page config (module 1016, JSON): the server's
 * tabs are stored, and the home screen opened again shows them in its Discovery tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeConfigAppTest {

    @Test
    public void homeConfigAnsweredAtStartIsApplied() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        // The check answer names a single module, 1016, flagged is_update; the download answer
        // below carries the same bid and package id, home-1.
        PBConfigUpdateCheck.UpdateCheckResponse check = new PBConfigUpdateCheck.UpdateCheckResponse();
        PBConfigUpdateCheck.ResModule module = new PBConfigUpdateCheck.ResModule();
        module.bid.set(1016);
        module.package_id.set("home-1");
        module.is_update.set(true);
        check.module.add(module);
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_CHECK, check.toByteArray());
        PBConfigUpdateDownload.UpdateDownloadResponse download = new PBConfigUpdateDownload.UpdateDownloadResponse();
        download.info.bid.set(1016);
        download.info.package_id.set("home-1");
        download.info.signature.set("s1");
        download.info.resource_type.set(2);
        // a tab id this version does not know comes first: it is skipped and Clips still shows
        download.info.content.set("{\"default\":1003,\"tabs\":[{\"tab_id\":1002,\"title\":{\"en\":\"Games\"}},"
                + "{\"tab_id\":1003,\"title\":{\"en\":\"Clips\"}}]}");
        // Both keys are built from the config command and its subcommand, so check and download
        // are told apart only by the subcommand.
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_DOWNLOAD, download.toByteArray());
        LocalServer.storeLocalEnvironment();

        Launcher.start();
        // Waits for the stored config to carry the JSON's default, 1003, before the second start
        // reads it.
        LocalServer.waitFor(() -> ServiceLocator.getHomePageConfigService().getHomePageConfig().getDefaultTabId() == 1003);

        // the home screen again, as when the app is opened next
        Activity home = Launcher.start();
        home.findViewById(R.id.home_tab_discovery).performClick();
        // Idling the main looper runs whatever the click posted, so the Discovery tab's views
        // exist before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println(texts);
        save(root);
        assertTrue(texts.contains("Clips"));
        assertTrue(ServiceLocator.getHomePageConfigService().getHomePageConfig().getDefaultTabId() == 1003);
        local.stop();
    }

    /**
     * Depth-first, parent before children: a TextView is recorded only if it and all its ancestors
     * are visible. A hidden ViewGroup is still walked, but its children are then not shown either,
     * so they add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the window at its laid-out size into an ARGB_8888 bitmap and writes it to
     * target/home-config.png, relative to the working directory. Bitmap.createBitmap throws on a
     * zero width or height, so this must run after layout.
     */
    private static void save(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The stream is opened on target/ without creating it; that folder has to exist already,
        // or the constructor throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home-config.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
