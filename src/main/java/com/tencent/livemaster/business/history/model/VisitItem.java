/*
 * Turns a stored visit record into a rank-list user, so history rows can be shown by list code
 * written for AbstractRankUser, and keeps the visit time beside the profile fields.
 */
package com.tencent.livemaster.business.history.model;

import com.tencent.ibg.voov.livecore.live.model.anchor.AbstractRankUser;
import com.tencent.ibg.voov.livecore.qtx.account.user.AuthenInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

public class VisitItem extends AbstractRankUser {

    private long visitTime;

    /**
     * Copies each record field into the inherited userInfo, with null as the third AuthenInfo
     * argument, and then stores the visit time.
     */
    public VisitItem(VisitRecord record) {
        super();
        userInfo.setUidLong(record.uin);
        userInfo.setHeadKey(record.avatar);
        userInfo.setNickname(record.nick);
        userInfo.setSignature(record.signature);
        userInfo.setGender(Gender.valueOf(record.gender));

        userInfo.setAuthen(new AuthenInfo(record.authenType, record.authenIcon, null));
        this.setVisitTime(record.visitTime);
    }

    @Override
    public boolean isAnchor() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }
}
