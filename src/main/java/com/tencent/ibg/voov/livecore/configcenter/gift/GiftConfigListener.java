package com.tencent.ibg.voov.livecore.configcenter.gift;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

/**
 * 礼物配置变化监听接口
 */
public interface GiftConfigListener extends ConfigCenter {

    /**
     * 获取全量礼物配置
     */
    GiftConfigList getGiftList();
}
