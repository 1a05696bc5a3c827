package com.tencent.livemaster.business.live.phoneobs.controller;

import com.tencent.ibg.voov.livecore.base.IController;
import com.tencent.ibg.voov.livecore.base.RequestContext;

/**
 * Starts a phone OBS live session and keeps its session string and web page link.
 */
public interface PhoneObsController extends IController {

    int startLive(RequestContext context, PhoneObsCallback callback);

    String getSession();

    void setSession(String session);

    String getWebPageLink();

    void setWebPageLink(String webPageLink);

    /**
     * Receives the outcome of startLive.
     */
    interface PhoneObsCallback {

        void onPhoneObsGoLiveFail();

        void onPhoneObsGoLiveSuccess(String url, String key, String session);

    }
}
