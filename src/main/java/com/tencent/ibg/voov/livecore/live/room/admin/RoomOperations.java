/*
 * Declares the room administration calls: querying and setting a member's admin role, forbidding a
 * user, switching and querying room chat, listing admins, and fetching like counts and gift charm.
 * It also covers reading the room's uin list and watching user state. Each asynchronous call takes
 * a RequestTag, returns an int and answers through one of the nested callback interfaces, most of
 * which end with onComplete. getRoomUinList returns its answer directly, and the interface also
 * extends TaggedCanceller.
 */
package com.tencent.ibg.voov.livecore.live.room.admin;

import android.util.SparseIntArray;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.util.List;

public interface RoomOperations extends TaggedCanceller {

    /**
     * 发送房间消息
     */
    public int requestLikeCounts(RequestTag tag, int type, DataCallback listener, int... items);


    /**
     * The room-scoped calls take two uins and the room and sub-room ids as longs; requestGiftCharm
     * takes only the anchor's uin.
     */
    public int requestAdminStatus(RequestTag tag, long adminUin, long anchorUin, long roomId, long subRoomId, SpeakerStateCallback listener);
    /**
     * The operator's nick is passed as raw ByteStringMicro bytes while the main room name is a
     * String; ActionCallback has only onSuccess and onComplete, with no method that carries an
     * error code.
     */
    public int forbidUserInRoom(RequestTag tag, long targetUid, long anchorUin, long operatorRoomId,long operatorSubRoomId, String mainRoomName, ByteStringMicro operatorRooNick,ActionCallback listener);
    /**
     * Setting and querying chat share SwitchCallback, so one listener tells the two replies apart
     * by onChatStatusSet versus onChatStatusQueried.
     */
    public int setChatStatus(RequestTag tag, long uin, long anchorUin, long roomId,long subRoomId, boolean isOpen,SwitchCallback listener);
    /**
     * isOpen selects grant or revoke; the VolumeCallback answers with onAdminSet, or with
     * onSetAdminFailed carrying an error code.
     */
    public int setRoomAdmin(RequestTag tag, long targetUin, long anchorUin, long operatorRoomId,long operatorSubRoomId, boolean isOpen,VolumeCallback listener);

    /**
     *  查询房间内的成员
     */
    public int queryChatStatus(RequestTag tag, long anchorUid, long roomId, long subRoomId, SwitchCallback listener);
    /**
     * 获取房间管理员列表
     */
    public int queryRoomAdmins(RequestTag tag, long anchorUin, long roomId, long subRoomId,UserListCallback listener);


    /**
     * Unlike the RoomRequester method of the same name, this one reports through CountCallback.
     */
    public int requestGiftCharm(RequestTag tag, long anchorUin, CountCallback listener);


    /**
     * 获取房间内用户列表
     */
    public List<Long> getRoomUinList(long anchorUin);


    /**
     * Registered listeners are told of changes through onUserStateChanged with a uin and a boolean
     * state; removeUserStateListener is the matching call.
     */
    public void addUserStateListener(UserStateListener listener);
    public void removeUserStateListener(UserStateListener listener);

    /**
     * 房间人数回调
     */
    public interface CountCallback {
        /**
         * 总人数变化
         * @param count
         */
        public void onCountChanged(int count);

        /**
         * Count变化回调完成
         */
        public void onFinished();
    }

    /**
     * requestLikeCounts results arrive in a SparseIntArray, so both keys and values are ints.
     */
    public interface DataCallback{
        public void onDataReceived(SparseIntArray datas);
        public void onComplete();
    }

    public interface SpeakerStateCallback{
        public void onAdminStatus(long uin, boolean isAdmin);
        public void onComplete();
    }

    public interface ActionCallback{
        public void onComplete();
        public void onSuccess();
    }

    public interface SwitchCallback {
        public void onChatStatusSet(boolean chatAllowed);
        public void onChatStatusQueried(boolean chatAllowed);
        public void onComplete();
    }

    /**
     * 用户相关的信息
     */
    public interface UserListCallback {
        public void onUserListReceived(List<Long> user_list);
        public void onComplete();
    }

    public interface VolumeCallback {
        public void onSetAdminFailed(int errorCode);
        public void onAdminSet(boolean isAdmin);
        public void onComplete();
    }

    /**
     * 用户的状态
     */
    public interface UserStateListener {
        public void onUserStateChanged(long uin, boolean state);
    }

}
