/*
 * Home page config service covering tab listener registration, resource data hand-off, the current
 * config view, the default tab id and a refresh flag reset.
 */
package com.tencent.livemaster.homepageconfig;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface HomePageConfigService extends JsonConfig {

    public void addTabListener(HomePageTabListener listener);
    public void removeTabListener(HomePageTabListener listener);
    public void onResourceDataReady(String content);
    public HomePageConfig getHomePageConfig();
    public void resetRefreshFlag();

    //默认是那个tabId
    int getDefaultTabId();
}
