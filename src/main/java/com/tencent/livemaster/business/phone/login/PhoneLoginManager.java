/*
 * Lazily created singleton that relays a phone login between PhoneAuthActivity and a
 * PhoneAuthCallback. start stores the callback and opens the screen. requestPhoneLogin stores the
 * screen as the listener and forwards the request with the manager itself as the LoginCallback,
 * which then sends success to the listener and failure to both. Both are held weakly, so one that
 * has been collected simply misses notifications.
 */
package com.tencent.livemaster.business.phone.login;

import android.content.Context;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.lang.ref.WeakReference;

public class PhoneLoginManager implements PhoneLoginListener {

    public static final String TAG = PhoneLoginManager.class.getName();

    private static PhoneLoginManager instance;
    private WeakReference<PhoneAuthCallback> callbackRef;
    private WeakReference<PhoneLoginListener> authCallbackRef;

    private PhoneLoginManager() {
    }

    public static PhoneLoginManager getInstance() {
        if (instance == null) {
            instance = new PhoneLoginManager();
        }
        return instance;
    }

    /**
     * The callback must be set before the login button is clicked, or requestPhoneLogin forwards
     * nothing.
     */
    public void start(Context context, PhoneAuthCallback callback) {
        setCallback(callback);
        PhoneAuthActivity.jumpToActivityFromLogin(context);
    }

    public void setCallback(PhoneAuthCallback callback) {
        if (callback == null) {
            callbackRef = null;
        } else {
            callbackRef = new WeakReference<>(callback);
        }
    }

    public PhoneAuthCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    public PhoneLoginListener getAuthCallback() {
        return authCallbackRef != null ? authCallbackRef.get() : null;
    }

    public void requestPhoneLogin(PhoneLoginRequest request, PhoneLoginListener callback) {
        if (callback == null) {
            authCallbackRef = null;
        } else {
            authCallbackRef = new WeakReference<>(callback);
        }
        if (getCallback() != null) {
            // Passing the singleton routes results through onSucceed and onFail below instead of
            // straight to the screen.
            getCallback().onPhoneLoginRequest(request, instance);
        }
    }

    @Override
    public void onSucceed() {
        Logger.info(TAG, "onSucceed");
        if (getAuthCallback() != null) {
            getAuthCallback().onSucceed();
        }
    }

    @Override
    public void onAuthSuccess() {
        Logger.info(TAG, "onAuthSuccess");
    }

    /**
     * The listener is notified first, which closes its dialog, and then the PhoneAuthCallback.
     */
    @Override
    public void onFail(int result) {
        Logger.info(TAG, "onFail =" + result);
        if (getAuthCallback() != null) {
            getAuthCallback().onFail(result);
        }
        if (getCallback() != null) {
            getCallback().onPhoneLoginFail(result);
        }
    }
}
