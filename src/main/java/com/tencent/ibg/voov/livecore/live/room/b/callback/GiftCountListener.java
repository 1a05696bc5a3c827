package com.tencent.ibg.voov.livecore.live.room.b.callback;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

/**
 * A value the response omits arrives as 0, not as a failure.
 */
public interface GiftCountListener extends RequestListener2 {
    /**
     * 请求礼物总数与魅力值成功回调
     *
     * @param giftTotal 礼物总数
     * @param charm     魅力值
     */
    void onRequestGiftCountSuccess(int giftTotal, int charm);
}
