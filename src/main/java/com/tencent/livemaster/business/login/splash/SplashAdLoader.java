/*
 * Declares the splash ad contract: loadAd answers through SplashAdCallback's onAdReady or onNoAd,
 * and fetchConfig takes no callback.
 */
package com.tencent.livemaster.business.login.splash;

import com.tencent.livemaster.business.login.splash.db.SplashADEntity;

public interface SplashAdLoader {

    void loadAd(SplashAdCallback callback);

    void fetchConfig();

    interface SplashAdCallback {
        void onAdReady(SplashADEntity entity);

        void onNoAd();
    }
}
