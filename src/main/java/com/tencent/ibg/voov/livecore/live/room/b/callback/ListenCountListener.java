package com.tencent.ibg.voov.livecore.live.room.b.callback;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

/**
 * A count the response omits arrives as 0; fans come before follows.
 */
public interface ListenCountListener extends RequestListener2 {
    /**
     * 请求粉丝数与关注数成功回调
     *
     * @param fans_count   粉丝数
     * @param follow_count 关注数
     */
    void onRequestListenCountSuccess(int fans_count, int follow_count);
}
