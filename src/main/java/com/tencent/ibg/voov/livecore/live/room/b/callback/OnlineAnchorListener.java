package com.tencent.ibg.voov.livecore.live.room.b.callback;

import java.util.ArrayList;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.live.room.b.model.OnlineAnchor;

/**
 * 在线主播请求回调
 */
public interface OnlineAnchorListener extends RequestListener2 {

    /**
     * 获取在线主播信息成功
     *
     * @param list 在线主播信息
     */
    void onRequestOnlineAnchorListSuccess(ArrayList<OnlineAnchor> list);
}
