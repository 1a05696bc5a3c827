/*
 * Process-wide entry point for Facebook wall shares. shareToWall stores the caller's listener and
 * launches FacebookShareActivity, which later sends its result code to this object's ShareHandler.
 * The handler maps codes 200–203 to the listener's callbacks and then clears the listener, so each
 * listener hears at most one result.
 */
package com.tencent.ibg.tcbusiness.facebook.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FacebookShareManager {

    private static FacebookShareManager instance;

    /**
     * Held strongly and replaced by each shareToWall call, so a share started before the previous
     * one reports takes over the listener.
     */
    protected ShareListener listener;

    /**
     * A Handler built without a Looper binds to the looper of the thread that first calls
     * getInstance.
     */
    protected ShareHandler handler = new ShareHandler(this);

    /**
     * Creates the single instance on first call and returns it afterwards.
     */
    public static FacebookShareManager getInstance() {
        if (FacebookShareManager.instance == null) {
            FacebookShareManager.instance = new FacebookShareManager();
        }
        return FacebookShareManager.instance;
    }

    public void shareToWall(String url, String name, String desc, String PicUrl, Context c, ShareListener l) {
        listener = l;
        FacebookShareActivity.goToActivity(c, url, name, desc, PicUrl, FacebookShareActivity.SHARE_TYPE_WALL);
    }

    ShareHandler getHandler() {
        return handler;
    }

    ShareListener getListener() {
        return listener;
    }

    void setListener(ShareListener listener) {
        this.listener = listener;
    }

    static class ShareHandler extends Handler {
        /**
         * Weak, so the handler does not keep the manager reachable by itself.
         */
        private WeakReference<FacebookShareManager> managerRef;

        public ShareHandler(FacebookShareManager m) {
            managerRef = new WeakReference<FacebookShareManager>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            FacebookShareManager m = managerRef.get();
            // Messages that arrive with no listener set are dropped. Code 202 passes a null error,
            // because the activity sends no text. The listener is cleared after any message,
            // including unknown codes.
            if (m != null && m.getListener() != null) {
                switch (msg.what) {
                case 200:
                    m.getListener().onShareSuccess();
                    break;
                case 201:
                    m.getListener().onShareCancel();
                    break;
                case 202:
                    m.getListener().onShareFailed(null);
                    break;
                case 203:
                    m.getListener().onShareNotInstalled();
                    break;
                default:
                    break;
                }
                m.setListener(null);
            }
        }
    }
}
