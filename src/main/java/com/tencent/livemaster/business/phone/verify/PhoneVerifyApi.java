/*
 * Contract for requesting an SMS verification code and for binding a phone number to a uin, each
 * reporting through its own nested callback interface. As a TaggedCanceller, its requests can be
 * cancelled by tag.
 */
package com.tencent.livemaster.business.phone.verify;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface PhoneVerifyApi extends TaggedCanceller {

    public interface VerifyCodeCallback {

        public void onGetPhoneVerifyCodeSuccess();

        public void onGetPhoneVerifyCodeFailure(String error);
    }

    public interface BindPhoneCallback {
        public void onPhoneNumBindSuccess();

        public void onPhoneNumHasBinded();

        public void onVerifyCodeFailure();

        public void onBindPhoneFailure(String error);

        public void onOperateFailure(String reason);
    }

    void requestVerifyCode(String countryCode, String phone, VerifyCodeCallback callback);

    /**
     * PhoneVerifyApiImpl joins countryCode and phone into one string.
     */
    int bindPhone(RequestTag tag, long uin, String countryCode, String phone, String captcha,
                  BindPhoneCallback callback);
}
