/*
 * Starts a phone OBS live by sending a PhoneObsStartReq with the login uid through
 * TaggedRequestManager, then maps the reply to PhoneObsCallback. A timeout, an error code, a
 * nonzero err_code or an unparsable reply each end in onPhoneObsGoLiveFail when a callback is
 * given. Success stores the returned session before reporting it. The session and web page link
 * live in StoreManager: the session under a key that includes the account uid, the link under one
 * fixed key.
 */
package com.tencent.livemaster.business.live.phoneobs.controller;

import com.tencent.ibg.livemaster.pb.PBPhoneObs;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class PhoneObsControllerImpl extends TaggedRequestManager implements PhoneObsController {
    private static final String TAG = PhoneObsControllerImpl.class.getSimpleName();

    @Override
    public int startLive(RequestTag context, PhoneObsCallback callback) {
        PBPhoneObs.PhoneObsStartReq request = new PBPhoneObs.PhoneObsStartReq();
        request.uin.set((int) ServiceLocator.getLoginService().getUid());

        // The value returned by sendRequest is passed straight back to the caller.
        return sendRequest(request, 65029, 160, context, new ResponseCallback() {
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onPhoneObsGoLiveFail();
                }
                Logger.warn(TAG, "phone obs go live timeout");
            }

            @Override
            public void onError(int error) {
                if (callback != null) {
                    callback.onPhoneObsGoLiveFail();
                }
                Logger.error("START_LIVE", String.format("phone obs go live fail - error code = %d", error));
            }

            @Override
            public void onData(byte[] data) {
                PBPhoneObs.PhoneObsStartRsp response = new PBPhoneObs.PhoneObsStartRsp();
                try {
                    response.mergeFrom(data);
                    // An err_code of 0 means success. The session is saved before the callback, so
                    // getSession inside onPhoneObsGoLiveSuccess already returns the new value.
                    if (response.ret_info.err_code.get() == 0) {
                        setSession(response.session.get());

                        if (callback != null) {
                            callback.onPhoneObsGoLiveSuccess(response.url.get(), response.key.get(), response.session.get());
                        }
                    } else {
                        if (callback != null) {
                            callback.onPhoneObsGoLiveFail();
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that cannot be parsed is treated like any other failure.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onPhoneObsGoLiveFail();
                    }
                }
            }
        });
    }

    @Override
    public String getSession() {
        // The key joins the prefix and the uid; uid 123 gives "key_phone_obs_session123". This
        // keeps each account's session separate. It returns "" if nothing is stored.
        return StoreManager.getString("key_phone_obs_session" + AccountSessionImpl.getInstance().getUid(), "");
    }

    @Override
    public String getWebPageLink() {
        // Unlike the session, the link is shared by all accounts on the device, and it defaults to
        // "".
        return StoreManager.getString("key_phone_obs_live_web_page_link", "");
    }

    @Override
    public void setSession(String session) {
        StoreManager.putString("key_phone_obs_session" + AccountSessionImpl.getInstance().getUid(), session);
    }

    @Override
    public void setWebPageLink(String webPageLink) {
        StoreManager.putString("key_phone_obs_live_web_page_link", webPageLink);
    }

}
