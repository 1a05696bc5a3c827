/*
 * Holds a room member's uin and head key, built from a room member message, a UserFullInfo or a
 * rank entry, and compared by uin alone.
 */
package com.tencent.ibg.voov.livecore.live.room.member;

import com.tencent.ibg.livemaster.pb.PBRoomElement;
import com.tencent.ibg.livemaster.pb.PBRoomRank;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class MemberInfo {
    int uin;
    String headKey;

    public MemberInfo(PBRoomElement.RoomMember member) {
        this.uin = member.uin.get();
        // Here head_key is raw bytes decoded as UTF-8, whereas the rank constructor reads head_key
        // as a String directly.
        this.headKey = member.head_key.get().toStringUtf8();
    }

    public MemberInfo(UserFullInfo userFullInfo) {
        this.uin = userFullInfo.uid;
        this.headKey = userFullInfo.headKey;
    }

    public MemberInfo(PBRoomRank.OldRankInfo rankUserInfo) {
        this.uin = rankUserInfo.uid.get();
        this.headKey = rankUserInfo.head_key.get();
    }

    public int getUin() {
        return uin;
    }

    public String getHeadKey() {
        return headKey;
    }

    /**
     * Equality ignores headKey, so members with the same uin but different head keys are equal;
     * hashCode returns the uin, so a hash set keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null || getClass() != obj.getClass()){
            return false;
        }

        MemberInfo other = (MemberInfo) obj;
        if (uin == other.uin){
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return uin;
    }
}
