package com.tencent.livemaster.business.home;

import android.app.Activity;

import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogicImpl;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Test
    public void giftListIsDownloadedAndUnzippedAtStart() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        new File(local.folder, "cdn").mkdirs();
        byte[] gift = zip("gift_config.json", "{\"gift_id\":7,\"gift_type\":101,\"gift_name\":\"Rose\"}");
        local.put("cdn/gift7.zip", gift);
        byte[] list = zip("allgift/allgift_config.json", "[{\"gift_id\":7,\"name\":\"Rose\",\"md5\":\"" + md5(gift)
                + "\",\"download_url\":\"http://127.0.0.1:18080/cdn/gift7.zip\",\"has_priority_download\":true}]");
        local.put("cdn/allgift.zip", list);

        PBConfigUpdateCheck.UpdateCheckResponse check = new PBConfigUpdateCheck.UpdateCheckResponse();
        PBConfigUpdateCheck.ResModule module = new PBConfigUpdateCheck.ResModule();
        module.bid.set(1301);
        module.package_id.set("gifts-1");
        module.is_update.set(true);
        check.module.add(module);
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_CHECK, check.toByteArray());
        PBConfigUpdateDownload.UpdateDownloadResponse download = new PBConfigUpdateDownload.UpdateDownloadResponse();
        download.info.bid.set(1301);
        download.info.package_id.set("gifts-1");
        download.info.signature.set(md5(list));
        download.info.resource_type.set(1);
        download.info.content.set("http://127.0.0.1:18080/cdn/allgift.zip");
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_DOWNLOAD, download.toByteArray());
        LocalServer.storeLocalEnvironment();

        Activity home = Launcher.start();
        assertTrue(home instanceof HomeActivity);

        LocalServer.waitFor(() -> LiveServiceLocator.getStreamService().getGiftInfo(7) != null);
        assertEquals("Rose", LiveServiceLocator.getStreamService().getGiftInfo(7).getName());
        assertEquals(1, LiveServiceLocator.getConfigRepository().getGiftList().getGifts().size());
        assertTrue(local.server.receivedPaths().contains("/cdn/gift7.zip"));
        local.stop();
    }
}
