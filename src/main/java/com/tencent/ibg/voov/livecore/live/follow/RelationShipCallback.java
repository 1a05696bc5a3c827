/*
 * Receives one page of FollowedUser entries together with the type value and start offset that
 * FollowServiceImpl passes back.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;

import java.util.ArrayList;

public interface RelationShipCallback extends RequestListener2 {
    void onRequestRelationShipSuccess(ArrayList<FollowedUser> usersList, int type, int currentStart);
}
