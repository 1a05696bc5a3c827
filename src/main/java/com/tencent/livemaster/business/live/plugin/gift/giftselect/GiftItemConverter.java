/*
 * Turns server gift records and backpack goods into GiftItem rows for the selection grid. Each
 * input is matched by its sortOrder to a resource already loaded by the gift resource loader,
 * which supplies the display name, stock, preview icon and mark icon. Entries with no loaded
 * resource, or with a sortOrder not handled here, are dropped. convertGifts handles sortOrders 104
 * and 101, and convertProps also handles 401, copying the goods id, quantity and goods type into
 * the item.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGoods;

import java.util.ArrayList;
import java.util.List;

public class GiftItemConverter {

    /**
     * Returns a new list, empty for null or empty input, in input order with skipped entries
     * removed; for example, infos with sortOrders 101, 104 and 300 give at most two items, since
     * 300 matches no branch.
     */
    public static List<GiftItem> convertGifts(List<GiftInfo> giftInfos) {
        List<GiftItem> result = new ArrayList<>();
        if (CollectionUtil.isNullOrEmpty(giftInfos)) {
            return result;
        }

        for (GiftInfo info : giftInfos) {
            if (info == null) {
                continue;
            }
            // Sort order 104 is looked up as an honor resource; apart from that lookup and its
            // name getter, the item is filled the same way as in the 101 case.
            if (info.sortOrder == 104) {
                HonorResourceModel gift = LiveServiceLocator.getGiftResourceLoader().getHonorResource(info.giftId);
                // A null resource means nothing is loaded for this id, so the gift is left out
                // rather than shown without an icon.
                if (gift != null) {
                    // The second argument becomes GiftItem.type and the third becomes
                    // GiftItem.price.
                    GiftItem item = new GiftItem(info.giftId, info.sortOrder, info.type);
                    // info.url is used as the name only when the resource's own name is empty.
                    String name = info.url;
                    if (!StringUtil.isEmpty(gift.getGiftName())) {
                        name = gift.getGiftName();
                    }
                    item.setName(name);
                    item.setStock(gift.getPreviewImgCount());
                    item.setIconUri(gift.getPreviewUri());
                    item.setFlagUri(gift.getMarkIconUri());
                    result.add(item);
                }
            } else if (info.sortOrder == 101) {
                GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(info.giftId);
                if (gift != null) {
                    GiftItem item = new GiftItem(info.giftId, info.sortOrder, info.type);
                    String name = info.url;
                    if (!StringUtil.isEmpty(gift.getName())) {
                        name = gift.getName();
                    }
                    item.setName(name);
                    item.setStock(gift.getPreviewImgCount());
                    item.setIconUri(gift.getPreviewUri());
                    item.setFlagUri(gift.getMarkIconUri());
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Returns a new list, empty for null or empty input; null goods and goods whose rebuilt
     * GiftInfo reports isValid() false are skipped.
     */
    public static List<GiftItem> convertProps(List<BackpackGoods> backpackGoodses) {
        List<GiftItem> result = new ArrayList<>();
        if (CollectionUtil.isNullOrEmpty(backpackGoodses)) {
            return result;
        }

        for (BackpackGoods goods : backpackGoodses) {
            if (goods == null) {
                continue;
            }

            // Builds a GiftInfo from the goods' gift data so the same sortOrder and giftId checks
            // as convertGifts can apply.
            GiftInfo info = new GiftInfo(goods.getGiftInfo());
            if (!info.isValid()) {
                continue;
            }
            if (info.sortOrder == 104) {
                HonorResourceModel gift = LiveServiceLocator.getGiftResourceLoader().getHonorResource(info.giftId);
                if (gift != null) {
                    GiftItem item = new GiftItem(info.giftId, info.sortOrder, info.type);
                    String name = info.url;
                    if (!StringUtil.isEmpty(gift.getGiftName())) {
                        name = gift.getGiftName();
                    }
                    item.setName(name);
                    item.setStock(gift.getPreviewImgCount());
                    item.setIconUri(gift.getPreviewUri());
                    item.setFlagUri(gift.getMarkIconUri());
                    result.add(item);
                }
            } else if (info.sortOrder == 101) {
                GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(info.giftId);
                if (gift != null) {
                    GiftItem item = new GiftItem(info.giftId, info.sortOrder, info.type);
                    String name = info.url;
                    if (!StringUtil.isEmpty(gift.getName())) {
                        name = gift.getName();
                    }
                    item.setName(name);
                    item.setStock(gift.getPreviewImgCount());
                    item.setIconUri(gift.getPreviewUri());
                    item.setFlagUri(gift.getMarkIconUri());
                    result.add(item);
                }
            } else if (info.sortOrder == 401) {
                GiftModel gift = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(info.giftId);
                if (gift != null) {
                    GiftItem item = new GiftItem(info.giftId, info.sortOrder, info.type);
                    String name = info.url;
                    if (!StringUtil.isEmpty(gift.getName())) {
                        name = gift.getName();
                    }
                    item.setName(name);
                    item.setStock(gift.getPreviewImgCount());
                    item.setIconUri(gift.getPreviewUri());
                    item.setFlagUri(gift.getMarkIconUri());
                    // The prop views restore a selection by comparing this serialId, not giftId.
                    item.setSerialId(goods.getGoodsId());
                    // The holder prints this count as "x" plus the number in place of a price.
                    item.setCount(goods.getGoodsNum());
                    item.setMaxCount(goods.getGoodsType());
                    result.add(item);
                }
            }
        }

        return result;
    }
}
