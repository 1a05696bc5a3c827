/*
 * Protobuf request and response messages for room operations: querying room info and connection
 * data, setting room attributes, fetching a room's harvest summary, joining a room, and
 * batch-querying live states. Each class declares PBField members with defaults and a static field
 * map that pairs wire tags, field names and defaults by position. Embedded message fields point at
 * types from PBRoom, PBLiveForbid and PBRoomInfo. Requests and responses are separate classes with
 * nothing in them tying one to the other, so callers pair them.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * 房间相关的协议
 */

public final class PBRoomProtocol {

    /**
     * Both fields are varints (tags 8 and 16); a field that is never set reads as its default of
     * 0.
     */
    public final static class QueryRoomInfoReq extends MessageMicro<QueryRoomInfoReq> {
        public final static int ROOMID_FIELD_NUMBER = 1;// 房间号
        public final static int ROOM_TYPE_FIELD_NUMBER = 2;// 房间类型
        public final com.tencent.mobileqq.pb.PBUInt32Field roomid = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field room_type = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"roomid", "room_type"}, new Object[]{0, 0}, QueryRoomInfoReq.class);
    }

    public final static class QueryRoomInfoRsp extends MessageMicro<QueryRoomInfoRsp> {
        public final static int SUB_ROOMID_FIELD_NUMBER = 1;
        public final static int VOICE_IP_FIELD_NUMBER = 2;
        public final static int VOICE_PORT_FIELD_NUMBER = 3;
        public final static int CDN_INFO_FIELD_NUMBER = 4;
        public final static int VIDEO_INFO_FIELD_NUMBER = 5;
        public final static int LOGIN_KEY_FIELD_NUMBER = 6;
        public final static int VOICE_SIG_FIELD_NUMBER = 7;
        public final static int MINE_INFO_FIELD_NUMBER = 8;
        public final static int COVER_TS_FIELD_NUMBER = 9;
        public final static int ROOM_TITLE_FIELD_NUMBER = 10;

        public final com.tencent.mobileqq.pb.PBUInt32Field sub_roomid = PBField.initUInt32(0);
        /**
         * Repeated uint32 at tag 16 (2<<3|0), so each value arrives as its own varint entry and
         * surfaces in Java as an Integer; voice_port at tag 24 follows the same scheme.
         */
        public final com.tencent.mobileqq.pb.PBRepeatField<Integer> voice_ip = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);
        public final com.tencent.mobileqq.pb.PBRepeatField<Integer> voice_port = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);
        /**
         * Repeated PBRoom.VideoCdnInfo messages under tag 34 (4<<3|2), one decoded message per
         * entry.
         */
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<PBRoom.VideoCdnInfo> cdn_info = PBField.initRepeatMessage(PBRoom.VideoCdnInfo.class);
        /**
         * video_info and mine_info are non-final embedded messages created up front; their field
         * map defaults are null, and tags 42 and 66 mark them as length-delimited fields 5 and 8.
         */
        public PBRoom.RoomVideoInfo video_info = new PBRoom.RoomVideoInfo();
        /**
         * login_key and voice_sig hold raw bytes and default to ByteStringMicro.EMPTY, the same
         * defaults listed for them in the field map.
         */
        public final com.tencent.mobileqq.pb.PBBytesField login_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBBytesField voice_sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public PBRoom.RoomMemberInfo mine_info = new PBRoom.RoomMemberInfo();
        public final com.tencent.mobileqq.pb.PBUInt32Field cover_ts = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField room_title = PBField.initString("");

        /**
         * Ten entries in each array, matched by index: for example cover_ts is 9<<3|0 = 72 and
         * room_title is 10<<3|2 = 82. Adding a field means adding an entry to all three arrays at
         * the same position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 42, 50, 58, 66, 72, 82}, new String[]{"sub_roomid", "voice_ip", "voice_port", "cdn_info", "video_info", "login_key", "voice_sig", "mine_info", "cover_ts", "room_title"}, new Object[]{0, 0, 0, null, null, com.tencent.mobileqq.pb.ByteStringMicro.EMPTY, com.tencent.mobileqq.pb.ByteStringMicro.EMPTY, null, 0, ""}, QueryRoomInfoRsp.class);
    }

    public final static class SetRoomInfoReq extends MessageMicro<SetRoomInfoReq> {
        public final static int ROOM_FIELD_NUMBER = 1;
        public final static int ROOM_ATTR_LIST_FIELD_NUMBER = 2;

        /**
         * room is a PBLiveForbid.RoomKey embedded at tag 10, and room_attr_list holds
         * PBRoomInfo.Profile_attrInfo entries at tag 18.
         */
        public PBLiveForbid.RoomKey room = new PBLiveForbid.RoomKey();
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<PBRoomInfo.Profile_attrInfo> room_attr_list = PBField.initRepeatMessage(PBRoomInfo.Profile_attrInfo.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"room", "room_attr_list"}, new Object[]{null, null}, SetRoomInfoReq.class);
    }

    public final static class SetRoomInfoRsp extends MessageMicro<SetRoomInfoRsp> {
        public final static int RESULT_FIELD_NUMBER = 1;
        public final static int ROOM_FIELD_NUMBER = 2;
        public final static int ERR_MSG_FIELD_NUMBER = 3;

        public final com.tencent.mobileqq.pb.PBUInt32Field result = PBField.initUInt32(0);
        public PBLiveForbid.RoomKey room = new PBLiveForbid.RoomKey();
        /**
         * err_msg is a bytes field rather than a string, so the reader decodes any text itself;
         * the response also carries a RoomKey at field 2 (tag 18).
         */
        public final com.tencent.mobileqq.pb.PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"result", "room", "err_msg"}, new Object[]{0, null, ByteStringMicro.EMPTY}, SetRoomInfoRsp.class);
    }

    public final static class RoomHarvestReq extends MessageMicro<RoomHarvestReq> {
        public final static int SUBCMD_FIELD_NUMBER = 1;
        public final static int ROOMID_FIELD_NUMBER = 2;
        public final static int NEED_ANCHOR_INFO_FIELD_NUMBER = 3;

        /**
         * All three request fields are uint32 varints; need_anchor_info is a number, not a bool.
         */
        public final com.tencent.mobileqq.pb.PBUInt32Field subcmd = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field roomid = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field need_anchor_info = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"subcmd", "roomid", "need_anchor_info"}, new Object[]{0, 0, 0}, RoomHarvestReq.class);
    }

    public final static class RoomHarvestRsp extends MessageMicro<RoomHarvestRsp> {
        public final static int RETCODE_FIELD_NUMBER = 1;
        public final static int SUBCMD_FIELD_NUMBER = 2;
        public final static int TOTAL_PEOPLE_FIELD_NUMBER = 3;
        public final static int TOTAL_MONEY_FIELD_NUMBER = 4;
        public final static int TOTAL_TIME_FIELD_NUMBER = 5;
        public final static int NICK_NAME_FIELD_NUMBER = 6;
        public final static int USER_LOGO_URL_FIELD_NUMBER = 7;
        public final static int UID_FIELD_NUMBER = 8;// 用户uid
        public final static int END_TIME_FIELD_NUMBER = 9;

        public final com.tencent.mobileqq.pb.PBUInt32Field retcode = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field subcmd = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field total_people = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field total_money = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field total_time = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField nick_name = PBField.initString("");
        /**
         * user_logo_url is bytes (tag 58), while nick_name is a string (tag 50), so only nick_name
         * is treated as text by the codec.
         */
        public final com.tencent.mobileqq.pb.PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * uid is the only 64-bit field in this message, and its field map default is written as 0L
         * to match.
         */
        public final com.tencent.mobileqq.pb.PBUInt64Field uid = PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field end_time = PBField.initUInt32(0);

        /**
         * Varints use wire type 0 (end_time is 9<<3|0 = 72), and strings and bytes use type 2
         * (nick_name is 6<<3|2 = 50).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 64, 72}, new String[]{"retcode", "subcmd", "total_people", "total_money", "total_time",
                "nick_name", "user_logo_url", "uid", "end_time"}, new Object[]{0, 0, 0, 0, 0, "", ByteStringMicro.EMPTY, 0L, 0}, RoomHarvestRsp.class);
    }

    /**
     * Join request with twelve fields: ids and flags as uint32 varints, text as strings, and two
     * 64-bit values at the end.
     */
    public final static class SJoinReq extends MessageMicro<SJoinReq> {
        public final static int ENTRYTYPE_FIELD_NUMBER = 1;
        public final static int USERSHORTID_FIELD_NUMBER = 2;
        public final static int ROOMTYPE_FIELD_NUMBER = 3;
        public final static int ROOMID_FIELD_NUMBER = 4;
        public final static int DSTROOMID_FIELD_NUMBER = 5;
        public final static int SHORTID_FIELD_NUMBER = 6;
        public final static int PASSWORD_FIELD_NUMBER = 7;
        public final static int JOINDSTROOMFLAG_FIELD_NUMBER = 8;
        public final static int NICKNAME_FIELD_NUMBER = 9;
        public final static int MACHINECODE_FIELD_NUMBER = 10;
        public final static int TIME_FIELD_NUMBER = 11;
        public final static int FLAG_FIELD_NUMBER = 12;

        public final com.tencent.mobileqq.pb.PBUInt32Field entryType = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field userShortId = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field roomType = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field roomId = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field dstRoomId = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField shortId = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField password = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField nickName = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField machineCode = PBField.initString("");
        /**
         * time is unsigned 64-bit and flag is signed 64-bit; both are varints (tags 88 and 96) and
         * default to 0L. Under protobuf's int64 rules, a negative flag encodes as a ten-byte
         * varint.
         */
        public final PBUInt64Field time = PBField.initUInt64(0L);
        public final PBInt64Field flag = PBField.initInt64(0L);
        /**
         * The names array repeats the member names exactly, in camelCase; for example nickName is
         * field 9, so its tag is 9<<3|2 = 74.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 64, 74, 82, 88, 96},
                new String[]{"entryType", "userShortId", "roomType", "roomId", "dstRoomId", "shortId", "password", "joinDstRoomFlag", "nickName", "machineCode", "time", "flag"},
                new Object[]{0, 0, 0, 0, 0, "", "", 0, "", "", 0L, 0L}, SJoinReq.class);
    }

    public final static class SJoinRsp extends MessageMicro<SJoinRsp> {
        public final static int RESULT_FIELD_NUMBER = 1;
        public final static int NICKNAME_FIELD_NUMBER = 2;
        public final static int ROOMTYPE_FIELD_NUMBER = 3;
        public final static int ROOMID_FIELD_NUMBER = 4;
        public final static int DSTROOMID_FIELD_NUMBER = 5;
        public final static int USERTYPE_FIELD_NUMBER = 6;
        public final static int USERPRIVILEGE_FIELD_NUMBER = 7;
        public final static int VOICECONNKEY_FIELD_NUMBER = 8;
        public final static int ROOMMODE_FIELD_NUMBER = 9;
        public final static int BUFLOGINKEY_FIELD_NUMBER = 10;
        public final static int STTYPE_FIELD_NUMBER = 11;
        public final static int STRSIG_FIELD_NUMBER = 12;
        public final static int ERRMSG_FIELD_NUMBER = 13;
        public final static int VOICEIP_FIELD_NUMBER = 14;
        public final static int VOICEPORT_FIELD_NUMBER = 15;
        public final static int JOINDSTROOMFLAG_FIELD_NUMBER = 16;

        /**
         * errMsg at field 13 (tag 106) is a string here, unlike SetRoomInfoRsp.err_msg, which is
         * bytes.
         */
        public final com.tencent.mobileqq.pb.PBUInt32Field result = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField nickname = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBUInt32Field roomType = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field roomId = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field dstRoomId = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field userType = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field userPrivilege = PBField.initUInt32(0);
        /**
         * voiceConnKey, bufLoginKey and strSig are bytes fields that default to
         * ByteStringMicro.EMPTY.
         */
        public final PBBytesField voiceConnKey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBUInt32Field roomMode = PBField.initUInt32(0);
        public final PBBytesField bufLoginKey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBUInt32Field stType = PBField.initUInt32(0);
        public final PBBytesField strSig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBStringField errMsg = PBField.initString("");
        /**
         * voiceIp and voiceport are repeated uint32 at tags 112 and 120, each decoded value being
         * an Integer.
         */
        public final com.tencent.mobileqq.pb.PBRepeatField<Integer> voiceIp = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);
        public final com.tencent.mobileqq.pb.PBRepeatField<Integer> voiceport = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);
        /**
         * joinDstRoomFlag is field 16, so its tag is 16<<3|0 = 128; unlike the tags of fields 1 to
         * 15, that tag takes two varint bytes on the wire.
         */
        public final com.tencent.mobileqq.pb.PBUInt32Field joinDstRoomFlag = PBField.initUInt32(0);

        /**
         * Sixteen entries per array, aligned by index with the members above; the three bytes
         * fields default to ByteStringMicro.EMPTY and the two repeated fields to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56, 66, 72, 82, 88, 98, 106, 112, 120, 128},
                new String[]{"result", "nickname", "roomType", "roomId", "dstRoomId", "userType", "userPrivilege", "voiceConnKey",
                        "roomMode", "bufLoginKey", "stType", "strSig", "errMsg", "voiceIp", "voiceport", "joinDstRoomFlag"},
                new Object[]{0, "", 0, 0, 0, 0, 0, com.tencent.mobileqq.pb.ByteStringMicro.EMPTY, 0, com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        0, com.tencent.mobileqq.pb.ByteStringMicro.EMPTY, "", 0, 0, 0}, SJoinRsp.class);
    }

    public final static class BatchQueryRoomStateReq extends MessageMicro<BatchQueryRoomStateReq> {
        public final static int ROOM_ID_FIELD_NUMBER = 1;

        /**
         * A repeated uint32 list of room ids at tag 8; an empty list writes no entries at all.
         */
        public final com.tencent.mobileqq.pb.PBRepeatField<Integer> room_id = PBField.initRepeat(com.tencent.mobileqq.pb.PBUInt32Field.__repeatHelper__);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"room_id"}, new Object[]{0}, BatchQueryRoomStateReq.class);
    }

    public final static class BatchQueryRoomStateRsp extends MessageMicro<BatchQueryRoomStateRsp> {
        public final static int RESULT_FIELD_NUMBER = 1;
        public final static int LIVE_STATE_FIELD_NUMBER = 2;

        public final com.tencent.mobileqq.pb.PBUInt32Field result = PBField.initUInt32(0);
        /**
         * One PBRoomInfo.RoomLiveState message per entry at tag 18; nothing in this class links an
         * entry to a specific requested id.
         */
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<PBRoomInfo.RoomLiveState> live_state = PBField.initRepeatMessage(PBRoomInfo.RoomLiveState.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "live_state"}, new Object[]{0, null}, BatchQueryRoomStateRsp.class);
    }

}
