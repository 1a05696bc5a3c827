/*
 * Declares room-member queries made with a RequestTag, so pending requests can be cancelled
 * through TaggedCanceller, plus small room data holders and short-video encoding settings.
 */
package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

import java.util.List;

public interface LiveRoomService extends TaggedCanceller {

    /**
     * Receives the results of the member queries: the member list, a ranking, or a head count.
     */
    interface RoomUserListener {

        void onRoomUserList(List<MemberInfo> list);

        void onMembersRank(List<MemberInfo> list);

        void onRoomUserNumber(int count);
    }


    /**
     * 获取房间成员
     */
    void fetchRoomUserList(RequestTag tag, long roomId, RoomUserListener listener);

    /**
     * 获取房间成员
     */
    boolean fetchMembersRank(RequestTag tag, long uin, int anchorRoomId, int sortType, RoomUserListener listener);


    /**
     * 获取用户在不在房间
     */
    boolean fetchRoomUserNumber(RequestTag tag, long roomId, long roomType, RoomUserListener listener);


    /**
     * RoomUserEntry and RoomUserItem have the same fields: a result code and the user's full info.
     */
    class RoomUserEntry {
        public int code;
        public UserFullInfo userInfo;
    }

    class RoomUserItem {
        public int code;
        public UserFullInfo userInfo;
    }

    class RoomItemList {
        public List<MemberInfo> items;
    }


    /**
     * Plain holders with public fields and no checks.
     */
    class RoomDetailInfo {
        public long roomId;
        public boolean isOnline;
        public String roomName;
    }

    class RoomBasicInfo {
        public String roomName;
        public long roomId;
    }

    class RoomOwnerInfo {
        public String nickName;
        public long uin;
    }

    class RoomSummary {
        public String roomName;
        public long roomId;
    }

    /** Short-video encoding: whether the origin-quality settings apply, and those settings. */
    boolean isOriginQuality();

    int getOriginVideoType();

    int getOriginH265EncodeTimeOut();

    int getShortVideoQuality();

    int getShortVideoGenOriginVideoType();

    int getShortVideoGenOriginH265EncodeTimeOut();
}
