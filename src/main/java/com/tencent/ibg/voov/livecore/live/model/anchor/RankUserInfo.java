/*
 * Holds the UserFullInfo shared with subclasses. The no-argument constructor starts with an empty
 * one, and the other builds it from a PBRankList.UserRankInfo's user plus the auth cache index.
 */
package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBRankList;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class RankUserInfo extends PageKeyHolder {
    protected UserFullInfo userInfo;

    public RankUserInfo() {
        userInfo = new UserFullInfo();
    }

    public RankUserInfo(PBRankList.UserRankInfo info, int authCacheIdx) {
        userInfo = new UserFullInfo(info.userInfo.get(), authCacheIdx);
    }
}
