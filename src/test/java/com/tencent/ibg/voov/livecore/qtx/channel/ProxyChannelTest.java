/*
 * Runs the proxy channel over TCP against a LocalServer after a non-visitor login. setUp makes the
 * app a foreground process, logs in, asks the protocol ChannelManager to log the channel in, and
 * waits until this package's ChannelManager reports it. The tests then register replies by frame
 * key, send requests through RequestBuilder, and read back which frames and connections the server
 * saw. tearDown disconnects the channel before it stops the server.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in (non-visitor) session opens the proxy channel to the server stand-in over TCP:
 * requests of channel commands travel in the channel's frames, an unanswered request times out,
 * and a network change rebuilds the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyChannelTest {

    private static final int UIN = 5555;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer local;
    private Application app;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(tmp.getRoot());
        // The login reply has to be in place before login is called below.
        local.putLogin("anonymous_login", UIN, 0);
        app = LocalServer.startApp();
        // the app is in front, as when the user uses it
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));

        LocalServer.login(2, null);
        // This is fully qualified because it is the protocol package's ChannelManager. The
        // unqualified one on the next line is the class in this package, and the wait is on that
        // one.
        com.tencent.ibg.voov.livecore.protocol.ChannelManager.getInstance().login(null);
        LocalServer.waitFor(() -> ChannelManager.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        ChannelManager.getInstance().disconnect();
        local.stop();
    }

    @Test
    public void channelCommandTravelsOverTheProxyAndItsAnswerComesBack() throws Exception {
        // A frame key is the command in decimal, an underscore and the subcommand; this frame was
        // already sent while setUp logged in.
        assertTrue(local.server.receivedFrames().contains("12544_1"));
        // Command 0x3101 with subcommand 2 gives the key 12545_2, so this reply matches the
        // request below and comes back as the message pong.
        local.put("12545_2", LocalServer.message("pong").toByteArray());
        final AtomicReference<String> answer = new AtomicReference<>();
        new RequestBuilder().setCommand(0x3101).setSubCommand(2)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        answer.set(LocalServer.text(data));
                    }
                })
                .sendMessage(LocalServer.message("ping"));
        LocalServer.waitFor(() -> answer.get() != null);
        assertEquals("pong", answer.get());
        assertTrue(local.server.receivedFrames().contains("12545_2"));
    }

    @Test
    public void unansweredRequestTimesOut() throws Exception {
        // The .hang key with an empty body makes the server take the 12545_3 frame without
        // answering, so only the 2000 ms timeout can end the request.
        local.put("12545_3.hang", new byte[0]);
        final AtomicBoolean timedOut = new AtomicBoolean();
        final AtomicReference<byte[]> answer = new AtomicReference<>();
        new RequestBuilder().setCommand(0x3101).setSubCommand(3).setTimeout(2000)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        answer.set(data);
                    }
                })
                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        timedOut.set(true);
                    }
                })
                .sendMessage(LocalServer.message("ping"));
        // Waits until the frame has reached the server, so the request is known to be sent before
        // the check that no completion has run yet.
        LocalServer.waitFor(() -> local.server.receivedFrames().contains("12545_3"));
        assertFalse(timedOut.get());

        // the request's start time is wall-clock time, so let the 2 s pass, then the 3 s check run
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(timedOut.get());
        // On timeout the completion callback runs, but the response callback is never called.
        assertNull(answer.get());
    }

    @Test
    public void networkChangeMakesTheChannelReconnect() throws Exception {
        // the channel starts the service right after it reports the login
        LocalServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records started services, so the test takes the intent and builds and
        // creates the service by hand; after that the server has seen exactly one connection.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LiveCoreService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LiveCoreService.class, started).create();
        assertEquals(1, local.server.connectionCount());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi becomes the active network and the connectivity broadcast is sent. The test
        // expects this to make the channel open a second connection, send a 378_5 frame and log in
        // again.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        LocalServer.waitFor(() -> local.server.connectionCount() == 2
                && local.server.receivedFrames().contains("378_5")
                && ChannelManager.getInstance().isLoggedIn());
    }
}
