/*
 * Sends business commands over HTTP, encrypted and signed with the session token. sendRequest
 * loads the account from SessionManager if none was set, gives the request a sequence id, builds a
 * BusinessReq and posts it to the base URL's /business_req. BaseResponseParser turns the reply
 * into a code. Code 0 decrypts the reply body for responseCallback, and 80000 or 80003 start a
 * token refresh or anonymous login. 80004 defers the request to ChannelManager, and other codes go
 * to errorCallback. AnonymousLoginRequester replaces the account after each successful login or
 * refresh.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.tencent.ibg.livemaster.pb.PBBusiness;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.qtx.NetAddress;
import com.tencent.ibg.voov.livecore.qtx.network.CommandInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.SequenceGenerator;
import com.tencent.ibg.voov.livecore.qtx.utils.CryptoUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.util.ArrayList;
import java.util.UUID;

public class BusinessRequester {


    private static class InstanceHolder {
        private static final BusinessRequester INSTANCE = new BusinessRequester();
    }

    public static BusinessRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until a login or refresh calls setAccount or sendRequest loads a stored session.
     */
    private TokenSession account;

    public void setAccount(@NonNull TokenSession account) {
        this.account = account;
    }

    /**
     * @return true, 请求在进行中，false 请求失败
     */
    public boolean sendRequest(final CommandInfo.Request2 request) {
        if (account == null) {
            account = SessionManager.getInstance().loadSession();
        }
        boolean success = false;
        if (account != null && account.isValid()) {
            success = true;
            // The id is assigned before buildRequest because it goes into req.seq and into the log
            // lines.
            request.requestId = SequenceGenerator.nextSequence();
            String url = ProtocolSupport.getInstance().getBaseUrl() + "/business_req";
            OkGo.<BaseResponseParser.Result>post(DnsHijackGuard.getInstance().resolveUrl(url))
                    .upBytes(buildRequest(request).toByteArray())
                    .execute(new BaseResponseParser() {

                        @Override
                        public void onStart(final Request<Result, ? extends Request> httpRequest) {
                            super.onStart(httpRequest);
                            Logger.startStep("HTTP_MODULE", request.requestTag(), "start send request!");
                        }

                        /**
                         * 正常处理和异常处理都会被调用
                         */
                        @Override
                        public void onFinish() {
                            super.onFinish();

                            Logger.endStep("HTTP_MODULE", request.requestTag(), "send request finish!");
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<Result> response) {
                            // Server err_code, 1001 for an unreadable body, or the HTTP status for
                            // a non-2xx reply.
                            int errCode = response.body().code;
                            if (errCode != 0) {
                                Logger.wtf("HTTP_MODULE", String.format("seq_%d request server error! %s!errCode:%d_%s", request.requestId, request.commandKey(), errCode,response.body().errMsg));
                            }
                            switch (errCode) {
                                case 0:
                                    if (request.responseCallback != null) {
                                        // Decrypted with the same account token that buildRequest
                                        // used to encrypt the payload.
                                        request.responseCallback.onResponse(CryptoUtils.decrypt(response.body().getRsp().rsp_body.get().toByteArray(), account.getToken()));
                                    }
                                    break;
                                // Session errors: with no account an anonymous login starts,
                                // otherwise a refresh runs and falls back to anonymous login if it
                                // fails; the request itself is not resent.
                                case 80003:
                                case 80000:
                                    if (account == null) {
                                        AnonymousLoginRequester.getInstance().anonymousLogin(null);
                                    } else {
                                        AnonymousLoginRequester.getInstance().refreshToken(account, new SessionCallback() {
                                            @Override
                                            public void onSessionRefreshed(TokenSession tokenSession, ArrayList<NetAddress> hosts) {
                                                if (!tokenSession.isVisitor()) {
                                                    // Only non-visitor sessions reconnect the qtx
                                                    // channel, using the hosts from the refresh reply.
                                                    LiveSdk.connectQtx(tokenSession.getToken(), tokenSession.getPublicKey(), tokenSession.getUin(), hosts, ChannelManager.getInstance());
                                                }
                                            }

                                            @Override
                                            public void onRefreshFailed(int errcode) {
                                                AnonymousLoginRequester.getInstance().anonymousLogin(null);
                                            }
                                        });
                                    }
                                    if (request.errorCallback != null) {
                                        request.errorCallback.onError(errCode);
                                    }
                                    break;
                                case 80001:
                                    if (request.errorCallback != null) {
                                        request.errorCallback.onError(errCode);
                                    }
                                    break;
                                case 80002:
                                    if (request.errorCallback != null) {
                                        request.errorCallback.onError(errCode);
                                    }
                                    break;
                                // Neither callback is called; the request is queued in
                                // ChannelManager to be handled later.
                                case 80004:
                                    ChannelManager.getInstance().enqueueDeferred(request);
                                    break;
                                default:
                                    // ProtocolSupport.logMessage has an empty body, so the code
                                    // reaches callers only through errorCallback.
                                    ProtocolSupport.getInstance().logMessage(String.format("协议%s请求失败，错误码%d!ErrorMsg:%s", request.commandKey(), errCode, response.body().errMsg));
                                    if (request.errorCallback != null) {
                                        request.errorCallback.onError(errCode);
                                    }
                                    break;
                            }
                            // Every parsed outcome, including 0, goes to DnsHijackGuard with the
                            // command key.
                            DnsHijackGuard.getInstance().onRequestError(errCode, request.commandKey());
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<Result> response) {
                            super.onError(response);

                            response.getException().printStackTrace();


                            ProtocolSupport.getInstance().logMessage(String.format("seq_%d request network error! %s_%s", request.requestId, request.commandKey(), response.getException().getMessage()));
                            Logger.wtf("HTTP_MODULE", String.format("seq_%d request network error! %s_%s", request.requestId, request.commandKey(), response.getException().getMessage()));

                            if (request.errorCallback != null) {
                                // Network failures always report 1000 to the caller, and
                                // DnsHijackGuard gets the HTTP status.
                                request.errorCallback.onError(1000);
                            }
                            DnsHijackGuard.getInstance().onRequestError(response.code(), request.commandKey());

                        }
                    });

        } else {
            if (request.errorCallback != null) {
                request.errorCallback.onError(-80003);
            }
        }

        return success;
    }

    /**
     * Must be called only with a non-null account, which sendRequest checks before calling it.
     */
    private PBBusiness.BusinessReq buildRequest(final CommandInfo.Request2 request) {

        String nonce = UUID.randomUUID().toString();
        Logger.debug("HTTP_MODULE", String.format("seq = %d,nonce = %s", request.requestId, nonce));
        // A decimal string of seconds, whereas the login entity carries an int timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        PBBusiness.BusinessReq req = new PBBusiness.BusinessReq();
        req.client_version.set(LiveSdk.flags);
        req.uid.set(account.getUin());
        req.client_type.set(401);
        req.seq.set(request.requestId);
        req.cipher.set(1);
        req.cmd.set(request.command);
        req.subcmd.set(request.subCommand);
        req.nonce.set(nonce);
        req.timestamp.set(timestamp);
        // The payload is encrypted with the token. In the sign, e.g. nonce "n", timestamp "100"
        // and token bytes 1,2,3 (Base64 "AQID") give md5("n100AQID").
        req.req_body.set(ByteStringMicro.copyFrom(CryptoUtils.encrypt(request.payload, account.getToken())));


        //MD5(nonce + timestamp + Base64(token))
        req.sign.set(Md5Util.md5(nonce + timestamp + Base64.encodeToString(account.getToken(), Base64.NO_WRAP)));

        return req;
    }
}
