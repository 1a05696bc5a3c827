/*
 * Process-wide entry point for Google sign-in. startAuth registers the listener and launches
 * GoogleAuthActivity in a new task, and the activity reports back through AuthHandler. The
 * listener is held by weak reference, so the caller must keep it alive until a result arrives;
 * otherwise the result is dropped with a log line. After any delivered message the listener is
 * cleared, so it hears one result per attempt.
 */
package com.tencent.ibg.tcbusiness.google.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.ibg.tcutils.util.Logger;

import java.lang.ref.WeakReference;

public class GoogleAuthManager {

    private static GoogleAuthManager instance;

    /**
     * Null when no listener is set; a set reference can also return null once the listener is
     * collected.
     */
    protected WeakReference<AuthListener> listenerRef;

    protected AuthHandler handler = new AuthHandler(this);

    public static GoogleAuthManager getInstance() {
        if (GoogleAuthManager.instance == null) {
            GoogleAuthManager.instance = new GoogleAuthManager();
        }
        return GoogleAuthManager.instance;
    }

    public void startAuth(Context c, AuthListener l) {
        setListener(l);
        Intent intent = new Intent(c, GoogleAuthActivity.class);
        // Needed when c is not an activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    AuthHandler getHandler() {
        return handler;
    }

    /**
     * Passing null clears the reference instead of wrapping null.
     */
    public void setListener(AuthListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<AuthListener>(listener);
        }
    }

    public AuthListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    static class AuthHandler extends Handler {
        private WeakReference<GoogleAuthManager> managerRef;

        public AuthHandler(GoogleAuthManager m) {
            managerRef = new WeakReference<GoogleAuthManager>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            GoogleAuthManager m = managerRef.get();
            // Results are delivered only while both the manager and the listener are still
            // reachable. For code 200, obj is the GoogleAuthResult the activity attached.
            if (m != null && m.getListener() != null) {
                switch (msg.what) {
                case 200:
                    GoogleAuthResult result = (GoogleAuthResult) msg.obj;
                    m.getListener().onAuthSucceeded(result);
                    break;
                case 201:
                    m.getListener().onAuthCancelled();
                    break;
                case 202:
                    m.getListener().onAuthFailed();
                    break;
                default:
                    break;
                }
                m.setListener(null);
            } else {
                Logger.log("FacebookAuthManager", "handleMessage null");
            }
        }
    }
}
