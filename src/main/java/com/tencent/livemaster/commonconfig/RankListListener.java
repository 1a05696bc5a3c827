/*
 * Callback invoked by CommonConfig after each common config update.
 */
package com.tencent.livemaster.commonconfig;

/**
 * @brief 排行榜内容更新监听器
 */
public interface  RankListListener {
    void onRankListChanged();
}
