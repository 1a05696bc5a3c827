/*
 * Drives account login through five providers, session logout, and the cached profile of the
 * current user. login() keeps the caller's callback weakly and starts a provider flow with this
 * object as listener. Each provider success stores the open id and account type in StoreManager
 * and calls doLogin, which turns the token into a session and then connects QTX with this object
 * as listener. Most flows end in handleLoginSuccess (via onStarted) or handleLoginFailure (via
 * onStateChanged, session failures, cancelled or failed auth), and both notify and then clear
 * callbackRef; the phone flow instead passes its own callback through doLogin. selfInfo sits
 * behind synchronized accessors that keep it on the current uid.
 */
package com.tencent.livemaster.business.login.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.qq.xg.XgPushHelper;
import com.tencent.ibg.livemaster.pb.PBReportUserInfo;
import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcbusiness.e.WXAuthCallback;
import com.tencent.ibg.tcbusiness.e.WXAuthManager;
import com.tencent.ibg.tcbusiness.facebook.auth.FacebookAuthListener;
import com.tencent.ibg.tcbusiness.facebook.auth.FacebookAuthManager;
import com.tencent.ibg.tcbusiness.google.auth.AuthListener;
import com.tencent.ibg.tcbusiness.google.auth.GoogleAuthManager;
import com.tencent.ibg.tcbusiness.google.auth.GoogleAuthResult;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.protocol.AnonymousLoginRequester;
import com.tencent.ibg.voov.livecore.protocol.ChannelManager;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.protocol.TokenSession;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.channel.ServerInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.StatusListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorCenter;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.tcfoundation.base.LogicManagerPortal;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.model.LoginTypeInfo;
import com.tencent.livemaster.business.profile.LogUploadCallback;
import com.tencent.livemaster.business.login.LoginSetup;
import com.tencent.livemaster.business.phone.login.PhoneAuthCallback;
import com.tencent.livemaster.business.phone.login.PhoneLoginManager;
import com.tencent.livemaster.business.phone.login.PhoneLoginRequest;
import com.tencent.livemaster.business.instagram.auth.InstagramLoginListener;
import com.tencent.livemaster.business.instagram.login.InstagramLoginManager;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.netdebug.NetDebugConfigManager;
import com.tencent.livemaster.report.LoginReport;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class LoginServiceImpl extends RequestManager
        implements WXAuthCallback, FacebookAuthListener, AuthListener, com.tencent.ibg.voov.livecore.protocol.LoginCallback, StatusListener,
        InstagramLoginListener, LoginService, PhoneAuthCallback {

    /**
     * Held weakly, so this service does not keep the caller alive; the caller must hold its own
     * reference until it hears the result. handleLoginSuccess and handleLoginFailure clear it
     * after notifying, so a later outcome finds nothing to notify until login() stores a new one.
     */
    private WeakReference<LoginCallback> callbackRef;

    @Override
    public void login(Context context, int loginType, LoginCallback callback) {
        // A null callback leaves the previous reference in place, so a flow started without one
        // can still notify the last caller that passed one.
        if (callback != null)
            this.callbackRef = new WeakReference(callback);
        // Each case starts a provider flow that reports back to this object and logs a click
        // event: 1 WeChat, 2 Facebook, 3 Google, 4 phone, 6 Instagram. Any other value starts
        // nothing, though the callback is already stored.
        switch (loginType) {
            case 6:
                InstagramLoginManager.getInstance().login(context, this);
                new LoginReport().setEventType("instagram_click").reportLoginEvent();
                break;
            case 4:
                PhoneLoginManager.getInstance().start(context, this);
                new LoginReport().setEventType("mobile_click").reportLoginEvent();
                break;
            case 2:
                FacebookAuthManager.getInstance().login(context, this);
                new LoginReport().setEventType("fb_click").reportLoginEvent();
                break;
            case 3:
                GoogleAuthManager.getInstance().startAuth(context, this);
                new LoginReport().setEventType("google_click").reportLoginEvent();
                break;
            case 1:
                WXAuthManager.getInstance().sendAuthRequest(this);
                new LoginReport().setEventType("wx_click").reportLoginEvent();
                break;
        }
    }

    @Override
    public long getLastLoginUid() {
        // 0 when no uid has been stored; logout writes 0 back.
        return StoreManager.getLong("LAST_LOGIN_UID", 0L);
    }

    /**
     * True only when the channel is already connected. Otherwise it starts a channel login with
     * this object as callback, whose result arrives in onSessionReady or onConnectFailed, and
     * reports user info if the stored session is still valid. It still returns false, so callers
     * see false while that reconnect runs.
     */
    @Override
    public boolean isLoggedIn() {
        boolean isConnected;

        if (ChannelManager.getInstance().isConnected()) {
            isConnected = true;
        } else {
            ChannelManager.getInstance().login(this);
            boolean isValid = SessionManager.getInstance().loadSession().isValid();
            if (isValid) {
                reportUserInfo();
            }
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Result of the channel login started by isLoggedIn: only the login_success analytics event is
     * sent, leaving callbackRef and the stored keys untouched.
     */
    @Override
    public void onSessionReady(TokenSession tokenSession) {
        reportLoginSuccess();
    }

    /**
     * Connect failures of that channel login are ignored here.
     */
    @Override
    public void onConnectFailed(int status) {
    }

    /**
     * Replaces the account session with an anonymous one. The stored login keys, account session,
     * QTX channel, analytics key and push account are cleared only once the anonymous session is
     * ready; if it fails to connect, nothing is cleared and callback is not called.
     */
    @Override
    public void logout(final LogoutCallback callback) {
        MobileAnalytics.start(AppContext.getContext());
        ChannelManager.getInstance().reset();
        AnonymousLoginRequester.getInstance().anonymousLogin(new com.tencent.ibg.voov.livecore.protocol.LoginCallback() {
            @Override
            public void onSessionReady(TokenSession tokenSession) {
                // Wiping these keys makes getLastLoginUid return 0 and sends later failure reports
                // to the default account type 0.
                StoreManager.putString("LOGIN_OPEN_SESSION", "");
                StoreManager.putString("LOGIN_OPEN_ID", "");
                StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 0);
                StoreManager.putInt("LAST_LOGIN_UID", 0);
                AccountSessionImpl.getInstance().clear();
                // The QTX channel manager, distinct from the imported protocol ChannelManager
                // reset above.
                com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().logout();
                MobileAnalytics.setAppKey("");
                XgPushHelper.getInstance().unregisterAccount();
                // The listener added by register() refreshes user info on this event;
                // refreshUserInfo does nothing if the uid is now 0.
                EventBus.getInstance().post(new LoginSuccessEvent());
                if (null != callback) {
                    callback.onLogout();
                }
            }

            @Override
            public void onConnectFailed(int status) {
            }
        });
    }

    @Override
    public ServerInfo getChannel() {
        // Reads from the QTX channel manager, not the imported protocol one.
        return com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager.getInstance().getForbiddenInfo();
    }

    /**
     * Exchanges a provider token for a session and, once ready, connects QTX with this object as
     * listener. An explicit callback hears success at the session stage, before QTX connects, and
     * hears failure with the raw status. Without one, failures go through handleLoginFailure.
     */
    private void doLogin(final String token, String secret, String openid, int loginType, final LoginCallback callback) {
        AnonymousLoginRequester.getInstance().anonymousLogin(loginType, openid, token, new com.tencent.ibg.voov.livecore.protocol.LoginCallback() {
            @Override
            public void onSessionReady(TokenSession tokenSession) {
                ArrayList<NetAddress> netAddressArrayList = SessionManager.getInstance().loadServerList();

                if (null != callback) {
                    callback.onSucceed();
                }

                // With a null server list no QTX connection is started and only a login_warning
                // event goes out, while the callback has already been told success.
                if (netAddressArrayList != null) {
                    LiveSdk.connectQtx(tokenSession.getToken(), tokenSession.getPublicKey(), tokenSession.getUin(), netAddressArrayList, LoginServiceImpl.this);
                } else {
                    EventReporter.create("login_warning")
                            .setErrCode(-1)
                            .setErrDesc("QTX List is Null when Login")
                            .report();
                }

            }

            @Override
            public void onConnectFailed(int status) {
                // In this class only the phone flow passes a callback here, so its session
                // failures skip the reports made by handleLoginFailure.
                if (null != callback) {
                    callback.onFail(status);
                } else {
                    handleLoginFailure(status);
                }

            }
        });
    }

    /**
     * The 100 to -10003 mapping happens only when a callback is present, and the changed value is
     * also what analytics receives. With a live callback, reason 100 reaches both onFail and the
     * code attribute as -10003; with none, the attribute stays 100.
     */
    private void handleLoginFailure(int reason) {
        MonitorCenter.reportNow("monitor_tcp_login_info");

        if (callbackRef != null && callbackRef.get() != null) {
            if (reason == 100) {
                reason = -10003;
            }
            callbackRef.get().onFail(reason);
            callbackRef.clear();
        }
        // -10001: auth cancelled, -10002: auth failed
        if (reason != -10001 && reason != -10002) {
            // The event is chosen by the account type that the auth handler stored before calling
            // doLogin.
            int loginType = StoreManager.getInt("LOGIN_ACCOUNT_TYPE", 0);
            switch (loginType) {
                case 4:
                    new LoginReport().setEventType("mobile_login_failed").reportLoginEvent();
                    break;
                case 2:
                    new LoginReport().setEventType("fb_login_failed").reportLoginEvent();
                    break;
                case 3:
                    new LoginReport().setEventType("google_login_failed").reportLoginEvent();
                    break;
                case 1:
                    new LoginReport().setEventType("wx_login_failed").reportLoginEvent();
                    break;
                default:
                    new LoginReport().setEventType("login_failed").reportLoginEvent();
                    break;
            }
        }

        new AnalyticsEventBuilder()
                .setEventKey("login_failed")
                .putAttribute("code", reason)
                .putAttribute("account_type", StoreManager.getInt("LOGIN_ACCOUNT_TYPE", 0))
                .push();
    }

    /**
     * Settles a completed login: notifies and clears callbackRef, logging a wtf when no caller is
     * waiting. It then records the uid as LAST_LOGIN_UID and sets IS_FIRST_LOGIN to 0 before
     * sending login_success.
     */
    private void handleLoginSuccess() {
        MonitorCenter.reportNow("monitor_tcp_login_info");
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onSucceed();
            callbackRef.clear();
        } else {
            Logger.wtf("LOGIN_MODULE", "onLoginResultSuccess but WeakReference is null");
        }
        StoreManager.putLong("LAST_LOGIN_UID", AccountSessionImpl.getInstance().getUid());
        StoreManager.putInt("IS_FIRST_LOGIN", 0);

        reportLoginSuccess();
    }

    /**
     * Sent at once with device, locale, network and the stored account type; also used for channel
     * logins started by isLoggedIn.
     */
    private void reportLoginSuccess() {
        new AnalyticsEventBuilder().setEventKey("login_success")
                .putAttribute("user_id", AccountSessionImpl.getInstance().getUid())
                .putAttribute("device_id", DeviceIdUtil.getDeviceId(AppContext.getContext()))
                .putAttribute("device_module", DeviceInfo.getModel())
                .putAttribute("device_name", DeviceInfo.getBrand())
                .putAttribute("device_country", Locale.getDefault().getCountry())
                .putAttribute("device_language", Locale.getDefault().getLanguage())
                .putAttribute("device_osname", "Android")
                .putAttribute("device_osversion", DeviceInfo.getOsVersion())
                .putAttribute("app_version", DeviceInfo.getAppVersionName(AppContext.getContext()))
                .putAttribute("screen_height", DeviceInfo.getScreenHeight(AppContext.getContext()))
                .putAttribute("screen_width", DeviceInfo.getScreenWidth(AppContext.getContext()))
                .putAttribute("account_type", StoreManager.getInt("LOGIN_ACCOUNT_TYPE", 0))
                .putAttribute("network_type", NetworkUtil.getNetworkGenerationName())
                .putAttribute("carrier", DeviceInfo.getNetworkOperatorName(AppContext.getContext()))
                .sendNow();

    }

    /**
     * Tells the caller the provider step passed while the session login is still pending.
     * callbackRef is not cleared, so the same callback later gets onSucceed or onFail.
     */
    private void notifyAuthSuccess() {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onAuthSuccess();
        }
    }


    /**
     * handleLoginSuccess runs first, so the caller and LAST_LOGIN_UID are settled before
     * LoginSetup and reportUserInfo run.
     */
    @Override
    public void onStarted() {
        handleLoginSuccess();
        onAccountLogin();
    }


    private void onAccountLogin() {
        Logger.info("LOGIN_MODULE", "Account Service onLogin");
        LoginSetup.onUserLoggedIn();
        reportUserInfo();
    }

    /**
     * Builds the request on the calling thread and sends it right away. The advertising-id lookup
     * runs on TaskExecutor because AdvertisingIdClient.getAdvertisingIdInfo blocks and must not
     * run on the main thread; its event goes out whenever that finishes, independent of the
     * request.
     */
    @Override
    public void reportUserInfo() {
        PBReportUserInfo.ReportUserInfoReq reportUserInfoReq = new PBReportUserInfo.ReportUserInfoReq();
        reportUserInfoReq.user_id.set((int) AccountSessionImpl.getInstance().getUid());
        reportUserInfoReq.client_type.set("android");
        reportUserInfoReq.app_lang.set(LocaleUtil.getLocaleTag());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No event is sent when the id is missing or empty, and the caught errors only
                    // print a stack trace.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CustomApplication.getInstance());
                    if (null != adInfo && !TextUtils.isEmpty(adInfo.getId())) {
                        new AnalyticsEventBuilder()
                                .setEventKey("google_ads_id_report")
                                .putAttribute("google_ads_id", adInfo.getId())
                                .putAttribute("user_id", AccountSessionImpl.getInstance().getUid())
                                .putAttribute("device_id", DeviceIdUtil.getDeviceId(AppContext.getContext()))
                                .putAttribute("device_module", DeviceInfo.getModel())
                                .putAttribute("device_name", DeviceInfo.getBrand())
                                .putAttribute("device_country", Locale.getDefault().getCountry())
                                .putAttribute("device_language", Locale.getDefault().getLanguage())
                                .putAttribute("device_osname", "Android")
                                .putAttribute("device_osversion", DeviceInfo.getOsVersion())
                                .putAttribute("app_version", DeviceInfo.getAppVersionName(AppContext.getContext()))
                                .putAttribute("screen_height", DeviceInfo.getScreenHeight(AppContext.getContext()))
                                .putAttribute("screen_width", DeviceInfo.getScreenWidth(AppContext.getContext()))
                                .putAttribute("account_type", StoreManager.getInt("LOGIN_ACCOUNT_TYPE", 0))
                                .putAttribute("network_type", NetworkUtil.getNetworkGenerationName())
                                .putAttribute("carrier", DeviceInfo.getNetworkOperatorName(AppContext.getContext()))
                                .sendNow();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        });
        new RequestBuilder().setCommand(65282).setSubCommand(16).sendMessage(reportUserInfoReq);
    }

    /**
     * Every status counts as a failure through handleLoginFailure; two statuses also add a
     * transport-specific event.
     */
    @Override
    public void onStateChanged(int status) {
        handleLoginFailure(status);
        if (-10021 == status) {
            new LoginReport().setEventType("login_wns_failed").reportLoginEvent();
        } else if (-10022 == status) {
            new LoginReport().setEventType("login_https_failed").reportLoginEvent();
        }
    }

    /**
     * The open id comes from FacebookAuthManager, not from the token. Type 2 is stored before
     * doLogin so that failure reports can read it.
     */
    @Override
    public void onLoginSuccess(String token) {
        new LoginReport().setEventType("fb_auth_success").reportLoginEvent();
        notifyAuthSuccess();
        String openId = FacebookAuthManager.getInstance().getUserId();
        StoreManager.putString("LOGIN_OPEN_ID", openId);
        StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 2);
        doLogin(token, null, openId, 2, null);
    }

    @Override
    public void onLoginError() {
        new LoginReport().setEventType("fb_auth_failed").reportLoginEvent();
        handleLoginFailure(-10002);
    }

    @Override
    public void onLoginCancel() {
        new LoginReport().setEventType("fb_auth_cancel").reportLoginEvent();
        handleLoginFailure(-10001);
    }

    /**
     * Cost time is recorded divided by 1000 as a float; for example, 2500 becomes 2.5. A null
     * result is treated as auth failure (-10002) after google_auth_success was already reported.
     */
    @Override
    public void onAuthSucceeded(GoogleAuthResult result) {
        new LoginReport().setEventType("google_auth_success").reportLoginEvent();
        if (result != null) {
            MonitorCenter.recordAttr("monitor_login_info", "platform_cost", result.getCostTime() / 1000.0f);
            notifyAuthSuccess();
            final String openId = result.getOpenId();
            StoreManager.putString("LOGIN_OPEN_ID", openId);
            StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 3);
            doLogin(result.getToken(), null, openId, 3, null);
        } else {
            handleLoginFailure(-10002);
        }
    }

    @Override
    public void onAuthCancelled() {
        new LoginReport().setEventType("google_auth_cancel").reportLoginEvent();
        handleLoginFailure(-10001);
    }

    @Override
    public void onAuthFailed() {
        new LoginReport().setEventType("google_auth_failed").reportLoginEvent();
        handleLoginFailure(-10002);
    }

    /**
     * The WeChat code is sent as the token with an empty open id and type 5, and the account type
     * is stored only after doLogin has been called.
     */
    @Override
    public void onAuthCode(String code) {
        new LoginReport().setEventType("wx_auth_success").reportLoginEvent();
        notifyAuthSuccess();
        doLogin(code, "", "", 5, null);
        StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 5);
    }

    @Override
    public void onAuthCancel() {
        new LoginReport().setEventType("wx_auth_cancel").reportLoginEvent();
        handleLoginFailure(-10001);
    }

    @Override
    public void onAuthDenied() {
        new LoginReport().setEventType("wx_auth_failed").reportLoginEvent();
        handleLoginFailure(-10002);
    }

    @Override
    public void onAuthError2() {
        new LoginReport().setEventType("wx_auth_failed").reportLoginEvent();
        handleLoginFailure(-10002);
    }

    /**
     * Unlike the other flows, the phone flow's callback goes into doLogin, so session results
     * reach it directly. A null result fails it with -10002 without touching callbackRef.
     */
    @Override
    public void onPhoneLoginRequest(PhoneLoginRequest result, LoginCallback callback) {
        if (result != null) {
            MonitorCenter.recordAttr("monitor_login_info", "platform_cost", result.getCostTime() / 1000.0f);
            notifyAuthSuccess();
            final String openId = result.getOpenId();
            StoreManager.putString("LOGIN_OPEN_ID", openId);
            StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 4);
            doLogin(result.getToken(), null, openId, 4, callback);
        } else {
            callback.onFail(-10002);
        }
    }

    @Override
    public void onBackClicked() {
        new LoginReport().setEventType("mobile_auth_cancel").reportLoginEvent();
        handleLoginFailure(-10001);
    }

    /**
     * Maps 100 to -10003 as handleLoginFailure does, but leaves callbackRef set and reports
     * account type 4 directly rather than reading the store.
     */
    @Override
    public void onPhoneLoginFail(int reason) {

        new LoginReport().setEventType("mobile_login_failed").reportLoginEvent();

        if (callbackRef != null && callbackRef.get() != null) {
            if (reason == 100) {
                reason = -10003;
            }
            callbackRef.get().onFail(reason);
        }

        new AnalyticsEventBuilder()
                .setEventKey("login_failed")
                .putAttribute("code", reason)
                .putAttribute("account_type", 4)
                .sendNow();
    }

    /**
     * The token itself is stored as LOGIN_OPEN_ID and passed with an empty open id and type 6.
     */
    @Override
    public void onAuthSuccess(String token) {
        new LoginReport().setEventType("ig_auth_success").reportLoginEvent();
        notifyAuthSuccess();
        StoreManager.putString("LOGIN_OPEN_ID", token);
        StoreManager.putInt("LOGIN_ACCOUNT_TYPE", 6);
        doLogin(token, null, "", 6, null);
    }

    @Override
    public void onAuthError() {
        new LoginReport().setEventType("ig_auth_failed").reportLoginEvent();
        handleLoginFailure(-10002);
    }

    /** The current user's info; replaced when the uid changes. */
    private UserFullInfo selfInfo;

    /**
     * Added by register(); on each LoginSuccessEvent it reloads the current user's info from the
     * server.
     */
    private final EventListener<LoginSuccessEvent> loginListener = new EventListener<LoginSuccessEvent>() {
        @Override
        public void onEvent(LoginSuccessEvent event) {
            refreshUserInfo();
        }
    };

    @Override
    public long getUid() {
        return AccountSessionImpl.getInstance().getUid();
    }

    /**
     * A uid of 0 never counts as self, so 0 does not match the no-session state where getUid is
     * also 0.
     */
    @Override
    public boolean isSelf(long uid) {
        return uid != 0 && uid == getUid();
    }

    /**
     * Rebuilds selfInfo from the uid alone when it is unset or belongs to another uid, comparing
     * as int. For example, after a switch from uid 7 to 9, the next call drops 7's info and
     * returns a fresh object for 9. It is synchronized with setUserInfo so the check and the swap
     * are not interleaved.
     */
    @Override
    public synchronized UserFullInfo getUserFullInfo() {
        if (selfInfo == null || selfInfo.getUid() != (int) getUid()) {
            selfInfo = new UserFullInfo((int) getUid());
        }
        return selfInfo;
    }

    /**
     * Null is ignored and the old info kept; otherwise the info is also pushed to LiveManager. Its
     * uid is not checked here, so getUserFullInfo replaces it later if it differs from the current
     * uid.
     */
    @Override
    public synchronized void setUserInfo(UserFullInfo info) {
        if (info != null) {
            selfInfo = info;
            LiveManager.getInstance().setUserInfo(info);
        }
    }

    @Override
    public void refreshUserInfo() {
        // The uid is captured before the request so that a reply for an earlier account can be
        // rejected below.
        final long uid = getUid();
        if (uid == 0) {
            return;
        }
        // Mask 51 asks for the same profile fields the profile pages ask for.
        ServiceLocator.getProfileService().requestUserInfo(RequestTag.fromObject(this), new FullUserListCallback() {
            @Override
            public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> result) {
                // Only the first entry is used, and only while it still matches that uid; failures
                // and timeouts just log and keep the current info.
                if (result != null && !result.isEmpty() && result.get(0).getUid() == (int) uid) {
                    setUserInfo(result.get(0));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                Logger.info("LOGIN_MODULE", "refreshUserInfo failed " + code + " " + msg);
            }

            @Override
            public void onRequestTimeOut() {
                Logger.info("LOGIN_MODULE", "refreshUserInfo timeout");
            }
        }, 51, uid);
    }

    /**
     * Unregistering first keeps repeated calls from adding the listener twice.
     */
    @Override
    public void register() {
        EventBus.getInstance().unregister(LoginSuccessEvent.class, loginListener);
        EventBus.getInstance().register(LoginSuccessEvent.class, loginListener);
    }

    /**
     * A new list is built on each call, so callers may change it freely; the order here is the
     * button order.
     */
    @Override
    public ArrayList<LoginTypeInfo> getLoginTypes() {
        // The types login() starts a flow for.
        ArrayList<LoginTypeInfo> types = new ArrayList<>();
        types.add(new LoginTypeInfo(2, R.drawable.login_btn_facebook, R.id.login_type_facebook));
        types.add(new LoginTypeInfo(3, R.drawable.login_btn_google, R.id.login_type_google));
        types.add(new LoginTypeInfo(6, R.drawable.login_btn_instagram, R.id.login_type_instagram));
        types.add(new LoginTypeInfo(4, R.drawable.login_btn_phone, R.id.login_type_phone));
        types.add(new LoginTypeInfo(1, R.drawable.login_btn_wechat, R.id.login_type_wechat));
        return types;
    }

    @Override
    public Bundle getHippyLaunchInfo() {
        Bundle bundle = new Bundle();
        // account_uid is the string "0" when there is no session.
        bundle.putString("account_uid", String.valueOf(getUid()));
        bundle.putString("react_app_version", DeviceInfo.getAppVersionName(AppContext.getContext()));
        bundle.putString("react_language", LocaleUtil.getLocaleTag());
        // The environment's sort index: 0 for production.
        bundle.putInt("react_env", EnvManager.getCurrentConfig().getProtocolSort());
        return bundle;
    }

    @Override
    public void uploadLog(String path, LogUploadCallback callback) {
        // Delegates entirely; the callback is driven by the NetDebugConfigManager logic manager.
        LogicManagerPortal.getInstance().getLogicManager(NetDebugConfigManager.class).uploadLog(path, callback);
    }
}
