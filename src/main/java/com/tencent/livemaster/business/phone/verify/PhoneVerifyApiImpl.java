/*
 * Implements PhoneVerifyApi over two transports. requestVerifyCode builds a PostRequest for the
 * current server URL plus /sendsms and reads a JSON reply whose ret field decides success.
 * bindPhone sends a protobuf BindPhoneReq through the inherited sendRequest and decodes a
 * BindPhoneRsp whose result picks the callback. The verify-code callback is held weakly, while the
 * bind callback is held directly and only null-checked.
 */
package com.tencent.livemaster.business.phone.verify;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.ibg.livemaster.pb.PBPhoneVerify;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.env.EnvManager;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PhoneVerifyApiImpl extends TaggedRequestManager implements PhoneVerifyApi {

    @Override
    public void requestVerifyCode(String countryCode, String phone,
                                  final VerifyCodeCallback callback) {
        final PBPhoneVerify.phoneverifyreq req = new PBPhoneVerify.phoneverifyreq();
        req.country.set(countryCode);
        req.phone.set(phone);
        req.clienttype.set(401);
        // Held weakly so the pending reply does not keep a caller such as PhoneAuthActivity alive;
        // a callback that has been collected is skipped.
        final WeakReference<VerifyCodeCallback> callbackRef = new WeakReference<>(callback);

        // The form carries client type 401, the phone and the country code as separate params.
        PostRequest postRequest = OkGo.a(
                EnvManager.getCurrentConfig().getServerUrl() + "/sendsms")
                .params("clienttype", 401)
                .params("phone", phone)
                .params("country", countryCode);

        postRequest.execute(new StringCallback() {
            @Override
            public void c(Response<String> response) {
                // The string from response.c() is logged and then parsed as JSON; a null parse
                // result takes the generic "request code failed" branch.
                String responseBody = response.c();
                Logger.debug("LOGIN_MODULE", "Login response is :" + responseBody);
                JSONObject object = JsonUtil.parseJsonObject(responseBody);
                if (object != null) {
                    // A reply without ret defaults to -10021, which is nonzero and so fails. E.g.
                    // {"ret":0} calls success, {"ret":3,"msg":"busy"} reports "busy", and a
                    // failure reply without msg reports "request code failed".
                    int res = object.optInt("ret", -10021);
                    if (res == 0) {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onGetPhoneVerifyCodeSuccess();
                        }
                    } else {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get()
                                    .onGetPhoneVerifyCodeFailure(
                                            object.optString("msg", "request code failed"));
                        }
                    }
                } else {
                    if (callbackRef != null && callbackRef.get() != null) {
                        callbackRef.get().onGetPhoneVerifyCodeFailure("request code failed");
                    }
                }
            }

            // Logs and reports the generic failure message on a transport error.
            @Override
            public void b(Response<String> response) {
                super.b(response);
                Logger.wtf("LOGIN_MODULE",
                        "requestPhoneVerifyCode Error:" + response.d().getMessage());
                if (callbackRef.get() != null) {
                    callbackRef.get().onGetPhoneVerifyCodeFailure("request code failed");
                }
            }
        });
    }

    /**
     * Sends a BindPhoneReq with the uin, the captcha in the captha field, and a phone made of
     * countryCode and phone joined, e.g. "86" and "5550100" give "865550100". The return value is
     * whatever sendRequest returns.
     */
    @Override
    public int bindPhone(RequestTag tag, long uin, String countryCode, String phone, String captcha,
                         final BindPhoneCallback callback) {
        PBPhoneVerify.BindPhoneReq req = new PBPhoneVerify.BindPhoneReq();
        req.uin.set(uin);
        String phoneNumber = countryCode + phone;
        req.phone.set(phoneNumber);
        req.captha.set(captcha);

        // 65286 and 1 go to sendRequest as they are, with the caller's tag so the request can be
        // cancelled by tag.
        return sendRequest(req, 65286, 1, tag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBPhoneVerify.BindPhoneRsp res = new PBPhoneVerify.BindPhoneRsp();
                        try {
                            res.mergeFrom(data);
                            int result = res.result.get();
                            // Result 0 maps to bind success, 1 to already bound, 2 to
                            // onBindPhoneFailure with an empty reason and 3 to
                            // onVerifyCodeFailure; any other value calls no callback at all.
                            switch (result) {
                                case 0:
                                    if (callback != null) {
                                        callback.onPhoneNumBindSuccess();
                                    }
                                    break;
                                case 1:
                                    if (callback != null) {
                                        callback.onPhoneNumHasBinded();
                                    }
                                    break;
                                case 2:
                                    if (callback != null) {
                                        callback.onBindPhoneFailure("");
                                    }
                                    break;
                                case 3:
                                    if (callback != null) {
                                        callback.onVerifyCodeFailure();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A reply that cannot be decoded reports onOperateFailure with an
                            // empty reason, the same as an HTTP error or a timeout below.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onOperateFailure("");
                            }
                        }
                    }

                    // Every transport failure ends in onOperateFailure(""), so the caller cannot
                    // tell an error from a timeout.
                    @Override
                    public void onError(int httpStatus) {
                        if (callback != null) {
                            callback.onOperateFailure("");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onOperateFailure("");
                        }
                    }
                });
    }
}
