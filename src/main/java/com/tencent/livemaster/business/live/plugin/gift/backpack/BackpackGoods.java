/*
 * Holds one backpack entry copied from a protobuf item: goods id, count, type, and its gift data
 * wrapped in a GiftInfo. The fields are read once in the constructor, and after that only the
 * count can change, through setGoodsNum.
 */
package com.tencent.livemaster.business.live.plugin.gift.backpack;

import com.tencent.ibg.livemaster.pb.PBBackpack;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;

public class BackpackGoods {
    private long goodsId;
    private int goodsNum;
    private int goodsType;
    private GiftInfo giftInfo;

    public BackpackGoods(PBBackpack.BackpackItem item) {
        this.goodsId = item.goods_id.get();
        this.goodsNum = item.goods_num.get();
        this.goodsType = item.goods_type.get();
        // The gift data is wrapped once here, so every getGiftInfo call returns the same GiftInfo
        // instance.
        this.giftInfo = new GiftInfo(item.gift_info.get());
    }

    public long getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }
}
