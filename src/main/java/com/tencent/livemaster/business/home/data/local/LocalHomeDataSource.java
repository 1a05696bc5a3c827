package com.tencent.livemaster.business.home.data.local;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.homepageconfig.HomePageConfig;

/**
 * Description : 本地缓存<br>
 */
public class LocalHomeDataSource implements LocalStore {

    /**
     * Looks up the config storage on every call instead of holding a reference, so it follows
     * whatever ServiceLocator returns at that moment.
     */
    @Override
    public HomePageConfig getCachedInfo() {
        return ServiceLocator.getHomePageConfigService().getHomePageConfig();
    }

    /**
     * Cached home data is kept apart from the server's home config, which it must not overwrite.
     */
    @Override
    public void saveCache(String localConfig) {
        StoreManager.putString("HOME_PAGE_LOCAL_CACHE", localConfig);
    }
}
