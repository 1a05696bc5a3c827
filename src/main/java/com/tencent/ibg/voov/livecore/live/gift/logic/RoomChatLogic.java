/*
 * Handles room chat in two directions through the EventBus. For incoming traffic it listens for
 * LiveCoreHolder events, parses gift pushes from packets with sub-command 390 and length 32, and
 * posts each entry as a ResultHolder with type 4097 and index 1. For outgoing traffic,
 * sendRoomChat sends the text as a UTF-16LE protobuf request with command 0xFE12. Failures come
 * back as ResultHolder posts with index 3, or with type 4097 and index 2 when the server returns
 * code 16.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import com.tencent.ibg.livemaster.pb.PBChat;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.HummerMessage;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.TextStyle;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.binaryio.PrefixedBytes;
import com.tencent.ibg.voov.livecore.qtx.channel.LiveCoreHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class RoomChatLogic extends RequestManager implements RoomChatSender {

    public RoomChatLogic() {
        // channelEventListener is declared below, but as an instance field initializer it is
        // assigned before this constructor body runs, so a non-null listener is registered; each
        // new instance registers its own.
        EventBus.getInstance().register(LiveCoreHolder.class, channelEventListener);
    }

    private EventListener<LiveCoreHolder> channelEventListener = new EventListener<LiveCoreHolder>() {
        @Override
        public void onEvent(LiveCoreHolder message) {
            Packet holder = message.config;

            if (holder != null) {
                // Only packets that match both sub-command 390 and a length of 32 are treated as
                // gift pushes; every other packet is ignored.
                if (holder.subCommand == 390 && holder.length == 32) {
                    onGiftPush(holder.body);
                }
            }
        }
    };

    private void onGiftPush(byte[] data) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // The leading int is read and discarded, then a short gives the number of entries that
            // follow.
            IOUtils.readInt(bis, true);
            int count = IOUtils.readShort(bis, true);
            for (int i = 0; i < count; i++) {
                GiftHummerItem giftHummerItem = new GiftHummerItem();
                UserFullInfo sender = new UserFullInfo();
                sender.setUid((int) IOUtils.readInt(bis, true));
                // The nickname is prefixed by a one-byte length; a length of 0, or -1 at end of
                // stream, leaves it unset, and the bytes are decoded with the platform default
                // charset.
                int len = bis.read();
                if (len > 0) {
                    byte[] nickName = new byte[len];
                    bis.read(nickName);
                    sender.setNickname(new String(nickName));
                }
                // One byte and one int after the nickname are skipped to reach the type field.
                bis.read();
                IOUtils.readInt(bis, true);

                giftHummerItem.setSender(sender);
                int type = (int) IOUtils.readInt(bis, true);
                giftHummerItem.setType(type);

                // The message body carries a short length prefix and is parsed by HummerMessage.
                len = IOUtils.readShort(bis);
                byte[] msgData = new byte[len];
                bis.read(msgData);
                HummerMessage message = new HummerMessage();
                message.parseFrom(msgData);
                giftHummerItem.setElement(message);

                ResultHolder result = new ResultHolder();
                result.type = 4097;
                result.index = 1;
                result.data = giftHummerItem;
                // Each entry is posted as soon as it is parsed, so if a later entry fails, the
                // earlier ones have already been delivered and the rest are dropped.
                EventBus.getInstance().post(result);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void sendRoomChat(long roomId, String msg, int toUin) {
        long uin = AccountSessionImpl.getInstance().getUid();

        UserFullInfo user = new UserFullInfo();
        user.setUidLong(uin);
        buildChatMessage(msg, user, toUin);

        PBChat.SendRoomChatReq req = new PBChat.SendRoomChatReq();

        try {
            // The message goes over the wire as UTF-16LE bytes, a charset every Java platform must
            // support.
            req.msg.set(ByteStringMicro.copyFrom((msg).getBytes("UTF-16LE")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        req.roomid.set((int) roomId);
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());
        req.at_uin.set(toUin);
        request(req, 0xFE12, 1, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                onSendRoomChatRsp(data);
            }

            @Override
            public void onError(int errCode) {
                ResultHolder result = new ResultHolder();
                result.index = 3; // error
                EventBus.getInstance().post(result);
            }

            @Override
            public void onTimeout() {
                ResultHolder result = new ResultHolder();
                result.index = 3; // error
                EventBus.getInstance().post(result);
            }
        });

    }

    private void onSendRoomChatRsp(byte[] response) {
        PBChat.SendRoomChatRsp commonRsp = new PBChat.SendRoomChatRsp();

        try {
            commonRsp.mergeFrom(response);
            int ret = commonRsp.ret_info.err_code.get();
            // A zero err_code posts nothing; code 16 posts type 4097 with index 2, and any other
            // code posts index 3 with no type set.
            if (ret != 0) {
                ResultHolder result = new ResultHolder();

                if (ret == 16) {
                    result.type = 4097;
                    result.index = 2;
                } else {
                    result.index = 3; // error
                }
                EventBus.getInstance().post(result);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a white-text HummerMessage from the content and, when toUin is non-zero, appends a
     * PrefixedBytes field built from 1 and the 4-byte form of toUin.
     */
    private GiftHummerItem buildChatMessage(String content, UserFullInfo from, int toUin) {
        GiftHummerItem item = new GiftHummerItem();

        TextStyle textStyle = new TextStyle();
        textStyle.setColor(0xFFFFFF);

        item.setSender(from);
        HummerMessage message = HummerMessage.parseText(content);
        message.setStyle(textStyle);
        if (toUin != 0) {
            byte[] at = IOUtils.numberToBytes(toUin, 4, false);
            message.addRawField(new PrefixedBytes(1, at));
        }
        item.setElement(message);
        return item;
    }

}
