package com.tencent.ibg.voov.livecore;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.ibg.livemaster.pb.PBAnonymousLogin;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogicImpl;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.protocol.AnonymousLoginRequester;
import com.tencent.ibg.voov.livecore.protocol.LoginCallback;
import com.tencent.ibg.voov.livecore.protocol.TokenSession;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.wns.server.LocalAppServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on the loopback port that assets/protocol/protocol_local.json names
 * (the proxy on a free port, handed out in the login answer),
 * with a folder of response files, and starts the app's live core the way the Application does,
 * with the stored ENVIRONMENT_CONFIG pointing at protocol_local.json.
 */
public final class LocalServer {

    public static final String TOKEN_HEX = "00112233445566778899aabbccddeeff";

    public final File folder;
    public final LocalAppServer server;

    public LocalServer(File folder) throws Exception {
        this.folder = folder;
        try (InputStream key = LocalServer.class.getResourceAsStream("rsa_private.key")) {
            Files.copy(key, new File(folder, "rsa_private.key").toPath());
        }
        server = bind(folder);
    }

    /** The asset's port may be held by another run on this machine for a while: wait for it. */
    private static LocalAppServer bind(File folder) throws Exception {
        long end = System.nanoTime() + 120_000_000_000L;
        while (true) {
            try {
                return new LocalAppServer(folder, 18080, 0).start();
            } catch (java.net.BindException e) {
                if (System.nanoTime() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    public void stop() {
        server.stop();
    }

    public void put(String name, byte[] data) throws Exception {
        Files.write(new File(folder, name).toPath(), data);
    }

    /** A login answer for uid with the test token and the loopback proxy. */
    public void putLogin(String name, int uid, int errCode) throws Exception {
        PBAnonymousLogin.LoginRsp rsp = new PBAnonymousLogin.LoginRsp();
        rsp.ret.err_code.set(errCode);
        rsp.uid.set(uid);
        rsp.encrypted_token.set(ByteStringMicro.copyFrom(TOKEN_HEX.getBytes("UTF-8")));
        rsp.expire_time.set(7 * 24 * 3600);
        rsp.public_key.set("a1b2c3d4");
        rsp.qtx_host_list.add("127.0.0.1:" + server.proxyPort());
        rsp.openid.set("open-" + uid);
        put(name, rsp.toByteArray());
    }

    /**
     * The config center's answers at start for one module (bid, package): it has an update, to be
     * downloaded from url, where the zip is served, and signed with the zip's md5.
     */
    public void putConfigModule(int bid, String packageId, byte[] zip, String url) throws Exception {
        PBConfigUpdateCheck.UpdateCheckResponse check = new PBConfigUpdateCheck.UpdateCheckResponse();
        PBConfigUpdateCheck.ResModule module = new PBConfigUpdateCheck.ResModule();
        module.bid.set(bid);
        module.package_id.set(packageId);
        module.is_update.set(true);
        check.module.add(module);
        put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_CHECK, check.toByteArray());
        PBConfigUpdateDownload.UpdateDownloadResponse download = new PBConfigUpdateDownload.UpdateDownloadResponse();
        download.info.bid.set(bid);
        download.info.package_id.set(packageId);
        download.info.signature.set(md5(zip));
        download.info.resource_type.set(1);
        download.info.content.set(url);
        put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_DOWNLOAD, download.toByteArray());
    }

    /** A zip holding one file, as config modules and gifts are served. */
    public static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    public static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Stores the ENVIRONMENT_CONFIG setting that points the app at this machine, as a device
     * keeps it, and the device's id, before the Application is created (for tests with a lazily
     * created Application).
     */
    public static void storeLocalEnvironment() throws Exception {
        File prefs = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.tencent.livemaster-dataDir").toFile(), "shared_prefs");
        prefs.mkdirs();
        Files.write(new File(prefs, "store_mgr.xml").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map><string name=\"ENVIRONMENT_CONFIG\">protocol_local.json</string></map>\n").getBytes("UTF-8"));
        // and the device's id, which a real device always has
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5");
    }

    /** The app's start: preferences, the stored environment, then LiveSdk. */
    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, which a real device always has
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5");
        // and the version an installed package has
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        AppContext.init(app);
        StoreManager.init(app);
        StoreManager.putString("ENVIRONMENT_CONFIG", "protocol_local.json");
        EnvManager.loadEnvironment(StoreManager.getString("ENVIRONMENT_CONFIG", "protocol_pro.json"));
        LiveSdk.init(app, 28);
        return app;
    }

    /**
     * Logs in through AnonymousLoginRequester with an account type (100 the visitor, the one
     * anonymousLogin(callback) uses); gives the session, or null with the failure code in failed.
     */
    public static TokenSession login(int accountType, AtomicInteger failed) throws Exception {
        final AtomicReference<TokenSession> ready = new AtomicReference<>();
        final AtomicInteger error = failed == null ? new AtomicInteger() : failed;
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSessionReady(TokenSession session) {
                ready.set(session);
            }

            @Override
            public void onConnectFailed(int code) {
                error.set(code);
            }
        };
        if (accountType == 100) {
            AnonymousLoginRequester.getInstance().anonymousLogin(callback);
        } else {
            AnonymousLoginRequester.getInstance().anonymousLogin(accountType, "open-id", "ticket", callback);
        }
        waitFor(() -> ready.get() != null || error.get() != 0);
        return ready.get();
    }

    /** A small protobuf message carrying text. */
    public static PBRetCommon.RetInfo message(String text) {
        PBRetCommon.RetInfo msg = new PBRetCommon.RetInfo();
        msg.err_info.set(text);
        return msg;
    }

    /** The text of a message made by {@link #message}. */
    public static String text(byte[] data) {
        PBRetCommon.RetInfo msg = new PBRetCommon.RetInfo();
        try {
            msg.mergeFrom(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return msg.err_info.get();
    }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }
}
