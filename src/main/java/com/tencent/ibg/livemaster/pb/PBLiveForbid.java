/*
 * Defines the protobuf messages for forbidding and releasing a user in a live room. These are a
 * request/response pair for each action, a broadcast message describing an action, and RoomKey,
 * which identifies a room by id and type. RoomKey is embedded once in the release request and
 * twice in the forbid request, for the main room and the sub room. Each class pairs public PB
 * field objects with a static field map linking wire tags, field names and defaults. The two
 * response classes share one layout: an unsigned result and a bytes error message.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBLiveForbid {
    public static final class ForbidUserBroadCastMsg extends MessageMicro<ForbidUserBroadCastMsg> {
        public static final int ADDITIONAL_MSG_FIELD_NUMBER = 4;
        public static final int OPERATED_NICK_FIELD_NUMBER = 8;
        public static final int OPERATED_UIN_FIELD_NUMBER = 2;
        public static final int OPERATION_TYPE_FIELD_NUMBER = 3;
        public static final int OPERATOR_NICK_FIELD_NUMBER = 7;
        public static final int OPERATOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 6;
        /**
         * Same tag layout as ForbidChatBroadCastMsg in PBLiveChatCheck, except that field 3 (tag
         * 24) is an unsigned operation_type varint instead of a bool. Tag 34 is field 4 as bytes,
         * and tags 58 and 66 are fields 7 and 8 as bytes.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 58, 66}, new String[]{"operator_uin", "operated_uin", "operation_type", "additional_msg", "room_id", "sub_room_id", "operator_nick", "operated_nick"}, new Object[]{Long.valueOf(0), Long.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, ForbidUserBroadCastMsg.class);
        public final PBUInt64Field operator_uin = PBField.initUInt64(0);
        public final PBUInt64Field operated_uin = PBField.initUInt64(0);
        public final PBUInt32Field operation_type = PBField.initUInt32(0);
        public final PBBytesField additional_msg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBBytesField operator_nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField operated_nick = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReleaseUserInRoomRsp extends MessageMicro<ReleaseUserInRoomRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Tag 18 is field 2 with wire type 2, so err_msg travels as length-prefixed raw bytes.
         * Turning them into text is left to the caller.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "err_msg"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, ReleaseUserInRoomRsp.class);
        /**
         * Unlike the sint32 results in PBLiveChatCheck, this is a plain unsigned varint with no
         * zigzag step.
         */
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReleaseUserInRoomReq extends MessageMicro<ReleaseUserInRoomReq> {
        public static final int OPERATION_TYPE_FIELD_NUMBER = 3;
        public static final int RELEASE_UIN_FIELD_NUMBER = 2;
        public static final int ROOM_KEY_FIELD_NUMBER = 1;
        /**
         * room_key is an embedded message at tag 10 (field 1 << 3 | 2), so its default is null.
         * release_uin and operation_type are varints at tags 16 and 24.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"room_key", "release_uin", "operation_type"}, new Object[]{null, Long.valueOf(0), Integer.valueOf(0)}, ReleaseUserInRoomReq.class);
        /**
         * Pre-built, so callers can set room_key.room_id and room_key.room_type in place without
         * creating a RoomKey.
         */
        public RoomKey room_key = new RoomKey();
        public final PBUInt64Field release_uin = PBField.initUInt64(0);
        public final PBUInt32Field operation_type = PBField.initUInt32(0);
    }

    public static final class ForbidUserInRoomRsp extends MessageMicro<ForbidUserInRoomRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "err_msg"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, ForbidUserInRoomRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ForbidUserInRoomReq extends MessageMicro<ForbidUserInRoomReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 11;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 9;
        public static final int FORBIDED_REASON_FIELD_NUMBER = 3;
        public static final int FORBIDED_UIN_FIELD_NUMBER = 2;
        public static final int MAIN_ROOM_NAME_FIELD_NUMBER = 6;
        public static final int OPERATION_TYPE_FIELD_NUMBER = 4;
        public static final int OPERATOR_ROOM_NICK_FIELD_NUMBER = 7;
        public static final int OPERATOR_UIN_FIELD_NUMBER = 10;
        public static final int ROOM_BIND_GAME_FLAG_FIELD_NUMBER = 8;
        public static final int ROOM_KEY_FIELD_NUMBER = 1;
        public static final int SUB_ROOM_KEY_FIELD_NUMBER = 5;
        /**
         * Eleven entries. Tags 10 and 42 are the embedded RoomKey messages (fields 1 and 5, wire
         * type 2), and tags 50 and 58 are the bytes fields 6 and 7. The rest are varints. Tags
         * rise with field number (88 = 11 << 3 for anchor_uin), so the arrays follow field-number
         * order, not the alphabetical order of the constants above.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 42, 50, 58, 64, 72, 80, 88}, new String[]{"room_key", "forbided_uin", "forbided_reason", "operation_type", "sub_room_key", "main_room_name", "operator_room_nick", "room_bind_game_flag", "client_type", "operator_uin", "anchor_uin"}, new Object[]{null, Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0), Long.valueOf(0)}, ForbidUserInRoomReq.class);
        public RoomKey room_key = new RoomKey();
        public final PBUInt64Field forbided_uin = PBField.initUInt64(0);
        public final PBUInt32Field forbided_reason = PBField.initUInt32(0);
        public final PBUInt32Field operation_type = PBField.initUInt32(0);
        /**
         * A separate RoomKey object from room_key, so setting the sub room's id or type leaves the
         * main room key unchanged.
         */
        public RoomKey sub_room_key = new RoomKey();
        public final PBBytesField main_room_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField operator_room_nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field room_bind_game_flag = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt64Field operator_uin = PBField.initUInt64(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0);
    }

    public static final class RoomKey extends MessageMicro<RoomKey> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int ROOM_TYPE_FIELD_NUMBER = 2;
        /**
         * Both fields are uint32 varints at fields 1 and 2, so a fresh RoomKey has room_id 0 and
         * room_type 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"room_id", "room_type"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, RoomKey.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_type = PBField.initUInt32(0);
    }
}
