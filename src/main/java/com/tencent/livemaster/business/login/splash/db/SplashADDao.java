package com.tencent.livemaster.business.login.splash.db;

import io.reactivex.Single;

import java.util.List;

public interface SplashADDao {

    /**
     * Inserts replace any stored row with the same ad id; the returned values are SQLite row ids.
     */
    long insertAd(SplashADEntity ad);

    long[] insertAds(List<SplashADEntity> ads);

    // First ad with status 0 that has not ended yet at the given time, or null.
    SplashADEntity findActiveAd(long timestamp);

    Single<List<SplashADEntity>> observeAllAds();

    // First ad with status 0 running at the given time; errors with EmptyResultSetException if none.
    Single<SplashADEntity> observeActiveAd(long timestamp);

    void deleteAllAds();
}
