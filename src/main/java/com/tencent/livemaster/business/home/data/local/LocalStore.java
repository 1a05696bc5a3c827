/*
 * Local cache contract that returns the current home config and stores a config string.
 */
package com.tencent.livemaster.business.home.data.local;

import com.tencent.livemaster.homepageconfig.HomePageConfig;

public interface LocalStore {

    HomePageConfig getCachedInfo();

    void saveCache(String localConfig);
}
