/*
 * Declares request and response messages for live-room operations: creating a live, entering and
 * leaving a room, fetching live info, and reading a room's user count and user list. Each request
 * class carries static CMD and SUBCMD constants beside its fields, while no response class has
 * them. Each response instead begins with an embedded PBRetCommon.RetInfo at field 1, tag 10 =
 * 1<<3|2. Every __fieldMap__ lists wire tags, names and defaults by index in the same order as the
 * field declarations, and all behaviour is inherited from MessageMicro.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRoomSDK {

    public static final class CreateLiveReq extends MessageMicro<CreateLiveReq> {
        /**
         * CMD and SUBCMD are static constants outside __fieldMap__, so they are not message
         * fields. 0xff10 is used by no other request here.
         */
        public static final int CMD = 0xff10;
        public static final int SUBCMD = 0x02;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int CREATE_STATUS_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"uid", "create_status"}, new Object[]{0, 0}, CreateLiveReq.class);
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBUInt32Field create_status = PBField.initUInt32(0);
    }

    public static final class CreateLiveRsp extends MessageMicro<CreateLiveRsp>{
        public static final int RET_FIELD_NUMBER = 1;
        public static final int VIDEO_ID_FIELD_NUMBER = 2;
        public static final int PUSH_URL_FIELD_NUMBER = 3;
        public static final int STREAM_URL_FIELD_NUMBER = 4;
        /**
         * ret at tag 10 is an embedded message with a null default. push_url and stream_url are
         * strings at 26 = 3<<3|2 and 34 = 4<<3|2, with "" defaults matching initString below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34},
                new String[]{"ret", "video_id", "push_url", "stream_url"}, new Object[]{null, 0, "", ""},
                CreateLiveRsp.class);

        /**
         * Non-final and set to a fresh RetInfo, so each response starts with its own empty RetInfo
         * instead of null.
         */
        public  PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
        public final PBUInt32Field video_id = PBField.initUInt32(0);
        public final PBStringField push_url = PBField.initString("");
        public final PBStringField stream_url = PBField.initString("");

    }

    public static final class EnterRoomReq extends MessageMicro<EnterRoomReq> {
        /**
         * EnterRoomReq, LeaveRoomReq, GetRoomUserListReq and GetRoomUserNumberReq all use CMD
         * 0xfe0f and differ only in SUBCMD: 1, 2, 0x0a and 0x0b.
         */
        public static final int CMD = 0xfe0f;
        public static final int SUBCMD = 1;
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int ROLE_FIELD_NUMBER = 3;
        /**
         * role is an enum, encoded as a varint at 24 = 3<<3|0. Its default 1 appears both here and
         * in initEnum(1) below, and the two must change together.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"roomid", "uin", "role"}, new Object[]{0, 0, 1}, EnterRoomReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBEnumField role = PBField.initEnum(1);
    }

    public static final class EnterRoomRsp extends MessageMicro<EnterRoomRsp>{
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int ROOMID_FIELD_NUMBER = 3;
        public static final int SUBROOMID_FIELD_NUMBER = 4;
        /**
         * Field numbers are per message: roomid is field 3 here (tag 24) but field 1 in
         * EnterRoomReq. uin, roomid and subroomid are all varints at fields 2 to 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32},
                new String[]{"ret_info", "uin", "roomid", "subroomid"}, new Object[]{null, 0, 0, 0}, EnterRoomRsp.class);
        public  PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
    }

    public static final class GetLiveInfoReq extends MessageMicro<GetLiveInfoReq> {
        /**
         * 0xff07 with SUBCMD 4 is used by no other request here.
         */
        public static final int CMD = 0xff07;
        public static final int SUBCMD = 4;
        public static final int ROOMID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"roomid"}, new Object[]{0}, GetLiveInfoReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    }

    public static final class GetLiveInfoRsp extends MessageMicro<GetLiveInfoRsp>{
        public static final int RET_FIELD_NUMBER = 1;
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int ROOMID_FIELD_NUMBER = 3;
        public static final int SUBROOMID_FIELD_NUMBER = 4;
        public static final int VIDEOID_FIELD_NUMBER = 5;
        public static final int VIDEO_STATUS_FIELD_NUMBER = 6;
        public static final int VIDEO_WIDTH_FIELD_NUMBER = 7;
        public static final int VIDEO_HEIGHT_FIELD_NUMBER = 8;
        public static final int PLAY_URL_FIELD_NUMBER = 9;
        public static final int LIVE_TYPE_FIELD_NUMBER = 10;
        /**
         * Ten fields, each with tag field*8 plus wire type. ret is length-delimited at 10, and
         * play_url at 74 = 9<<3|2 is the only string, so index 8 of the defaults is "". live_type
         * is a varint at 80 = 10<<3|0, and fields 2 to 8 are varints at 16 to 64.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40, 48,
                56, 64, 74, 80},
                new String[]{"ret", "anchor_uin", "roomid", "subroomid", "videoid", "video_status", "video_width",
                "video_height", "play_url", "live_type"}, new Object[]{null, 0, 0, 0, 0, 0, 0, 0, "", 0},
                GetLiveInfoRsp.class);

        public  PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
        public final PBUInt32Field anchor_uin = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt32Field videoid = PBField.initUInt32(0);
        public final PBUInt32Field video_status = PBField.initUInt32(0);
        public final PBUInt32Field video_width = PBField.initUInt32(0);
        public final PBUInt32Field video_height = PBField.initUInt32(0);
        public final PBStringField play_url = PBField.initString("");
        public final PBUInt32Field live_type = PBField.initUInt32(0);

    }

    public static final class GetRoomUserNumberReq extends MessageMicro<GetRoomUserNumberReq>{
        public static final int CMD = 0xfe0f;
        /**
         * 0x0b is 11, the highest SUBCMD under 0xfe0f here.
         */
        public static final int SUBCMD = 0x0b;
        public static final int ROOMID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"roomid"}, new Object[]{0}, GetRoomUserNumberReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    }

    public static final class GetRoomUserNumberRsp extends MessageMicro<GetRoomUserNumberRsp>{
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int USER_NUM_FIELD_NUMBER = 3;
        /**
         * user_num is a varint at 24 = 3<<3|0. roomid sits at field 2 here, after the embedded
         * ret_info.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24},
                new String[]{"ret_info", "roomid", "user_num"}, new Object[]{null, 0, 0}, GetRoomUserNumberRsp.class);
        public  PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field user_num = PBField.initUInt32(0);
    }

    public static final class GetRoomUserListReq extends MessageMicro<GetRoomUserListReq> {
        public static final int CMD = 0xfe0f;
        /**
         * 0x0a is 10, one below GetRoomUserNumberReq's SUBCMD.
         */
        public static final int SUBCMD = 0x0a;
        public static final int ROOMID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8},
                new String[]{"roomid"}, new Object[]{0}, GetRoomUserListReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    }

    public static final class GetRoomUserListRsp extends MessageMicro<GetRoomUserListRsp>{
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int USERS_FIELD_NUMBER = 3;
        /**
         * users at 26 = 3<<3|2 is a repeated PBRoomElement.RoomMember list, so its default is null
         * like ret_info's.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26},
                new String[]{"ret_info", "roomid", "users"}, new Object[]{null, 0, null}, GetRoomUserListRsp.class);
        public  PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBRepeatMessageField<PBRoomElement.RoomMember> users = PBField.initRepeatMessage(PBRoomElement.RoomMember.class);
    }

    public static final class LeaveRoomReq extends MessageMicro<LeaveRoomReq> {
        public static final int CMD = 0xfe0f;
        public static final int SUBCMD = 2;
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int ROLE_FIELD_NUMBER = 3;
        /**
         * Same fields, tags and role default 1 as EnterRoomReq; only SUBCMD 2 sets the two apart.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"roomid", "uin", "role"}, new Object[]{0, 0, 1}, LeaveRoomReq.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBEnumField role = PBField.initEnum(1);
    }

    public static final class LeaveRoomRsp extends MessageMicro<LeaveRoomRsp>{
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int ROOMID_FIELD_NUMBER = 3;
        /**
         * Same layout as EnterRoomRsp without subroomid, so it has three tags (10, 16, 24) instead
         * of four.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24},
                new String[]{"ret_info", "uin", "roomid"}, new Object[]{null, 0, 0}, LeaveRoomRsp.class);
        public  PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
    }

}
