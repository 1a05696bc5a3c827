/*
 * Sends requests from a visitor session to the LocalServer's business path. setUp registers an
 * anonymous login for uin 777 and logs in. Each test then registers a reply under a key, sends
 * through RequestBuilder or the uploader, and waits on what its callback records. An error value
 * of -1 marks that no error callback has run.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.protocol.upload.Uploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * With a visitor session, a RequestBuilder request for a command the channel does not carry goes
 * to the server's business path, sealed with the session token; the answer comes back opened.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.startApp();
        LocalServer.login(100, null);
    }

    @After
    public void tearDown() {
        local.stop();
    }

    @Test
    public void answerReachesTheResponseCallbackDecoded() throws Exception {
        // Command 0x1234 with subcommand 5 gives the key 4660_5. The reply is the message pong,
        // which must reach the response callback decoded.
        local.put("4660_5", LocalServer.message("pong").toByteArray());
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicInteger error = new AtomicInteger(-1);
        new RequestBuilder().setCommand(0x1234).setSubCommand(5)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        answer.set(LocalServer.text(data));
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode) {
                        error.set(errorCode);
                    }
                })
                .sendMessage(LocalServer.message("ping"));
        LocalServer.waitFor(() -> answer.get() != null);
        assertEquals("pong", answer.get());
        // The value is still -1, which shows the error callback never ran on success.
        assertEquals(-1, error.get());
    }

    @Test
    public void errorCodeReachesTheErrorCallback() throws Exception {
        // The .err suffix makes the server answer subcommand 6 with an error code given as text,
        // 80002. That code must reach onError while the response callback stays silent.
        local.put("4660_6.err", "80002".getBytes("UTF-8"));
        final AtomicReference<byte[]> answer = new AtomicReference<>();
        final AtomicInteger error = new AtomicInteger(-1);
        new RequestBuilder().setCommand(0x1234).setSubCommand(6)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        answer.set(data);
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode) {
                        error.set(errorCode);
                    }
                })
                .sendMessage(LocalServer.message("ping"));
        LocalServer.waitFor(() -> error.get() != -1);
        assertEquals(80002, error.get());
        assertNull(answer.get());
    }

    @Test
    public void uploadAnsweredWithPlainTextReportsAnError() throws Exception {
        // The upload path answers with plain text instead of a coded reply, which the uploader
        // must report as error 1001.
        local.put("upload", "Service busy".getBytes("UTF-8"));
        File picture = tmp.newFile("cover.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, 0});
        final AtomicInteger error = new AtomicInteger(-1);
        // onSuccess sets 0, so an unexpected success also ends the wait and then fails the 1001
        // check instead of hanging.
        LiveServiceLocator.getUploader().upload(0xE01A, 3, picture, LocalServer.message("cover"),
                new Uploader.Callback2() {
                    @Override
                    public void onSuccess(String url) {
                        error.set(0);
                    }

                    @Override
                    public void onError(int code, String message) {
                        error.set(code);
                    }
                });
        LocalServer.waitFor(() -> error.get() != -1);
        assertEquals(1001, error.get());
    }
}
