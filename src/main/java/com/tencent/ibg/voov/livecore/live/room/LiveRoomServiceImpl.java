/*
 * Receives room push messages from the shared event bus and sends room queries to the server,
 * turning both into app-side objects. Each instance registers channelListener when it is
 * constructed. Packets whose subCommand is 0x186 go to dispatchPush, which picks a handler by
 * command code. Each push handler strips a framed header with unpack, parses the protobuf payload
 * and posts a result object back onto the EventBus for other listeners. The fetch methods send
 * tagged requests and report parsed results to a RoomUserListener, and the remaining getters
 * return fixed video settings.
 */
package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.livemaster.pb.PBLiveChatCheck;
import com.tencent.ibg.livemaster.pb.PBLiveForbid;
import com.tencent.ibg.livemaster.pb.PBRoomBroadcast;
import com.tencent.ibg.livemaster.pb.PBRoomElement;
import com.tencent.ibg.livemaster.pb.PBRoomRank;
import com.tencent.ibg.livemaster.pb.PBRoomRanking;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBShare;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.binaryio.ByteStreamReader;
import com.tencent.ibg.voov.livecore.qtx.channel.LiveCoreHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomServiceImpl extends TaggedRequestManager implements LiveRoomService {
    /**
     * Runs for every LiveCoreHolder event on the bus. Only packets with subCommand 0x186 are
     * handled, and the packet's length field is passed to dispatchPush as the command code.
     */
    private EventListener<LiveCoreHolder> channelListener = new EventListener<LiveCoreHolder>() {
        @Override
        public void onEvent(LiveCoreHolder event) {
            Packet packet = event.config;
            if (packet != null && packet.subCommand == 0x186) {
                dispatchPush(packet.length, packet.body);
            }
        }
    };

    /**
     * Each new instance registers its own listener, so two live instances would both receive and
     * dispatch every push.
     */
    public LiveRoomServiceImpl() {
        EventBus.getInstance().register(LiveCoreHolder.class, channelListener);
    }

    /**
     * Selects a push handler by command code, and codes not listed here are dropped without any
     * effect. Every handler receives the raw framed bytes and calls unpack itself.
     */
    public void dispatchPush(int command, byte[] data) {
        if (command == 0xfb) {
            handleForbidChat(data);
        } else if (command == 0xfc) {
            handleForbidUser(data);
        } else if (command == 0x52) {
            handleShare(data);
        } else if (command == 0x51) {
            handleFollow(data);
        } else if (command == 0xde) {
            handleJoinRoom(data);
        } else if (command == 0xdf) {
            handleExitRoom(data);
        } else if (command == 0xdc) {
            handleRankPush(data);
        }
    }

    /**
     * roomId is narrowed to int for the request. The listener hears back only when the response
     * parses and err_code is 0. A non-zero code, a parse failure, a timeout or a network error
     * produce no callback.
     */
    @Override
    public void fetchRoomUserList(RequestTag tag, long roomId, final RoomUserListener listener) {
        PBRoomSDK.GetRoomUserListReq req = new PBRoomSDK.GetRoomUserListReq();
        req.roomid.set((int) roomId);
        sendRequest(req, 0xfe0f, 0xa, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBRoomSDK.GetRoomUserListRsp rsp = new PBRoomSDK.GetRoomUserListRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBRoomElement.RoomMember> roomUserInfoList = rsp.users.get();

                        List<MemberInfo> infoList = new ArrayList<MemberInfo>();
                        // Members are converted in server order. An empty users list still calls
                        // onRoomUserList, with an empty list.
                        for (PBRoomElement.RoomMember element : roomUserInfoList) {
                            MemberInfo info = new MemberInfo(element);
                            infoList.add(info);
                        }
                        listener.onRoomUserList(infoList);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * The method returns true right after calling sendRequest, whatever the response turns out to
     * be. The count arrives later through onRoomUserNumber, and only when err_code is 0 and a
     * listener was given.
     */
    @Override
    public boolean fetchRoomUserNumber(RequestTag tag, long roomId, long roomType, RoomUserListener listener) {
        PBRoomSDK.GetRoomUserNumberReq req = new PBRoomSDK.GetRoomUserNumberReq();
        req.roomid.set((int) roomId);
        sendRequest(req, 0xfe0f, 0xb, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBRoomSDK.GetRoomUserNumberRsp rsp = new PBRoomSDK.GetRoomUserNumberRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret_info.err_code.get() == 0 && listener != null) {
                        listener.onRoomUserNumber(rsp.user_num.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int errorCode) {

            }
        });
        return true;
    }

    /**
     * uin is narrowed to int and anchorRoomId is sent as the room id. Parsing and delivery of the
     * reply happen in handleMembersRank.
     */
    @Override
    public boolean fetchMembersRank(RequestTag tag, long uin, int anchorRoomId, int sortType, RoomUserListener listener) {
        PBRoomRank.GetMembersRankReq req = new PBRoomRank.GetMembersRankReq();
        req.uin.set((int)uin);
        req.roomid.set(anchorRoomId);
        sendRequest(req, 0x43f, 0xb, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleMembersRank(data, listener);
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int errorCode) {

            }
        });
        // As in fetchRoomUserNumber, true only means the request was sent.
        return true;
    }

    /**
     * Returns true whenever err_code is 0, even if no members came back. The same list goes first
     * to the listener and then, wrapped in a RoomItemList, to the EventBus. Bus subscribers
     * therefore see pulled rankings as well as the pushed ones from handleRankPush.
     */
    private boolean handleMembersRank(byte[] data, RoomUserListener listener) {
        boolean result = false;
        PBRoomRank.GetMembersRankRsp rsp = new PBRoomRank.GetMembersRankRsp();
        try {
            rsp.mergeFrom(data);
            if (rsp.ret_info.err_code.get() == 0) {
                result = true;
                List<MemberInfo> memberInfos = new ArrayList<MemberInfo>();
                if (rsp.members != null) {
                    for (int i = 0; i < rsp.members.size(); i++) {
                        PBRoomElement.RoomMember member = rsp.members.get(i);
                        MemberInfo userInfo = new MemberInfo(member);
                        memberInfos.add(userInfo);
                    }
                }
                if (listener != null) {
                    listener.onMembersRank(memberInfos);
                }

                RoomItemList rankList = new RoomItemList();
                rankList.items = memberInfos;
                EventBus.getInstance().post(rankList);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Handles the join push. It returns false when unpack yields null, when the payload does not
     * parse or when result is non-zero. The online count travels in RoomUserEntry.code, next to
     * the joining user's uid, head key and nickname.
     */
    private boolean handleJoinRoom(byte[] data) {
        boolean result = false;
        byte[] body = unpack(data);
        if (body == null) {
            return result;
        }
        PBRoomRanking.BroadcastJoinRoom broadcast = new PBRoomRanking.BroadcastJoinRoom();
        try {
            broadcast.mergeFrom(body);
            if (broadcast.result.get() == 0) {
                int onlineUser = broadcast.online_count.get();
                UserFullInfo userInfo = new UserFullInfo();
                // If user is null, the UserFullInfo keeps its default uid, and that uid is then
                // compared with the session uid like any other.
                if (broadcast.user != null) {
                    userInfo.setUid(broadcast.user.uid.get());
                    userInfo.setHeadKey(broadcast.user.head_key.get().toStringUtf8());
                    userInfo.setNickname(broadcast.user.name.get().toStringUtf8());
                }

                // The current account's own join is not posted, so listeners see only other users
                // entering. The method still returns true in that case.
                if (userInfo.uid != AccountSessionImpl.getInstance().getUid()) {
                    RoomUserEntry entry = new RoomUserEntry();
                    entry.code = onlineUser;
                    entry.userInfo = userInfo;
                    EventBus.getInstance().post(entry);
                }

                result = true;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same steps as handleJoinRoom, for the exit push. It posts a RoomUserItem instead
     * of a RoomUserEntry, so listeners tell leaving from joining by the event type.
     */
    private boolean handleExitRoom(byte[] data) {
        boolean result = false;
        byte[] body = unpack(data);
        if (body == null) {
            return result;
        }
        PBRoomRanking.BroadcastExitRoom broadcast = new PBRoomRanking.BroadcastExitRoom();
        try {
            broadcast.mergeFrom(body);
            if (broadcast.result.get() == 0) {
                int onlineUser = broadcast.online_count.get();
                UserFullInfo userInfo = new UserFullInfo();
                if (broadcast.user != null) {
                    userInfo.setUid(broadcast.user.uid.get());
                    userInfo.setHeadKey(broadcast.user.head_key.get().toStringUtf8());
                    userInfo.setNickname(broadcast.user.name.get().toStringUtf8());
                }

                // As on join, the current account's own exit is not posted.
                if (userInfo.uid != AccountSessionImpl.getInstance().getUid()) {
                    RoomUserItem item = new RoomUserItem();
                    item.code = onlineUser;
                    item.userInfo = userInfo;

                    EventBus.getInstance().post(item);
                }

                result = true;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Handles the rank push. Unlike the pulled ranking, it reads ret_info directly as an int and
     * builds each MemberInfo from an OldRankInfo entry. The list is posted as a RoomItemList, the
     * same event type handleMembersRank posts.
     */
    private boolean handleRankPush(byte[] data) {
        boolean result = false;
        byte[] body = unpack(data);
        if (body == null) {
            return result;
        }
        PBRoomRank.RankMembersPush push = new PBRoomRank.RankMembersPush();
        try {
            push.mergeFrom(body);
            if (push.ret_info.get() == 0) {
                List<MemberInfo> infoList = new ArrayList<MemberInfo>();
                if (push.members != null) {
                    for (int i = 0; i < push.members.size(); i++) {
                        PBRoomRank.OldRankInfo member = push.members.get(i);
                        MemberInfo info = new MemberInfo(member);
                        infoList.add(info);
                    }
                }

                RoomItemList rankList = new RoomItemList();
                rankList.items = infoList;

                EventBus.getInstance().post(rankList);
                result = true;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Strips two levels of framing. After skipping two ints, a short gives the length of an outer
     * block; inside that block one byte is skipped and a second short gives the length of the
     * payload that is returned. Example: an outer length of 7 reads 7 bytes, and if those hold one
     * byte, a short of 4 and then 4 bytes, those last 4 bytes are returned. An IOException thrown
     * before the inner array is allocated leaves the result null, and every handler then returns
     * without posting.
     */
    protected byte[] unpack(byte[] data) {
        ByteStreamReader reader = new ByteStreamReader(data);
        byte[] inner = null;
        try {
            // skip the two leading header ints
            reader.readInt();
            reader.readInt();
            byte[] result = new byte[reader.readShort()];
            reader.readBytes(result);

            // The outer block gets its own reader, so the inner length and payload are read from
            // that block and not from the rest of the packet.
            ByteStreamReader subReader = new ByteStreamReader(result);
            subReader.readByte();
            inner = new byte[subReader.readShort()];
            subReader.readBytes(inner);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inner;
    }

    /**
     * Posts a RoomDetailInfo that carries the affected user's uin in roomId, their nickname in
     * roomName and allow_chat in isOnline. No result code is checked, so any payload that parses
     * is posted.
     */
    private void handleForbidChat(byte[] data){
        byte[] result = unpack(data);
        if (result == null) {
            return;
        }
        PBLiveChatCheck.ForbidChatBroadCastMsg msg = new PBLiveChatCheck.ForbidChatBroadCastMsg();

        try {
            msg.mergeFrom(result);

            RoomDetailInfo info = new RoomDetailInfo();
            info.roomId = msg.operated_uin.get();
            info.roomName = msg.operated_nick.get().toStringUtf8();
            info.isOnline = msg.allow_chat.get();

            EventBus.getInstance().post(info);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as handleForbidChat, posting a RoomBasicInfo that holds only the
     * affected user's uin and nickname.
     */
    private void handleForbidUser(byte[] data) {
        byte[] result = unpack(data);
        if (result == null) {
            return;
        }
        PBLiveForbid.ForbidUserBroadCastMsg msg = new PBLiveForbid.ForbidUserBroadCastMsg();

        try {
            msg.mergeFrom(result);

            RoomBasicInfo info = new RoomBasicInfo();
            info.roomId = msg.operated_uin.get();
            info.roomName = msg.operated_nick.get().toStringUtf8();

            EventBus.getInstance().post(info);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the sharing user's uin and nick as a RoomSummary. The nick field is assigned directly,
     * with no toStringUtf8 call.
     */
    private void handleShare(byte[] data) {
        byte[] result = unpack(data);
        if (result == null) {
            return;
        }
        PBShare.ShareBroadCastMsg msg = new PBShare.ShareBroadCastMsg();
        try {
            msg.mergeFrom(result);

            RoomSummary summary = new RoomSummary();
            summary.roomId = msg.operator_uin.get();
            summary.roomName = msg.operator_nick.get();

            EventBus.getInstance().post(summary);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a RoomOwnerInfo whose uin comes from operated_uin and whose nickName comes from
     * operator_nick. As with the other broadcast handlers, nothing is posted when unpack returns
     * null or parsing fails.
     */
    private void handleFollow(byte[] data) {
        byte[] result = unpack(data);
        if (result == null) {
            return;
        }
        PBRoomBroadcast.UserFollowBroadcastInfo followMsg = new PBRoomBroadcast.UserFollowBroadcastInfo();
        try {
            followMsg.mergeFrom(result);

            RoomOwnerInfo info = new RoomOwnerInfo();
            info.uin = followMsg.operated_uin.get();
            info.nickName = followMsg.operator_nick.get();

            EventBus.getInstance().post(info);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /** No server setting for short-video quality is fetched, so the standard quality applies. */
    @Override
    public boolean isOriginQuality() {
        return false;
    }

    @Override
    public int getOriginVideoType() {
        return 0;
    }

    /**
     * Returns the same fixed value, 25000, as getShortVideoGenOriginH265EncodeTimeOut. Nothing in
     * this class changes it.
     */
    @Override
    public int getOriginH265EncodeTimeOut() {
        return 25000;
    }

    @Override
    public int getShortVideoQuality() {
        return 0;
    }

    @Override
    public int getShortVideoGenOriginVideoType() {
        return 0;
    }

    @Override
    public int getShortVideoGenOriginH265EncodeTimeOut() {
        return 25000;
    }
}
