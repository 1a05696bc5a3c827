/*
 * Holds one shared manager that stores, through a weak reference, the listener of the most recent
 * login call, then opens the authorisation page. The page reports back later through the two
 * notify methods, which pass the result on only while that listener is still reachable.
 */
package com.tencent.livemaster.business.instagram.login;

import android.content.Context;

import com.tencent.livemaster.business.instagram.auth.InstagramLoginListener;
import com.tencent.livemaster.business.instagram.ui.InstagramAuthActivity;

import java.lang.ref.WeakReference;

/**
 * Starts the Instagram authorisation page and hands its result, delivered by the page's
 * success or failure action, to the listener of the latest login.
 */
public class InstagramLoginManager {
    private static final InstagramLoginManager INSTANCE = new InstagramLoginManager();

    /**
     * Each login replaces this, so an earlier login still waiting gets no result; the weak
     * reference lets a finished caller be collected, after which results are dropped.
     */
    private WeakReference<InstagramLoginListener> listenerRef;

    public static InstagramLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Context context, InstagramLoginListener listener) {
        listenerRef = new WeakReference<>(listener);
        InstagramAuthActivity.jumpToActivity(context);
    }

    public void notifyAuthSuccess(String code) {
        // The reference is not cleared after delivery, so a later notify reaches the same listener
        // again; before any login the result is dropped.
        InstagramLoginListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onAuthSuccess(code);
        }
    }

    public void notifyAuthError() {
        InstagramLoginListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onAuthError();
        }
    }
}
