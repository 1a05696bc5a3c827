/*
 * Contract for reading the home-page config through a callback and for storing a local config
 * string.
 */
package com.tencent.livemaster.business.home.data;

import com.tencent.livemaster.business.base.callback.Callback2;
import com.tencent.livemaster.homepageconfig.HomePageConfig;

/**
 * Description : 统一数据接口
 */
public interface HomeDataSource {

    void loadLocalData(Callback2<HomePageConfig> callback);

    void saveLocalData(String localConfig);
}
