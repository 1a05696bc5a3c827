/*
 * Defines the protobuf message classes for a chat-permission exchange. A request body carries a
 * subcommand plus a set sub-request and a query sub-request. A response body mirrors it and adds a
 * signed result. There is also a broadcast message announcing that chat was allowed or forbidden,
 * and a list of per-user chat status entries. Each class declares public PB field objects that
 * callers set or read, and a static field map that ties each wire tag to a field name and a
 * default. The request and response bodies hold their set and query sub-messages as pre-built
 * objects, so both exist whatever the subcommand is.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBLiveChatCheck {
    public static final class ForbidChatBroadCastMsg extends MessageMicro<ForbidChatBroadCastMsg> {
        public static final int ADDITIONAL_MSG_FIELD_NUMBER = 4;
        public static final int ALLOW_CHAT_FIELD_NUMBER = 3;
        public static final int OPERATED_NICK_FIELD_NUMBER = 8;
        public static final int OPERATED_UIN_FIELD_NUMBER = 2;
        public static final int OPERATOR_NICK_FIELD_NUMBER = 7;
        public static final int OPERATOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 6;
        /**
         * The three arrays are parallel by index. Each tag is (field number << 3) | wire type, so
         * 8 is field 1 as a varint, and 34 is field 4 (4<<3 = 32, plus 2) as length-delimited
         * bytes. Each name equals a field declared below, and each default matches that field's
         * init value. Adding a field means adding an entry at the same index in all three arrays.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 58, 66}, new String[]{"operator_uin", "operated_uin", "allow_chat", "additional_msg", "room_id", "sub_room_id", "operator_nick", "operated_nick"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Boolean.valueOf(false), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, ForbidChatBroadCastMsg.class);
        public final PBUInt64Field operator_uin = PBField.initUInt64(0);
        public final PBUInt64Field operated_uin = PBField.initUInt64(0);
        public final PBBoolField allow_chat = PBField.initBool(false);
        public final PBBytesField additional_msg = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * room_id and sub_room_id are 32-bit unsigned here, while the query and set requests below
         * carry them as 64-bit. Both are varints on the wire, so the tag is the same, but a value
         * copied from a request must fit in 32 bits to be stored here.
         */
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBBytesField operator_nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField operated_nick = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ChatStatList extends MessageMicro<ChatStatList> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_FIELD_NUMBER = 3;
        public static final int USER_FIELD_NUMBER = 2;
        /**
         * user is a repeated embedded message (tag 18 = field 2 << 3 | 2), so its default is null
         * rather than a value. anchor_uin and room are varints at tags 8 and 24.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"anchor_uin", "user", "room"}, new Object[]{Long.valueOf(0), null, Long.valueOf(0)}, ChatStatList.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        /**
         * Holds one ChatStat entry per user, in the order they are added. An empty list writes
         * nothing for field 2.
         */
        public final PBRepeatMessageField<ChatStat> user = PBField.initRepeatMessage(ChatStat.class);
        public final PBUInt64Field room = PBField.initUInt64(0);
    }

    public static final class ChatStat extends MessageMicro<ChatStat> {
        public static final int END_TIME_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "end_time"}, new Object[]{Long.valueOf(0), Long.valueOf(0)}, ChatStat.class);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt64Field end_time = PBField.initUInt64(0);
    }

    public static final class ChatCheckRspBody extends MessageMicro<ChatCheckRspBody> {
        public static final int QUERY_RSP_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int SET_RSP_FIELD_NUMBER = 3;
        public static final int SUBMCD_FIELD_NUMBER = 1;
        /**
         * set_rsp and query_rsp are embedded messages at tags 26 and 34, hence their null
         * defaults. result is field 2, a varint at tag 16.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"submcd", "result", "set_rsp", "query_rsp"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), null, null}, ChatCheckRspBody.class);
        public final PBUInt32Field submcd = PBField.initUInt32(0);
        /**
         * result is sint32, so it is zigzag encoded on the wire: -1 becomes 1 and 1 becomes 2.
         * This keeps small negative codes to one byte instead of ten.
         */
        public final PBSInt32Field result = PBField.initSInt32(0);
        /**
         * Both sub-responses are constructed up front and are never null after construction, so a
         * null check cannot show which one the sender filled.
         */
        public SetChatStatusRsp set_rsp = new SetChatStatusRsp();
        public QueryChatStatusRsp query_rsp = new QueryChatStatusRsp();
    }

    public static final class ChatCheckReqBody extends MessageMicro<ChatCheckReqBody> {
        public static final int QUERY_REQ_FIELD_NUMBER = 3;
        public static final int SET_REQ_FIELD_NUMBER = 2;
        public static final int SUBMCD_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"submcd", "set_req", "query_req"}, new Object[]{Integer.valueOf(0), null, null}, ChatCheckReqBody.class);
        public final PBUInt32Field submcd = PBField.initUInt32(0);
        /**
         * Callers fill set_req or query_req in place. These fields are not final, though, so a
         * caller can also replace them with another object.
         */
        public SetChatStatusReq set_req = new SetChatStatusReq();
        public QueryChatStatusReq query_req = new QueryChatStatusReq();
    }

    public static final class QueryChatStatusRsp extends MessageMicro<QueryChatStatusRsp> {
        public static final int UIN_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{Long.valueOf(0)}, QueryChatStatusRsp.class);
        /**
         * A repeated uint64 under tag 8 (field 1, wire type 0). Because the tag names the varint
         * wire type, each element is written as its own tag-value pair rather than as one packed
         * block.
         */
        public final PBRepeatField<Long> uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class QueryChatStatusReq extends MessageMicro<QueryChatStatusReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * All four fields are uint64 varints, fields 1 to 4 at tags 8, 16, 24 and 32.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"anchor_uin", "uin", "room_id", "sub_room_id"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Long.valueOf(0), Long.valueOf(0)}, QueryChatStatusReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBUInt64Field sub_room_id = PBField.initUInt64(0);
    }

    public static final class SetChatStatusRsp extends MessageMicro<SetChatStatusRsp> {
        public static final int ALLOW_CHAT_FIELD_NUMBER = 4;
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Tag 24 is field 3, result, which is decoded as a zigzag sint32. Tag 32 is field 4, the
         * bool allow_chat, which is also a varint carrying 0 or 1.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"anchor_uin", "uin", "result", "allow_chat"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Integer.valueOf(0), Boolean.valueOf(false)}, SetChatStatusRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBSInt32Field result = PBField.initSInt32(0);
        public final PBBoolField allow_chat = PBField.initBool(false);
    }

    public static final class SetChatStatusReq extends MessageMicro<SetChatStatusReq> {
        public static final int ADMIN_UIN_FIELD_NUMBER = 6;
        public static final int ALLOW_CHAT_FIELD_NUMBER = 3;
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 4;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 5;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Field numbers run 1 through 6 (tags 8 to 48 in steps of 8), all varints. Each tag
         * divided by 8 gives the matching *_FIELD_NUMBER constant above, for example 48 / 8 = 6
         * for admin_uin.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48}, new String[]{"anchor_uin", "uin", "allow_chat", "room_id", "sub_room_id", "admin_uin"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Boolean.valueOf(false), Long.valueOf(0), Long.valueOf(0), Long.valueOf(0)}, SetChatStatusReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBBoolField allow_chat = PBField.initBool(false);
        public final PBUInt64Field room_id = PBField.initUInt64(0);
        public final PBUInt64Field sub_room_id = PBField.initUInt64(0);
        public final PBUInt64Field admin_uin = PBField.initUInt64(0);
    }
}
