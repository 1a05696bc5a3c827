/*
 * Declares room-level lookups for a user's fan and follow counts, gift total and charm, batch full
 * user info and online anchors; each takes a RequestTag, returns an int and reports to a listener.
 */
package com.tencent.ibg.voov.livecore.live.room.b.callback;

import android.support.annotation.Nullable;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;

public interface RoomRequester extends TaggedCanceller {

    /**
    * 获取粉丝数，收听数
    */
    public int requestListenCount(RequestTag tag, long uin, ListenCountListener listener);
    /**
     * 获取礼物魅力值
     */
    public int requestGiftCharm(RequestTag tag, long uin, GiftCountListener listener);


    /**
     * 批量获取用户完整信息
     *
     * @param maskBit    服务器的proto定义的mask
     */
    public int requestFullUserList(RequestTag tag, @Nullable FullUserListCallback listener, int maskBit, long... uids);


     /**
      * 请求在线主播信息
      */
    public int requestOnlineAnchors(RequestTag tag, OnlineAnchorListener listener, long... uins);
}
