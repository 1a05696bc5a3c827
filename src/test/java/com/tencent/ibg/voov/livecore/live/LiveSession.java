/*
 * Builds a running live core for a test in a fixed order. It puts the login answer in place,
 * starts the app, marks its process as foreground, signs in anonymously, logs the channel in, and
 * finally builds a plain Activity. Each wait blocks until the asynchronous step before it has
 * finished, so the constructor returns only with a session and a logged-in channel. The two answer
 * overloads write canned replies for a command and subcommand. stop disconnects the channel and
 * then stops the server.
 */
package com.tencent.ibg.voov.livecore.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.AnonymousLoginRequester;
import com.tencent.ibg.voov.livecore.protocol.LoginCallback;
import com.tencent.ibg.voov.livecore.protocol.TokenSession;
import com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager;
import com.tencent.mobileqq.pb.MessageMicro;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The live core started as the app starts it, signed in against the server stand-in with the
 * room channel open, and a screen in front. Answers go into the stand-in's folder as CMD_SUBCMD
 * files; the stand-in pushes room broadcasts over the channel.
 */
public final class LiveSession {

    /**
     * The uid carried by the login answer. Tests push room broadcasts to this uid.
     */
    public static final int UID = 777;

    public final LocalServer local;
    public final Activity screen;

    public LiveSession(File folder) throws Exception {
        local = new LocalServer(folder);
        local.putLogin("anonymous_login", UID, 0);
        android.app.Application app = LocalServer.startApp();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Robolectric's ActivityManager shadow then reports this one process as foreground to any
        // code that asks whether the app is in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // Filled by the login callback, which may run on another thread, so it is held in an
        // atomic reference.
        final AtomicReference<TokenSession> ready = new AtomicReference<>();
        AnonymousLoginRequester.getInstance().anonymousLogin(2, "open-id", "ticket", new LoginCallback() {
            @Override
            public void onSessionReady(TokenSession session) {
                ready.set(session);
            }

            // A failed connection leaves ready unset, and the wait below then never sees a
            // session.
            @Override
            public void onConnectFailed(int error) {
            }
        });
        LocalServer.waitFor(() -> ready.get() != null);
        // There are two ChannelManager classes here. The protocol one is asked to log in, while
        // the imported qtx one is polled for the logged-in state.
        com.tencent.ibg.voov.livecore.protocol.ChannelManager.getInstance().login(null);
        LocalServer.waitFor(() -> ChannelManager.getInstance().isLoggedIn());
        // setup() drives the Activity through create, start and resume, so tests get a screen in
        // the resumed state.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public void answer(int command, int subCommand, MessageMicro<?> rsp) throws Exception {
        local.put(command + "_" + subCommand, rsp.toByteArray());
    }

    /**
     * For replies that are not protobuf messages, such as hand-packed binary bodies.
     */
    public void answer(int command, int subCommand, byte[] rsp) throws Exception {
        local.put(command + "_" + subCommand, rsp);
    }

    public void stop() {
        ChannelManager.getInstance().disconnect();
        local.stop();
    }
}
