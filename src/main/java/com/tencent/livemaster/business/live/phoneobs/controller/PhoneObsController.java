/*
 * Contract for starting a phone OBS live session. The request is cancellable by tag, and the
 * result comes back through PhoneObsCallback. It also stores the session and the web page link.
 */
package com.tencent.livemaster.business.live.phoneobs.controller;

import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.base.RequestTag;

public interface PhoneObsController extends TaggedCanceller {

    int startLive(RequestTag context, PhoneObsCallback callback);

    String getSession();

    void setSession(String session);

    String getWebPageLink();

    void setWebPageLink(String webPageLink);

    interface PhoneObsCallback {

        void onPhoneObsGoLiveFail();

        /**
         * Called with the stream url, key and session from a successful reply.
         */
        void onPhoneObsGoLiveSuccess(String url, String key, String session);

    }
}
