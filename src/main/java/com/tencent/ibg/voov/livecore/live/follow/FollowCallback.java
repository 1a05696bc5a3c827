/*
 * Receives follow and follow-status results; failures come through the inherited onRequestFailed.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface FollowCallback extends RequestListener2 {
    void onFollowSuccess(long uid, boolean follow, int followCount);

    void queryFollowStatusSuccess(long uid, boolean follow);
}
