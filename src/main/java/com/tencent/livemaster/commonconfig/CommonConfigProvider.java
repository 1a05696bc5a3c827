/*
 * Gives read access to the common config sections and lets callers register for rank-list change
 * callbacks.
 */
package com.tencent.livemaster.commonconfig;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

/**
 * @brief 通用配置数据提供者接口
 */
public interface CommonConfigProvider extends JsonConfig{

    /**
     * CommonConfig calls these listeners after each config update, so pair each register with an
     * unregister.
     */
    void registerRankListListener(RankListListener listener);
    void unregisterRankListListener(RankListListener listener);

    //--------获取基础配置--------
    VideoConfig getVideoConfig();

    //--------获取页面独立配置--------
    FollowPageConfig getFollowPageConfig();

    //排行榜配置
    RankListConfig getRankList();

    //动态封面
    DynamicCoverConfig getDynamicCover();

    String getIncentiveUrl();
}
