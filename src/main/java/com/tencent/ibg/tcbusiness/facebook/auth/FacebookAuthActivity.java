/*
 * Runs a Facebook login or publish-permission request inside a short-lived activity and relays the
 * outcome to FacebookAuthManager. onCreate registers a callback with the SDK's LoginManager and
 * starts a read-permission login. The SDK result comes back through onActivityResult into the
 * CallbackManager, whose callback posts a message to ActivityHandler. The handler turns each
 * message into a notification for the manager's login or publish handler and then finishes the
 * activity. The exception is relogin, which keeps the activity open and logs in again.
 */
package com.tencent.ibg.tcbusiness.facebook.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.ibg.tcutils.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class FacebookAuthActivity extends Activity {

    /**
     * Requested by both the first login and reLogin.
     */
    List<String> readPermissions = Arrays.asList("public_profile",
            "user_birthday", "user_location", "user_friends");
    List<String> publishPermissions = Arrays.asList("publish_actions");

    public final static int MSG_LOGIN_SUCCESS = 100;
    public final static int MSG_LOGIN_CANCEL = 101;
    public final static int MSG_LOGIN_ERROR = 102;
    public final static int MSG_LOGIN_RELOGIN = 103;

    public final static int MSG_REQUEST_PUBLISH_SUCCESS = 200;
    public final static int MSG_REQUEST_PUBLISH_CANCEL = 201;
    public final static int MSG_REQUEST_PUBLISH_FAILED = 202;

    private static boolean loginInProgress = false;

    private CallbackManager callbackManager;
    /**
     * Created during construction on the main thread, so messages are handled there; its weak
     * reference lets a closed activity be collected.
     */
    protected ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before logging in so the result, arriving through onActivityResult, has a
        // receiver; each outcome becomes a message instead of acting here.
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(LoginResult loginResult) {
                Logger.d("FacebookAuthActivity", "onSuccess");

                Message msg = new Message();
                msg.what = MSG_LOGIN_SUCCESS;
                // Only the AccessToken object travels in the message; the handler extracts its
                // string.
                msg.obj = loginResult.getAccessToken();
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Logger.d("FacebookAuthActivity", "onCancel");

                Message msg = new Message();
                msg.what = MSG_LOGIN_CANCEL;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(FacebookException e) {
                Logger.d("FacebookAuthActivity", "onError");

                // an authorization error with a stale token: log out and try again
                if (e instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    // logOut clears the current token, so if the retry fails with the same error
                    // it takes the error branch instead of looping.
                    LoginManager.getInstance().logOut();

                    Message msg = new Message();
                    msg.what = MSG_LOGIN_RELOGIN;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_LOGIN_ERROR;
                    handler.sendMessage(msg);
                }
            }
        });

        // Starts the SDK login UI; the result arrives later through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
    }

    /**
     * Created lazily and reused, so onActivityResult feeds the same manager the callbacks were
     * registered on.
     */
    protected CallbackManager getCallbackManager() {
        if (null == callbackManager) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    /**
     * Runs on the handler after a stale-token logout; the activity stays open and the callback
     * from onCreate receives the new result.
     */
    public void reLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, readPermissions);
    }

    /**
     * Registers callbacks that post the 200-range codes, which ActivityHandler reports as publish
     * outcomes, then asks for publish permission.
     */
    public void requestPublishPermission() {
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginResult((LoginResult) o);
            }

            public void handleLoginResult(LoginResult loginResult) {
                Logger.d("FacebookAuthActivity", "request finish");

                Message msg = new Message();
                msg.what = MSG_REQUEST_PUBLISH_SUCCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                Logger.d("FacebookAuthActivity", "request cancel");

                Message msg = new Message();
                msg.what = MSG_REQUEST_PUBLISH_CANCEL;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(FacebookException e) {
                Logger.d("FacebookAuthActivity", "request error");

                Message msg = new Message();
                msg.what = MSG_REQUEST_PUBLISH_FAILED;
                handler.sendMessage(msg);
            }
        });

        LoginManager.getInstance().logInWithPublishPermissions(this, publishPermissions);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("FacebookAuthActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding no registered FacebookCallback fires.
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    protected void notifyLoginSuccess(String token) {
        Message msg = new Message();
        // This constant equals 200, the value LoginResultHandler reads as login success, so the
        // token reaches the login listener.
        msg.what = MSG_REQUEST_PUBLISH_SUCCESS;
        msg.obj = token;
        FacebookAuthManager.getInstance().getResultHandler().sendMessage(msg);
    }

    protected void notifyLoginCancel() {
        Message msg = new Message();
        // 201 and 202 are the cancel and error codes of LoginResultHandler.
        msg.what = 201;
        FacebookAuthManager.getInstance().getResultHandler().sendMessage(msg);
    }

    protected void notifyLoginError() {
        Message msg = new Message();
        msg.what = 202;
        FacebookAuthManager.getInstance().getResultHandler().sendMessage(msg);
    }

    protected void notifyPublishSuccess() {
        Message msg = new Message();
        // 300 to 302 are the success, cancel and error codes of PublishResultHandler.
        msg.what = 300;
        FacebookAuthManager.getInstance().getPublishHandler().sendMessage(msg);
    }

    protected void notifyPublishCancel() {
        Message msg = new Message();
        msg.what = 301;
        FacebookAuthManager.getInstance().getPublishHandler().sendMessage(msg);
    }

    protected void notifyPublishError() {
        Message msg = new Message();
        msg.what = 302;
        FacebookAuthManager.getInstance().getPublishHandler().sendMessage(msg);
    }

    static class ActivityHandler extends Handler {

        /**
         * Weak so queued messages don't keep a finished activity alive; messages that arrive after
         * it is collected are dropped.
         */
        private WeakReference<FacebookAuthActivity> activityRef;

        public ActivityHandler(FacebookAuthActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FacebookAuthActivity activity = this.activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case MSG_LOGIN_SUCCESS:
                        // A success message without a token is dropped and the activity stays
                        // open.
                        if (msg.obj != null) {
                            AccessToken token = (AccessToken) msg.obj;
                            // Login success notifies both the login handler with the token string
                            // and the publish handler, then closes.
                            activity.notifyLoginSuccess(token.getToken());
                            activity.notifyPublishSuccess();
                            activity.finish();
                        }
                        break;
                    case MSG_LOGIN_CANCEL:
                        activity.notifyLoginCancel();
                        activity.finish();
                        break;
                    case MSG_LOGIN_ERROR:
                        activity.notifyLoginError();
                        activity.finish();
                        break;
                    // Unlike the outcome cases, this keeps the activity open for the second
                    // attempt.
                    case MSG_LOGIN_RELOGIN:
                        activity.reLogin();
                        break;
                    case MSG_REQUEST_PUBLISH_SUCCESS:
                        activity.notifyPublishSuccess();
                        activity.finish();
                        break;
                    case MSG_REQUEST_PUBLISH_CANCEL:
                        activity.notifyPublishCancel();
                        activity.finish();
                        break;
                    case MSG_REQUEST_PUBLISH_FAILED:
                        activity.notifyPublishError();
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
