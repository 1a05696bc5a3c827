/*
 * Performs the HTTP login and token refresh that set up the session used by business requests.
 * Both methods build a protobuf request with device details and an entity holding the openid, a
 * random nonce, a seconds timestamp, an optional ticket and the PEM of a fresh 1024-bit RSA public
 * key. The entity is encrypted with the public key loaded from "rsa_public.key" and posted through
 * DnsHijackGuard's resolved URL. The matching private key and the account type go to
 * LoginCallback2. Both methods share ChannelManager's status: they do nothing while it is LoginIng
 * or Changing, set it when the request starts, and set it to Success or Failed when it ends. A
 * successful reply is saved in SessionManager and handed to BusinessRequester.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.tencent.ibg.livemaster.pb.PBAnonymousLogin;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.qtx.HexUtils;
import com.tencent.ibg.voov.livecore.qtx.channel.SequenceGenerator;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.RsaKeyLoader;
import com.tencent.ibg.voov.livecore.qtx.utils.RsaUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AnonymousLoginRequester {

    /**
     * Lazy holder: INSTANCE is built the first time getInstance runs, and JVM class initialisation
     * makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final AnonymousLoginRequester INSTANCE = new AnonymousLoginRequester();
    }

    public static AnonymousLoginRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 登录
     */
    public void anonymousLogin(final LoginCallback callback) {
        // Default login uses account type 100, which onSuccess treats as the visitor case for
        // register tracking, with the device id as openid and no ticket.
        anonymousLogin(100, DeviceIdUtil.getDeviceId(AppContext.getContext()), null, callback);
    }

    /**
     * Starts the login only when no login or refresh is in flight, and otherwise returns without
     * calling the callback; the callback may be null.
     */
    public void anonymousLogin(final int accountType,
                               String openid, String ticket, final LoginCallback callback) {
        // Status becomes LoginIng or Changing only in onStart of a started request, so this check
        // blocks calls made after such a request has begun.
        if ((ChannelManager.getInstance().getStatus() == ChannelStatus.CHANNEL_STATUS_LoginIng)
                || (ChannelManager.getInstance().getStatus() == ChannelStatus.CHANNEL_STATUS_Changing)
                ) {
            Logger.info("HTTP_MODULE", "anonymousLogin hold on! curStatus is " + ChannelManager.getInstance().getStatus());
            return;
        }

        PBAnonymousLogin.LoginReq req = new PBAnonymousLogin.LoginReq();
        req.account_type.set(accountType);
        req.seq.set(SequenceGenerator.nextSequence());
        // Same client type constant as refreshToken and BusinessRequester.buildRequest send.
        req.client_type.set(401);
        req.qtx_version.set(LiveSdk.flags);
        req.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        req.device_info.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));
        req.version.set(DeviceInfo.getAppVersionName((Context) AppContext.getContext()));

        PBAnonymousLogin.LoginEntity entity = new PBAnonymousLogin.LoginEntity();
        entity.openid.set(openid);
        entity.nonce.set(UUID.randomUUID().toString());
        // Milliseconds divided by 1000 and cast to int, e.g. 1,234,567,890,123 ms gives
        // 1,234,567,890 seconds.
        entity.timestamp.set((int) (System.currentTimeMillis() / 1000));

        try {
            // A new key pair for every call; only the public half leaves the device, inside the
            // encrypted entity.
            final KeyPair keyPair = RsaUtil.generateKeyPair(1024);
            // Null and empty tickets are both left unset.
            if (!TextUtils.isEmpty(ticket)) {
                entity.ticket.set(ticket);
            }
            entity.secret_key.set(RsaUtil.toPemString(keyPair.getPublic()));

            // The ticket and key are set before toByteArray, so they are inside the encrypted
            // bytes; the outer req fields are sent in the clear.
            byte[] encrypted_data = RsaUtil.encryptWithPublicKey(entity.toByteArray(), RsaKeyLoader.loadPublicKey("rsa_public.key"));
            req.encrypted_data.set(ByteStringMicro.copyFrom(encrypted_data));

            // Login uses the cached API base URL, while refreshToken uses the environment's login
            // host.
            String url = ProtocolSupport.getInstance().getBaseUrl() + "/anonymous_login";
            OkGo.<LoginCallback2.SessionResponse>post(DnsHijackGuard.getInstance().resolveUrl(url))
                    .upBytes(req.toByteArray()).execute(new LoginCallback2(keyPair.getPrivate(), accountType) {

                @Override
                public void onStart(final Request<SessionResponse, ? extends Request> request) {
                    super.onStart(request);

                    // From here until success or failure, new login and refresh calls return at
                    // the guard.
                    ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_LoginIng);

                    Logger.startStep("HTTP_MODULE", "LOGIN_TICKET", "start login " + accountType);
                }

                /**
                 * 正常处理和异常处理都会被调用
                 */
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<SessionResponse> response) {
                    Logger.info("HTTP_MODULE", "anonymousLogin onSuccess:" + response.body());
                    // endStep returns the time since startStep for the same tag; only values from
                    // 1 to 9,999 ms go to Firebase, so 12,000 ms or 0 is skipped.
                    long totalCost = Logger.endStep("HTTP_MODULE", "LOGIN_TICKET", "login finish" + accountType);
                    if (totalCost > 0 && totalCost < 1000 * 10) {
                        Bundle params = new Bundle();
                        params.putFloat("time_cost", totalCost);
                        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("http_login_duration", params);
                    }
                    // Reported for every parsed reply, with the server result code, whether it is
                    // zero or not.
                    EventReporter.create("tech_event").setEventKey("http_login").setAccountType(SessionManager.getLoginTypeName(accountType)).setErrCode(response.body().getResultCode()).putExtra("http_cost", totalCost).putExtra("step", 1).report();

                    if (response.body().getResultCode() == 0) {

                        // The old session is read before clearSession so its uin and account type
                        // can still be reported in behavior_login below.
                        TokenSession old = SessionManager.getInstance().loadSession();

                        SessionManager.getInstance().clearSession();

                        SessionManager.getInstance().saveServerList(response.body());
                        SessionManager.getInstance().saveSession(response.body().tokenSession);

                        // BusinessRequester now signs and encrypts later requests with the new
                        // token.
                        BusinessRequester.getInstance().setAccount(response.body().tokenSession);
                        ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Success);

                        EventReporter.create("behavior_login")
                                .putExtra("old_uid", String.valueOf(old.getUin()))
                                .putExtra("old_account_type", String.valueOf(old.getAccountType()))
                                .putExtra("new_uid", String.valueOf(response.body().tokenSession.getUin()))
                                .putExtra("new_account_type", String.valueOf(response.body().tokenSession.getAccountType()))
                                .reportImmediate();

                        // New-user events are split by account type: 100 counts as a visitor
                        // registration, any other type as a non-visitor one.
                        if (response.body().isNewUser()) {
                            if (accountType == 100) {
                                AppsFlyerHelper.trackEvent("visitor_register");
                            } else {
                                AppsFlyerHelper.trackEvent("non_visitor_register");
                            }
                        }

                        if (callback != null) {
                            callback.onSessionReady(response.body().tokenSession);
                        }

                    } else {
                        // A nonzero server result code: the status becomes Failed, and the same
                        // code goes to Firebase, the callback and DnsHijackGuard.
                        ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Failed);
                        Bundle params = new Bundle();
                        params.putFloat("ret_code", response.body().getResultCode());
                        FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("http_login_failed", params);

                        ProtocolSupport.getInstance().logMessage(String.format("Login Failed：%d-%s", response.body().getResultCode(), response.body().getErrorMessage()));

                        if (callback != null) {
                            callback.onConnectFailed(response.body().getResultCode());
                        }
                        DnsHijackGuard.getInstance().onRequestError(response.body().getResultCode(), "");
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<SessionResponse> response) {
                    super.onError(response);

                    // Transport or conversion failure, as opposed to a server result code handled
                    // in onSuccess.
                    response.getException().printStackTrace();

                    Logger.wtf("HTTP_MODULE", "anonymousLogin onError:" + response.getException().getMessage());

                    ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Failed);
                    // The event carries the HTTP status code, but Firebase and the callback get
                    // the fixed code 1000.
                    EventReporter.create("tech_event").setEventKey("http_login").setAccountType(SessionManager.getLoginTypeName(accountType))
                            .setErrCode((response == null ? -1 : response.code())).setErrDesc(response.getException().getMessage()).putExtra("step", 1).report();

                    Bundle params = new Bundle();
                    params.putFloat("ret_code", 1000);
                    FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("http_login_failed", params);

                    if (callback != null) {
                        callback.onConnectFailed(1000);
                    }

                    // DnsHijackGuard gets the HTTP status with an empty command key.
                    DnsHijackGuard.getInstance().onRequestError(response.code(), "");
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // If key generation, encryption or serialization throws, nothing is posted, the status
            // is left unchanged and the callback is never called.
            Logger.wtf("LOGIN_MODULE", "anonymousLogin RSA:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges an existing token for a new one with the same account type and openid. Unlike
     * login, it keeps the old session until the new one is saved and reports no analytics events.
     */
    public void refreshToken(final TokenSession token, final SessionCallback callback) {
        if ((ChannelManager.getInstance().getStatus() == ChannelStatus.CHANNEL_STATUS_LoginIng)
                || (ChannelManager.getInstance().getStatus() == ChannelStatus.CHANNEL_STATUS_Changing)
                ) {
            Logger.info("HTTP_MODULE", "refreshToken hold on! curStatus is " + ChannelManager.getInstance().getStatus());
            return;
        }

        Logger.info("HTTP_MODULE", "refreshToken token!");
        PBAnonymousLogin.ChangeTokenReq req = new PBAnonymousLogin.ChangeTokenReq();
        req.account_type.set(token.getAccountType());
        req.seq.set(SequenceGenerator.nextSequence());
        req.client_type.set(401);
        req.qtx_version.set(LiveSdk.flags);
        req.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));
        req.device_info.set(String.format("%s-%s", DeviceInfo.getBrand(), DeviceInfo.getModel()));
        req.version.set(DeviceInfo.getAppVersionName((Context) AppContext.getContext()));

        PBAnonymousLogin.LoginEntity entity = new PBAnonymousLogin.LoginEntity();
        entity.openid.set(token.getOpenId());
        entity.nonce.set(UUID.randomUUID().toString());
        entity.timestamp.set((int) (System.currentTimeMillis() / 1000));

        try {
            final KeyPair keyPair = RsaUtil.generateKeyPair(1024);
            // The raw token bytes are sent as a hex string ticket; a null token sends no ticket.
            if (token.getToken() != null) {
                entity.ticket.set(HexUtils.toHex(token.getToken()));
            }
            entity.secret_key.set(RsaUtil.toPemString(keyPair.getPublic()));

            byte[] encrypted_data = RsaUtil.encryptWithPublicKey(entity.toByteArray(), RsaKeyLoader.loadPublicKey("rsa_public.key"));
            req.encrypted_data.set(ByteStringMicro.copyFrom(encrypted_data));

            // Posts to the environment's login host, not ProtocolSupport's cached base URL.
            String url = EnvManager.getCurrentConfig().getLoginHost() + "/anonymous_change_token";

            OkGo.<LoginCallback2.SessionResponse>post(DnsHijackGuard.getInstance().resolveUrl(url))
                    .upBytes(req.toByteArray()).execute(new LoginCallback2(keyPair.getPrivate(), token.getAccountType()) {

                @Override
                public void onStart(final Request<SessionResponse, ? extends Request> request) {
                    super.onStart(request);

                    // While Changing, both login and refresh calls return at their guards.
                    ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Changing);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<SessionResponse> response) {
                    Logger.info("HTTP_MODULE", "refreshToken onSuccess:" + response.body());

                    // On success the server list and session are overwritten, and the callback
                    // also gets the qtxHosts from the reply.
                    if (response.body().getResultCode() == 0) {
                        SessionManager.getInstance().saveServerList(response.body());
                        SessionManager.getInstance().saveSession(response.body().tokenSession);
                        BusinessRequester.getInstance().setAccount(response.body().tokenSession);
                        ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Success);

                        if (callback != null) {
                            callback.onSessionRefreshed(response.body().tokenSession, response.body().qtxHosts);
                        }
                    } else {
                        // Server rejection: status Failed, and the server's result code goes to
                        // both the callback and DnsHijackGuard.
                        ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Failed);
                        if (callback != null) {
                            callback.onRefreshFailed(response.body().getResultCode());
                        }
                        DnsHijackGuard.getInstance().onRequestError(response.body().getResultCode(), "");
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<SessionResponse> response) {
                    super.onError(response);
                    Logger.info("HTTP_MODULE", "refreshToken onError:" + response.getException().getMessage());
                    // Network failure: the callback gets 1000 and DnsHijackGuard gets the HTTP
                    // status code.
                    ChannelManager.getInstance().setStatus(ChannelStatus.CHANNEL_STATUS_Failed);
                    if (callback != null) {
                        callback.onRefreshFailed(1000);
                    }
                    DnsHijackGuard.getInstance().onRequestError(response.code(), "");
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // Setup failures here post nothing, leave the status unchanged and skip the callback.
            Logger.wtf("LOGIN_MODULE", "refreshToken RSA:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
