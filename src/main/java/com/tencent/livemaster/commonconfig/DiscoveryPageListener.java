/*
 * Callback invoked by CommonConfig after each common config update.
 */
package com.tencent.livemaster.commonconfig;

/**
 * @brief 发现页内容更新监听器
 */
public interface DiscoveryPageListener {
    void onDiscoveryPageChanged();
}
