/*
 * Sticker data source that is also a ConfigCenter, exposing a refreshable list of stickers.
 */
package com.tencent.livemaster.beautyfilter;

import java.util.ArrayList;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

/**
 * @brief 贴纸数据源接口
 */
public interface StickerConfig extends ConfigCenter {

    void refresh();
    ArrayList<StickerItem> getStickers();
}
