/*
 * A process-wide singleton that sends login results to one pending listener and to the event bus.
 * login() opens LoginActivity when the channel is not logged in, or reports success at once when
 * it is. Each notify method posts its event, then calls and clears the listener, so a listener
 * hears at most one result; setListener replaces any earlier listener. Failure and cancel both
 * reach onLoginCancel but post different events.
 */
package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.protocol.model.Code;
import com.tencent.ibg.voov.livecore.protocol.model.Placeholder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.business.login.ui.LoginActivity;

public class LoginManager2 {

    private LoginListener listener;

    private static class SingletonHolder {
        /**
         * The holder class defers creating the instance until the first getInstance call.
         */
        private static final LoginManager2 INSTANCE = new LoginManager2();
    }

    public static LoginManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void notifyLoginSuccess() {
        EventBus.getInstance().post(new Code(0));
        if (getListener() != null) {
            getListener().onLoginSuccess();
            listener = null;
        }
    }

    public void notifyLoginFailed() {
        EventBus.getInstance().post(new Placeholder());
        if (getListener() != null) {
            getListener().onLoginCancel();
            listener = null;
        }
    }

    public void notifyLoginCancel() {
        EventBus.getInstance().post(new Code(1));
        if (getListener() != null) {
            getListener().onLoginCancel();
            listener = null;
        }
    }

    public LoginManager2 setListener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    private LoginListener getListener() {
        return listener;
    }

    /**
     * 普通登录入口
     */
    public void login(Context context) {
        // A logged-in channel makes noNeedLogin true, which reports success at once with no UI.
        launchLogin(context, !ChannelManager.getInstance().isLoggedIn());
    }

    /**
     * 普通登录入口
     */
    public void launchLogin(final Context context, final boolean noNeedLogin) {
        /** 已经登录 */
        if (noNeedLogin) {
            notifyLoginSuccess();
            return;
        }

        /** 未登录，则弹出登录框 */
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCancel();
    }

    /**
     * Implements only the cancel path, as a log line, so subclasses need supply only
     * onLoginSuccess.
     */
    public static abstract class LoginCancelAdapter implements LoginListener {
        @Override
        public void onLoginCancel() {
            Logger.info("LOGIN_MODULE", "LoginWidget onLoginCancel");
        }
    }
}
