/*
 * Maps a PBAnchorFollow.UserInfo message onto the UserFullInfo inherited through AbstractRankUser
 * and RankUserInfo, then sets the rank flags from optional wire fields. The implicit super() chain
 * first creates an empty UserFullInfo, which the constructor fills field by field. The
 * two-argument form adds the listed marker on top.
 */
package com.tencent.ibg.voov.livecore.live.model.anchor;

import com.tencent.ibg.livemaster.pb.PBAnchorFollow;
import com.tencent.ibg.voov.livecore.qtx.account.user.AuthenInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.CopyrightInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.ibg.voov.livecore.qtx.utils.BitUtil;

public class FollowedUser extends AbstractRankUser {
    private boolean notSubscribed; //这个主播现在并没有订阅
    private boolean listed;

    public FollowedUser(PBAnchorFollow.UserInfo info) {
        // userInfo is already non-null here because the implicit super() call reaches the
        // no-argument RankUserInfo constructor.
        userInfo.setUidLong(info.uin.get());
        userInfo.setNickname(info.nick_name.get().toStringUtf8());
        userInfo.setHeadKey(info.head_url.get().toStringUtf8());
        userInfo.setSignature(info.sign_name.get().toStringUtf8());
        userInfo.setGender(Gender.valueOf(info.sex.get()));

        userInfo.setAuthen(new AuthenInfo(info.authen_type.get(), info.authen_icon.get(), null));
        userInfo.setCopyright(new CopyrightInfo(!BitUtil.testBit(info.flag.get(), 1)));

        setFan(info.is_fan.has() && info.is_fan.get() == 0);
        setListened(info.is_listened.has() && info.is_listened.get() == 0);
        // The has() check makes an absent field give false instead of reading the field's default
        // value.
        setNotSubscribed(info.is_subscribe.has() && info.is_subscribe.get() == 0);
    }

    public FollowedUser(PBAnchorFollow.UserInfo info, boolean listed) {
        // Runs all the parsing first, then overrides listed, which otherwise stays false.
        this(info);
        this.listed = listed;
    }

    @Override
    public boolean isAnchor() {
        return false;
    }

    public boolean isNotSubscribed() {
        return notSubscribed;
    }

    public void setNotSubscribed(boolean notSubscribed) {
        this.notSubscribed = notSubscribed;
    }

    public boolean isListed() {
        return listed;
    }

    public void setListed(boolean listed) {
        this.listed = listed;
    }
}
