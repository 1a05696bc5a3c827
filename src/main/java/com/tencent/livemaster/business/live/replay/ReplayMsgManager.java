/*
 * Fetches recorded room activity messages for a replay window from the server and replays them as
 * EventBus posts. queryActiveMessage sends a GetRoomActiveMessageReq through sendRequest, parses
 * the response, groups the messages by timestamp and hands the map to ReplayMsgCallback; a parse
 * error, a non-zero result, an error or a timeout all end in onQueryFailed. dispatchMessages
 * queues messages on a Handler bound to a dedicated HandlerThread. That thread runs
 * extractMessage, which switches on the message type and turns each payload into objects posted on
 * EventBus.
 */
package com.tencent.livemaster.business.live.replay;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.ibg.livemaster.pb.PBFreeGift;
import com.tencent.ibg.livemaster.pb.PBLiveReplayMsg;
import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.HummerMessage;
import com.tencent.ibg.voov.livecore.live.model.ActivityInfo;
import com.tencent.ibg.voov.livecore.live.model.FreeLoveHolder;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.service.simple.replay.SimpleReplayService;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayMsgManager extends TaggedRequestManager implements SimpleReplayService {

    /**
     * The constructor starts this thread before asking for its looper, because
     * HandlerThread.getLooper returns null for a thread that is not alive.
     */
    private HandlerThread handlerThread = new HandlerThread("handler_thread");
    /**
     * Bound to the single handler thread, so extractMessage and every EventBus post it makes run
     * there one message at a time, in order of due time.
     */
    private ActiveMessageHandler messageHandler;

    /**
     * Inner, non-static class so that handleMessage can call the enclosing manager's
     * extractMessage.
     */
    class ActiveMessageHandler extends Handler {
        public ActiveMessageHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because dispatchMessages is the only place in this class that sends
            // to messageHandler, and it always sets obj to a RoomActiveMessage.
            PBLiveReplayMsg.RoomActiveMessage message = (PBLiveReplayMsg.RoomActiveMessage) msg.obj;
            Logger.d("ReplayMsgManager", "ActiveMessageHandler = " + message.timemsec.get());
            extractMessage(message);
        }

    }

    public ReplayMsgManager() {
        handlerThread.start();
        messageHandler = new ActiveMessageHandler(handlerThread.getLooper());
    }

    /**
     * Returns whatever sendRequest returns. The callback can fire later on whatever thread
     * sendRequest uses, so the request values are captured as finals for the failure reports.
     */
    @Override
    public int queryActiveMessage(RequestTag tag, final int video_id, final int range_id,
                                  final int from_timestamp, final int to_timestamp, final int max_size,
                                  final int from_timemsec, final int to_timemsec,
                                  final ReplayMsgCallback callback) {
        Logger.d("ReplayMsgManager", "request  videoId =" + video_id + "  rangeId ="
                + range_id + " fromTime=" + from_timestamp + "  toTime=" + to_timestamp + "  maxSize="
                + max_size + "  fromSec=" + from_timemsec + "  toSec=" + to_timemsec);
        PBLiveReplayMsg.GetRoomActiveMessageReq req = new PBLiveReplayMsg.GetRoomActiveMessageReq();
        req.video_id.set(video_id);
        req.range_id.set(range_id);
        req.from_timestamp.set(from_timestamp);
        req.to_timestamp.set(to_timestamp);
        req.max_size.set(max_size);
        req.from_timemsec.set(from_timemsec);
        req.to_timemsec.set(to_timemsec);
        return sendRequest(req, 1083, 15, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                Logger.d("ReplayMsgManager","queryActiveMessage  mboardcastMap onSuccess");
                PBLiveReplayMsg.GetRoomActiveMessageRsp rsp = new PBLiveReplayMsg.GetRoomActiveMessageRsp();
                try {
                    // Malformed bytes throw InvalidProtocolBufferMicroException, which is caught
                    // below and falls through to onQueryFailed.
                    rsp.mergeFrom(data);
                    int result = rsp.result.get();
                    Logger.d("ReplayMsgManager", "queryActiveMessage    result ="+result);
                    // Only result 0 counts as success; any other value leaves the try block and
                    // reaches the failure report after it.
                    if (result == 0) {
                        HashMap<Integer, List<PBLiveReplayMsg.RoomActiveMessage>> mboardcastMap
                                = new HashMap<Integer, List<PBLiveReplayMsg.RoomActiveMessage>>();
                        Logger.d("ReplayMsgManager","queryActiveMessage  mboardcastMap size =" + mboardcastMap.size());
                        // These locals shadow the captured parameters, so a success reports the
                        // ids and times echoed by the server, while the failure path below reports
                        // the request's own values.
                        int video_id = rsp.video_id.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  video_id =" + video_id);
                        int range_id = rsp.range_id.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  range_id =" + range_id);
                        int from_timestamp = rsp.from_timestamp.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  from_timestamp =" + from_timestamp);
                        int to_timestamp = rsp.to_timestamp.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  to_timestamp =" + to_timestamp);
                        int total_size = rsp.total_size.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  total_size =" + total_size);
                        int from_timemsec = rsp.from_timemsec.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  fromSec =" + from_timemsec);
                        int to_timemsec = rsp.to_timemsec.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  toSec =" + to_timemsec);
                        List<PBLiveReplayMsg.RoomActiveMessage> messageList = rsp.messages.get();
                        Logger.d("ReplayMsgManager", "queryActiveMessage  messageList size =" + messageList.size());
                        // group the messages by their timestamp
                        for (int i = 0; i < messageList.size(); i++) {
                            PBLiveReplayMsg.RoomActiveMessage item = messageList.get(i);
                            int time = item.timestamp.get();
                            List<PBLiveReplayMsg.RoomActiveMessage> itemList = mboardcastMap.get(time);
                            if (itemList == null) {
                                itemList = new ArrayList<PBLiveReplayMsg.RoomActiveMessage>();
                                itemList.add(item);
                                mboardcastMap.put(time, itemList);
                            } else {
                                itemList.add(item);
                            }
                        }
                        // A null callback is allowed. The return after it keeps a success from
                        // also reaching onQueryFailed.
                        if (callback != null) {
                            callback.onQuerySucceeded(video_id, range_id, from_timestamp, to_timestamp
                                    , from_timemsec, to_timemsec, mboardcastMap);
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached after a parse exception or a non-zero result.
                if (callback != null) {
                    callback.onQueryFailed(video_id, range_id, from_timestamp, to_timestamp);
                }
                Logger.d("ReplayMsgManager","queryActiveMessage  mboardcastMap error");
            }

            // The error code is only received here; the callback gets the same onQueryFailed as a
            // timeout or bad response.
            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onQueryFailed(video_id, range_id, from_timestamp, to_timestamp);
                }
                Logger.d("ReplayMsgManager","queryActiveMessage  mboardcastMap onError");
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onQueryFailed(video_id, range_id, from_timestamp, to_timestamp);
                }
                Logger.d("ReplayMsgManager","queryActiveMessage  mboardcastMap onTimeout");
            }
        });
    }

    /**
     * With null or an empty list nothing is queued. Earlier queued messages are never removed, so
     * repeated calls add to what is already pending.
     */
    @Override
    public void dispatchMessages(List<PBLiveReplayMsg.RoomActiveMessage> msgList, boolean isPlay) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        for (PBLiveReplayMsg.RoomActiveMessage item : msgList) {
            Message msg = new Message();
            msg.obj = item;
            Logger.d("ReplayMsgManager", "ActiveMessageHandler msgList.size()= " + msgList.size());
            // When playing, each message is delayed by its own timemsec in milliseconds from this
            // call. Example: timemsec 0, 500 and 1200 are handled about 0, 0.5 and 1.2 seconds
            // later. Otherwise all are queued at once and handled in list order.
            if (isPlay) {
                messageHandler.sendMessageDelayed(msg, item.timemsec.get());
            } else {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Always returns true; handleMessage ignores the value.
     */
    private boolean extractMessage(PBLiveReplayMsg.RoomActiveMessage message)
    {
        int type = message.type.get();
        Logger.d("ReplayMsgManager", "extractMessage bType = " + type +", timestamp = " + message.timestamp.get()
        + " + " + message.timemsec.get());
        // Type 1 passes the serialized chat_broadcast bytes to the binary parser, 2 the gift
        // broadcast, 3 the like broadcast and 4 the gift-over broadcast; any other type is skipped
        // without a post.
        switch (type) {
            case 1:
            {
                handleUserListBroadcast(message.chat_broadcast.get().toByteArray());
                break;
            }
            case 2:
            {
                handleGiftBroadcast(message);
                break;
            }
            case 3:
            {
                handleFreeLoveBroadcast(message.like_broadcast.get());
                break;
            }
            case 4:
            {
                handleGiftOverBroadcast(message);
                break;
            }
            default:
            {
                break;
            }
        }

        return true;
    }


    /**
     * Copies BroadcastPersonGift fields into RoomInfo fields under a fixed mapping (gift_type into
     * status, gift_id into giftCount, gift_num into category, and so on). Subscribers must read
     * RoomInfo through that mapping.
     */
    private void handleGiftBroadcast(PBLiveReplayMsg.RoomActiveMessage message)
    {
        PBPayGift.BroadcastPersonGift personGift = message.gift_broadcast.get();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.status = personGift.gift_type.get();
        roomInfo.startTime = personGift.dwUserUin.get();
        roomInfo.cover = personGift.head_key.get().toStringUtf8();
        roomInfo.title = personGift.userQtName.get().toStringUtf8();
        roomInfo.viewerCount = personGift.dwAnchorUin.get();
        roomInfo.anchorName = personGift.anchorQtName.get().toStringUtf8();
        roomInfo.roomId = personGift.room_id.get();
        roomInfo.anchorUid = personGift.sub_room_id.get();
        roomInfo.category = personGift.gift_num.get();
        roomInfo.giftCount = personGift.gift_id.get();
        roomInfo.url = personGift.message.get().toStringUtf8();

        // combo_seq and combo_count are copied only when present, so otherwise duration and level
        // keep RoomInfo's defaults.
        if (personGift.combo_seq.has()) {
            roomInfo.duration = personGift.combo_seq.get();
        }

        if (personGift.combo_count.has()) {
            roomInfo.level = personGift.combo_count.get();
        }
        EventBus.getInstance().post(roomInfo);
        // status holds gift_type, so the gift type picks the branch. 104 also posts an
        // ActivityInfo, 201 also posts a UserProfile, and any other value posts only the RoomInfo,
        // which is always posted first.
        if (104 == roomInfo.status) {
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.endTime = personGift.gift_id.get();
            activityInfo.count = personGift.gift_type.get();
            activityInfo.type = personGift.gift_num.get();
            activityInfo.title = personGift.userQtName.get().toStringUtf8();
            activityInfo.startTime = personGift.dwUserUin.get();
            EventBus.getInstance().post(activityInfo);
        } else if (201 == roomInfo.status) {
            UserProfile userProfile = new UserProfile();
            userProfile.timestamp = personGift.gift_id.get();
            userProfile.sex = personGift.gift_type.get();
            userProfile.uid = personGift.dwUserUin.get();
            userProfile.nickname = personGift.userQtName.get().toStringUtf8();
            userProfile.avatarUrl = personGift.message.get().toStringUtf8();
            userProfile.level = personGift.at_uin.get();
            EventBus.getInstance().post(userProfile);
        }

        Logger.d("ReplayMsgManager","extractMessage onGiftShow, gift id = " + roomInfo.giftCount + ", gift name = "
                + roomInfo.notice + ", combo = " + roomInfo.level);
    }

    /**
     * Builds the same ActivityInfo layout as the 104 branch above, except that type comes from
     * combo_count instead of gift_num.
     */
    private void handleGiftOverBroadcast(PBLiveReplayMsg.RoomActiveMessage message)
    {
        PBPayGift.BroadcastOverGift overGift = message.giftover_broadcast.get();

        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.endTime = overGift.gift_id.get();
        activityInfo.count = overGift.gift_type.get();
        activityInfo.type = overGift.combo_count.get();
        activityInfo.title = overGift.userQtName.get().toStringUtf8();
        activityInfo.startTime = overGift.dwUserUin.get();
        EventBus.getInstance().post(activityInfo);
        Logger.d("ReplayMsgManager","extractMessage onGiftOver, gift id = " + activityInfo.endTime +
                ", sendCount = " + activityInfo.type);
    }

    /**
     * Parses a binary layout: an int, a short entry count, then for each entry an int uid, a
     * length-prefixed nickname, one byte and one int that are skipped, an int type, and a
     * short-length-prefixed body parsed as a HummerMessage. Each entry is posted as a ResultHolder
     * with type 4097 and index 1.
     */
    private void handleUserListBroadcast(byte[] data)
    {
        try
        {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            // leading int is not used
            IOUtils.readInt(is, true);
            int count = IOUtils.readShort(is, true);
            // Each entry is posted before the next is read, so an exception partway through keeps
            // the earlier posts and drops the rest.
            for (int i = 0; i < count; i++) {
                GiftHummerItem item = new GiftHummerItem();
                UserFullInfo user = new UserFullInfo();
                user.setUidLong(IOUtils.readInt(is, true));

                // read returns -1 at end of stream, which fails the check like a zero length,
                // leaving the nickname unset.
                int nicknameLength = is.read();
                if (nicknameLength > 0)
                {
                    byte[] nicknameBuf = new byte[nicknameLength];
                    is.read(nicknameBuf);
                    // Decoded with the platform default charset.
                    user.setNickname(new String(nicknameBuf));
                }
                // skip a byte and an int that are not used
                is.read();
                IOUtils.readInt(is, true);
                item.setSender(user);
                // readInt's result is narrowed to int here, while the uid above goes to
                // setUidLong.
                int type = (int) IOUtils.readInt(is, true);
                item.setType(type);

                int length = IOUtils.readShort(is);
                // A negative length throws NegativeArraySizeException, which the outer catch
                // takes.
                byte[] msgBuf = new byte[length];
                is.read(msgBuf);

                HummerMessage hm = new HummerMessage();
                hm.parseFrom(msgBuf);
                item.setElement(hm);

                ResultHolder holder = new ResultHolder();
                holder.type = 4097;
                holder.index = 1;
                holder.data = item;
                EventBus.getInstance().post(holder);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the like broadcast unchanged in a FreeLoveHolder for EventBus subscribers.
     */
    private void handleFreeLoveBroadcast(PBFreeGift.BroadcastFreeLove love)
    {
        FreeLoveHolder freeLoveHolder = new FreeLoveHolder();
        freeLoveHolder.setFreeLove(love);
        EventBus.getInstance().post(freeLoveHolder);
    }
}
