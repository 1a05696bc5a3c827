/*
 * Barrage config contract that adds the gift map keyed by gift id and the current resource
 * directory to ConfigCenter.
 */
package com.tencent.ibg.voov.livecore.configcenter.barrage;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

import java.util.Map;

public interface BarrageConfigProvider extends ConfigCenter {
    Map<Long, BarrageGift> getGifts();
    String getPath();
}
