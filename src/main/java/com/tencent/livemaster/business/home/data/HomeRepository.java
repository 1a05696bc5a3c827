/*
 * An eagerly created singleton that serves the home data contract by delegating both calls to a
 * local store. Reads become a success or an error callback, and writes pass the string straight
 * through to the store.
 */
package com.tencent.livemaster.business.home.data;

import com.tencent.livemaster.business.base.callback.Callback2;
import com.tencent.livemaster.business.home.data.base.HomeBaseData;
import com.tencent.livemaster.business.home.data.base.HomeMarker;
import com.tencent.livemaster.business.home.data.local.LocalHomeDataSource;
import com.tencent.livemaster.business.home.data.local.LocalStore;
import com.tencent.livemaster.homepageconfig.HomePageConfig;

/**
 * Description : 用单例管理 <br>
 */
public class HomeRepository implements HomeDataSource {

    private static HomeRepository instance = new HomeRepository();
    private HomeMarker baseData = new HomeBaseData();
    private LocalStore localStore = new LocalHomeDataSource();

    private HomeRepository() {
    }

    public static HomeRepository getInstance() {
        return instance;
    }

    @Override
    public void loadLocalData(Callback2<HomePageConfig> callback) {
        // Null from the store is the only failure signal. A non-null config goes to onSuccess,
        // null goes to onError with a fixed message, and exactly one of the two is called.
        HomePageConfig local = localStore.getCachedInfo();
        if (local != null) {
            callback.onSuccess(local);
        } else {
            callback.onError("load local failed !");
        }
    }

    @Override
    public void saveLocalData(String localConfig) {
        localStore.saveCache(localConfig);
    }
}
