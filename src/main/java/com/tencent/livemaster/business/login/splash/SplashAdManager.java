/*
 * Serves the splash ad from a local database and keeps that store in line with the server list.
 * loadAd queries the ad active at the current time in seconds and gives it to the callback only
 * when its file is cached. As a side step it marks the ad and starts downloading an active ad.
 * fetchConfig sends a request, turns a successful response into entities and passes them to
 * saveAdList. saveAdList replaces the stored list, keeps stored entries with status 1, then
 * downloads the active ad. Files go through FileDownloader to each entity's cache path.
 */
package com.tencent.livemaster.business.login.splash;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.livemaster.pb.PBFlashAdv;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.splash.db.SplashADDatabase;
import com.tencent.livemaster.business.login.splash.db.SplashADEntity;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.util.SchedulerTransformers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SplashAdManager extends TaggedRequestManager implements SplashAdLoader {

    @Override
    public void loadAd(final SplashAdCallback callback) {
        // The query time is in whole seconds. For example, 12,345 ms becomes 12.
        SplashADDatabase.getInstance().getSplashAdDao()
                .observeActiveAd(System.currentTimeMillis() / 1000L)
                .doAfterSuccess(new Consumer<SplashADEntity>() {
                    @Override
                    public void accept(SplashADEntity entity) throws Exception {
                        Logger.info("SPLASH_AD", "doAfterSuccess " + Thread.currentThread().getName());
                        if (entity.isCached()) {
                            // A cached ad is stored again with status 1. The active ad is then
                            // looked up afresh, and if one is found its file download is started.
                            entity.setStatus(1);
                            SplashADDatabase.getInstance().getSplashAdDao().insertAd(entity);
                            final SplashADEntity next = SplashADDatabase.getInstance().getSplashAdDao()
                                    .findActiveAd(System.currentTimeMillis() / 1000L);
                            if (next != null) {
                                Logger.info("SPLASH_AD", "loadADEntity hasCached and start download next file:" + next.getAdId());
                                downloadAd(next);
                            }
                        } else {
                            // An uncached ad starts its download here. The subscriber below then
                            // reports onNoAd for this launch.
                            Logger.info("SPLASH_AD", "loadADEntity not cached and start download file:" + entity.getAdId());
                            downloadAd(entity);
                        }
                    }
                })
                .compose(SchedulerTransformers.<SplashADEntity>ioToMainTransformer())
                .subscribe(new Consumer<SplashADEntity>() {
                    @Override
                    public void accept(SplashADEntity entity) throws Exception {
                        // With a null callback, the result is dropped, but the download side step
                        // above still runs.
                        if (callback != null) {
                            Logger.info("SPLASH_AD", "loadADEntity " + entity);
                            if (entity.isCached()) {
                                callback.onAdReady(entity);
                            } else {
                                callback.onNoAd();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A query error is logged and ends in onNoAd, so the splash can still move
                        // on.
                        Logger.info("SPLASH_AD", "loadADEntity error " + throwable.getMessage());
                        if (callback != null) {
                            callback.onNoAd();
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void downloadAd(SplashADEntity entity) {
        // Each download is tagged "SPLASH_AD" plus the ad id and written to the entity's cache
        // path. That same path is what the activity plays or displays.
        FileDownloader.getImpl().create(entity.getAdUrl())
                .setTag((Object) ("SPLASH_AD" + entity.getAdId()))
                .setPath(entity.getCachePath())
                .start();
    }


    @Override
    public void fetchConfig() {
        PBFlashAdv.GetFlashAdvListReq req = new PBFlashAdv.GetFlashAdvListReq();
        // The uid is narrowed to int to fit the request field.
        req.uin.set((int) ServiceLocator.getLoginService().getUid());
        sendRequest(req, 65290, 65, RequestTag.empty(), new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBFlashAdv.GetFlashAdvListRsp rsp = new PBFlashAdv.GetFlashAdvListRsp();
                try {
                    rsp.mergeFrom(data);
                    int result = rsp.ret_info.err_code.get();
                    Logger.info("SPLASH_AD", "fetchADConfig result :" + result);
                    // Only an err_code of 0 replaces the stored list. Any other code leaves the
                    // stored ads as they were.
                    if (result == 0) {
                        List<SplashADEntity> list = new ArrayList<>();
                        for (PBFlashAdv.FlashAdvInfo adv : rsp.item_list.get()) {
                            list.add(new SplashADEntity(adv));
                        }
                        saveAdList(list);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.wtf("SPLASH_AD", "fetchADConfig onError :" + errorCode);
            }

            @Override
            public void onTimeout() {
                Logger.warn("SPLASH_AD", "fetchADConfig onTimeout!");
            }
        });
    }

    /**
     * Reads all stored ads, deletes them, and merges the fetched list with the old entries before
     * inserting it.
     */
    private void saveAdList(final List<SplashADEntity> ads) {
        SplashADDatabase.getInstance().getSplashAdDao()
                .observeAllAds()
                .doAfterSuccess(new Consumer<List<SplashADEntity>>() {
                    @Override
                    public void accept(List<SplashADEntity> list) throws Exception {
                        Logger.info("SPLASH_AD", "loadAllAd doAfterSuccess result :" + list.size());
                        SplashADDatabase.getInstance().getSplashAdDao().deleteAllAds();
                        // Keep the stored state of entries that are already cached
                        for (SplashADEntity entity : list) {
                            // For example, stored A with status 1 and B, plus a fetched list of A'
                            // and C, gives stored A, then C. A' counts as matching A through the
                            // entity's equals, and B is dropped.
                            if (entity.getStatus() == 1
                                    && ads.contains(entity)) {
                                int idx = ads.indexOf(entity);
                                if (idx >= 0) {
                                    ads.set(idx, entity);
                                }
                            }
                        }
                        SplashADDatabase.getInstance().getSplashAdDao().insertAds(ads);
                        final SplashADEntity next = SplashADDatabase.getInstance().getSplashAdDao()
                                .findActiveAd(System.currentTimeMillis() / 1000L);
                        if (next != null) {
                            Logger.info("SPLASH_AD", "loadADEntity hasCached and start download next file:" + next.getAdId());
                            downloadAd(next);
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<SplashADEntity>>() {
                    @Override
                    public void accept(List<SplashADEntity> entities) throws Exception {
                        Logger.info("SPLASH_AD", "loadAllAd subscribe result :" + entities.size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger.info("SPLASH_AD", "loadAllAd throwable :" + throwable.getMessage());
                        // If reading the stored ads fails, the fetched list is inserted as it
                        // came, with no status carried over.
                        SplashADDatabase.getInstance().getSplashAdDao().insertAds(ads);
                    }
                });
    }
}
