/*
 * Declares follow, follow-status, fan-list, listen-list and anchor-subscription requests. Each one
 * takes a RequestTag, returns an int request id and reports its results to the callback it is
 * given. isSubscribed exposes subscription state that the implementation records from server
 * replies.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface FollowService extends TaggedCanceller {
    int followUser(RequestTag tag, boolean follow, long uid, FollowCallback callback);

    int followUserExtended(RequestTag tag, boolean follow, long uid, long needlogin, long channel, FollowCallback callback);

    int queryFollowStatus(RequestTag tag, long uid, FollowCallback callback);

    int queryFollowStatusWithUin(RequestTag tag, long uin, long uid, FollowCallback callback);

    int requestFansList(RequestTag tag, long uin, int start, int size, RelationShipCallback callback);

    int requestListenList(RequestTag tag, long uin, int start, int type, RelationShipCallback callback);

    /**
     * FollowServiceImpl answers from a field that only reply handlers update, so the value can be
     * stale until a subscribe or listen-list reply arrives.
     */
    boolean isSubscribed();

    int subscribeAnchor(RequestTag tag, int mode, boolean subscribe, long anchorUid, SubscribeCallback callback);
}
