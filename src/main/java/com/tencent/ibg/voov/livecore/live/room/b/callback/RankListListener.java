package com.tencent.ibg.voov.livecore.live.room.b.callback;

import java.util.ArrayList;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;

/**
 * 全部排行
 */
public interface RankListListener extends RequestListener2 {
    /**
     * 获取排行列表成功
     *
     * @param list 排行列表
     */
    public void onRequestAllRankListSuccess(ArrayList<GiftRankItem> list);
}
