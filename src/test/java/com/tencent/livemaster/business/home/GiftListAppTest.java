/*
 * Checks the gift resource chain from a cold start. A gift zip and a list zip that names it by id,
 * MD5 and download URL are put on the local server, and config module 1301 points at the list.
 * After Launcher.start lands on HomeActivity, the test waits until the gift loader knows gift 7,
 * then checks its name, the stored list size of one, and that the gift zip's path was requested.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

import static com.tencent.ibg.voov.livecore.LocalServer.md5;
import static com.tencent.ibg.voov.livecore.LocalServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * At start the config center asks for the gift list (module 1301, a zip): the list is downloaded,
 * checked and unzipped, and the gifts it names are downloaded and unzipped in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftListAppTest {

    @Test
    public void giftListIsDownloadedAndUnzippedAtStart() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        // Created first so the cdn/ entries below have a folder under the server's root; the URLs
        // use the same /cdn/ path.
        new File(local.folder, "cdn").mkdirs();
        byte[] gift = zip("gift_config.json", "{\"gift_id\":7,\"gift_type\":101,\"gift_name\":\"Rose\"}");
        local.put("cdn/gift7.zip", gift);
        // The hash is computed from the exact gift bytes put above, so the list's md5 always
        // agrees with what the server hands out.
        byte[] list = zip("allgift/allgift_config.json", "[{\"gift_id\":7,\"name\":\"Rose\",\"md5\":\"" + md5(gift)
                + "\",\"download_url\":\"http://127.0.0.1:18080/cdn/gift7.zip\",\"has_priority_download\":true}]");
        local.put("cdn/allgift.zip", list);
        local.putConfigModule(1301, "gifts-1", list, "http://127.0.0.1:18080/cdn/allgift.zip");
        LocalServer.storeLocalEnvironment();

        Activity home = Launcher.start();
        assertTrue(home instanceof HomeActivity);

        // The gift only becomes known after the list and the gift have been downloaded and
        // unzipped, so the test waits on it before any assertion.
        LocalServer.waitFor(() -> LiveServiceLocator.getGiftResourceLoader().getGiftInfo(7) != null);
        assertEquals("Rose", LiveServiceLocator.getGiftResourceLoader().getGiftInfo(7).getName());
        // Exactly one entry, matching the single element in allgift_config.json.
        assertEquals(1, LiveServiceLocator.getConfigRepository().getGiftList().getGifts().size());
        // Shows the gift zip itself was fetched from the server, not only the list.
        assertTrue(local.server.receivedPaths().contains("/cdn/gift7.zip"));
        local.stop();
    }
}
