/*
 * Reports the subscribe or unsubscribe outcome for an anchor uid; FollowServiceImpl always passes
 * an empty failure message.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface SubscribeCallback extends RequestListener2 {
    void onSubscribeSuccess(long uid, boolean subscribe);

    void onSubscribeFailed(long uid, boolean subscribe, String errorMsg);
}
