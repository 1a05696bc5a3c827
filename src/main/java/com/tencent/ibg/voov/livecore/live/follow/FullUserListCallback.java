/*
 * Receives a full UserFullInfo list on success; failures come through the inherited
 * RequestListener2 methods.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

import java.util.ArrayList;

public interface FullUserListCallback extends RequestListener2 {
    void onRequestFullUserListSuccess(ArrayList<UserFullInfo> result);
}
