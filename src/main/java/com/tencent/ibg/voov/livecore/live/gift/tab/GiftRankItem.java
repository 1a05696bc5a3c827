/*
 * Row of a gift ranking, built either from a rank-list user record or from a VIP record and
 * adapted to the shared rank-user base. It keeps the item count and rank position, shows the count
 * as the sign line text, and uses the enabled flag as its validity. Its Identifiable key is the
 * nickname.
 */
package com.tencent.ibg.voov.livecore.live.gift.tab;

import com.tencent.ibg.livemaster.pb.PBRankList;
import com.tencent.ibg.livemaster.pb.PBVipRank;
import com.tencent.ibg.voov.livecore.base.Identifiable;
import com.tencent.ibg.voov.livecore.live.model.anchor.AbstractRankUser;
import com.tencent.ibg.voov.livecore.qtx.account.user.AuthenInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.CopyrightInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.utils.BitUtil;

public class GiftRankItem extends AbstractRankUser implements Identifiable{
    private long itemNum;
    private int rank;
    private boolean enabled = true;

    /**
     * The base constructor takes the record and timestamp. Follow flags count as set only when
     * equal to 1, so any other value, such as 2, reads as false.
     */
    public GiftRankItem(PBRankList.UserRankInfo userInfo, int timestamp, int rank, boolean enabled) {
        super(userInfo, timestamp);
        setListened(userInfo.followInfo.isSubscribe.get() == 1);
        setFan(userInfo.followInfo.isFan.get() == 1);
        itemNum = userInfo.itemNum.get();
        this.rank = rank;
        this.enabled = enabled;
    }

    public GiftRankItem(PBVipRank.UserILiveVipInfo userInfo, boolean isSubscribe, int rank, boolean enabled) {
        this.userInfo = new UserFullInfo((int)userInfo.user_uin.get());
        this.userInfo.setGender(Gender.valueOf(userInfo.user_gender.get()));
        this.userInfo.setNickname(userInfo.qt_name.get());
        this.userInfo.setHeadKey(userInfo.head_url.get());
        this.userInfo.setCopyright(new CopyrightInfo(!BitUtil.testBit(userInfo.flag.get(), 1)));
        this.userInfo.setAuthen(new AuthenInfo(userInfo.authen_type.get(), userInfo.authen_icon.get(),null));
        setListened(isSubscribe);
        this.itemNum = userInfo.con_num.get();
        this.rank = rank;
        this.enabled = enabled;
    }

    public long getItemNum() {
        return itemNum;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public boolean isValid() {
        return enabled;
    }

    @Override
    public String getSignName() {
        // The count shown as text, e.g. 1200 becomes "1200".
        return String.valueOf(getItemNum());
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public String getKey() {
        // Rows whose users have the same nickname share a key.
        return getNickName();
    }

    /**
     * The authentication type, which the avatar rows show as a badge.
     */
    @Override
    public int getIndex() {
        return getAuthenType();
    }
}
