/*
 * Starts a Facebook login by launching FacebookAuthActivity and delivers the outcome to weakly
 * held listeners. The activity posts numbered messages to the manager's two handlers: codes 200 to
 * 202 go to LoginResultHandler for the login listener, and 300 to 302 go to PublishResultHandler
 * for the publish listener. Each handler calls one listener method and then clears that listener,
 * so a listener hears one result per registration.
 */
package com.tencent.ibg.tcbusiness.facebook.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.tencent.ibg.tcutils.util.Logger;

import java.lang.ref.WeakReference;

public class FacebookAuthManager {

    protected WeakReference<FacebookAuthListener> listener;
    protected WeakReference<FacebookPublishListener> publishListener;

    private static FacebookAuthManager instance;

    /**
     * Built with the no-argument Handler constructor, so the first getInstance call must come from
     * a thread with a Looper, and messages run on that thread.
     */
    protected LoginResultHandler resultHandler = new LoginResultHandler(this);
    protected PublishResultHandler publishHandler = new PublishResultHandler(this);

    public static FacebookAuthManager getInstance() {
        if (instance == null) {
            instance = new FacebookAuthManager();
        }
        return instance;
    }

    /**
     * The listener is stored before the activity starts so the result has somewhere to go;
     * NEW_TASK lets a non-activity context start it.
     */
    public void login(Context context, FacebookAuthListener listener) {
        setListener(listener);
        Intent intent = new Intent(context, FacebookAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the SDK's current token, so it returns null before login or after logout.
     */
    public String getUserId() {
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getUserId();
        } else {
            return null;
        }
    }

    LoginResultHandler getResultHandler() {
        return resultHandler;
    }

    PublishResultHandler getPublishHandler() {
        return publishHandler;
    }

    /**
     * Held weakly, so the caller must keep its own reference until the result arrives, or the
     * result is dropped with a warning.
     */
    public void setListener(FacebookAuthListener listener) {
        if (listener == null) {
            this.listener = null;
        } else {
            this.listener = new WeakReference<>(listener);
        }
    }

    public FacebookAuthListener getListener() {
        return listener != null ? listener.get() : null;
    }

    public FacebookPublishListener getPublishListener() {
        return publishListener != null ? publishListener.get() : null;
    }

    public void setPublishListener(FacebookPublishListener listener) {
        if (listener == null) {
            this.publishListener = null;
        } else {
            this.publishListener = new WeakReference<>(listener);
        }
    }

    static class PublishResultHandler extends Handler {

        private WeakReference<FacebookAuthManager> manager;

        public PublishResultHandler(FacebookAuthManager manager) {
            this.manager = new WeakReference<>(manager);
        }
        @Override
        public void handleMessage(Message msg) {
            FacebookAuthManager manager = this.manager.get();
            // With no manager or listener the message is only logged.
            if (null != manager && manager.getPublishListener() != null) {
                switch (msg.what) {
                    case 300:
                        manager.getPublishListener().onPublishSuccess();
                        break;
                    case 301:
                        manager.getPublishListener().onPublishCancel();
                        break;
                    case 302:
                        manager.getPublishListener().onPublishError();
                        break;
                    default:
                        break;
                }

                // Cleared after any message, even an unknown code, so the next publish needs a
                // fresh listener.
                manager.setPublishListener((FacebookPublishListener) null);

            } else {
                Logger.warn("FacebookAuthManager", "handleMessage null");
            }
        }
    }

    static class LoginResultHandler extends Handler {

        private WeakReference<FacebookAuthManager> manager;

        public LoginResultHandler(FacebookAuthManager manager) {
            this.manager = new WeakReference<>(manager);
        }
        @Override
        public void handleMessage(Message msg) {

            FacebookAuthManager manager = this.manager.get();
            if (null != manager && manager.getListener() != null) {
                switch (msg.what) {
                    case 200:
                        // Success carries the token string that the activity put in obj.
                        String token = (String) msg.obj;
                        manager.getListener().onLoginSuccess(token);
                        break;
                    case 201:
                        manager.getListener().onLoginCancel();
                        break;
                    case 202:
                        manager.getListener().onLoginError();
                        break;
                    default:
                        break;
                }

                // Cleared here so a late or duplicate message finds no listener and is only
                // logged.
                manager.setListener((FacebookAuthListener) null);

            } else {
                Logger.warn("FacebookAuthManager", "handleMessage null");
            }
        }
    }

}
