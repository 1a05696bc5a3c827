package com.tencent.ibg.voov.livecore.live.giftassets.download;

import com.tencent.ibg.voov.livecore.live.gift.download.GiftCacheEntry;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftDownloadInfo;
import com.tencent.ibg.voov.livecore.live.gift.download.SignedGiftRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物下载缓存管理
 *
 */
public interface GiftResourceStore {

    /**
     * 加载本地礼物缓存(礼物唯一ID、MD5和路径)
     * @return 本地礼物
     */
    public ArrayList<GiftCacheEntry> getCachedGifts();

    /**
     * 保存(更新)礼物资源信息
     */
    public void saveGift(GiftCacheEntry entry);

    /**
     * 通过config比对已缓存的文件，获取需下载列表
     * @return 需下载项列表
     */
    public ArrayList<SignedGiftRequest> getGiftsToDownload(List<GiftDownloadInfo> downloadInfos);
}
