package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBRankList;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;

public abstract class AbstractRankUser extends RankUserInfo{
    private boolean fan;
    private boolean listened;

    public AbstractRankUser() {
        super();
    }

    public AbstractRankUser(PBRankList.UserRankInfo userRankInfo, int authCacheIdx) {
        super(userRankInfo, authCacheIdx);
    }

    public abstract boolean isAnchor();

    /**
     * Returns true unconditionally here; subclasses can override it.
     */
    public boolean isValid() {
        return true;
    }

    public long getUin() {
        return userInfo.getUid();
    }

    public String getHeadUrl() {
        return userInfo.getHeadKey();
    }

    public String getNickName() {
        return userInfo.getNickname();
    }

    public Gender getGender() {
        return userInfo.getGender();
    }

    public String getSignName() {
        return userInfo.getSignature();
    }

    public boolean isAuthenticated() {
        return userInfo.getCopyright().hasCopyright;
    }

    public boolean isFan() {
        return fan;
    }

    public int getAuthenType() {
        return userInfo.authen.getAuthenType();
    }

    public boolean isListened() {
        return listened;
    }

    public void setFan(boolean fan) {
        this.fan = fan;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }
}
