/*
 * Defines protobuf-micro message classes for sharing. ShareInfoReq identifies what is being shared
 * by room, anchor, platform and video. ShareInfoRsp returns a result code and a share URL.
 * ShareBroadCastMsg describes a share operation by one user in a room. Each class exposes public
 * PB field objects with defaults and matching field-number constants. A static block registers
 * parallel tag, name and default arrays with initFieldMap into __fieldMap__ when the class is
 * initialized.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBShare {


    /**
     * Every field here is an unsigned 32-bit value defaulting to 0, so an unset field and an
     * explicit 0 hold the same value.
     */
    public static final class ShareInfoReq extends MessageMicro<ShareInfoReq> {
        /**
         * optional uint32 share_type = 1;   -- 分享类型
         */
        public final PBUInt32Field share_type = PBField.initUInt32(0);
        /**
         * optional uint32 room_id = 2;      -- 房间ID
         */
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        /**
         * optional uint32 anchor_id = 3;      -- 主播id
         */
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
        /**
         * optional uint32 platform = 4;      -- 平台
         */
        public final PBUInt32Field platform = PBField.initUInt32(0);
        /**
         * Field 5, carried on the wire as a varint under tag 40 (5 × 8 + 0).
         */
        public final PBUInt32Field video_id = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__;

        /**
         * Each *_FIELD_NUMBER constant equals its tag in the static block shifted right by three
         * bits, for example 8 >> 3 = 1. Keep the two in step when renumbering.
         */
        public static final int SHARE_TYPE_FIELD_NUMBER = 1;

        public static final int ROOM_ID_FIELD_NUMBER = 2;

        public static final int ANCHOR_ID_FIELD_NUMBER = 3;

        public static final int PLATFORM_FIELD_NUMBER = 4;

        public static final int VIDEO_ID_FIELD_NUMBER = 5;

        static {
            // A protobuf tag is the field number times 8 plus the wire type. All five fields use
            // wire type 0 (varint), so 8, 16, 24, 32 and 40 are fields 1 through 5. Position k in
            // i, s and o must describe the same field.
            int[] i = {8, 16, 24, 32, 40};
            String[] s = {"share_type", "room_id", "anchor_id", "platform", "video_id"};
            // Boxed Integer zeros match the uint32 fields.
            Object[] o = {0, 0, 0, 0, 0};
            __fieldMap__ = initFieldMap(i, s, o, ShareInfoReq.class);
        }
    }

    /**
     * Carries a numeric result code alongside the URL.
     */
    public static final class ShareInfoRsp extends MessageMicro<ShareInfoRsp> {
        /**
         * optional uint32 result = 1;   -- 错误码
         */
        public final PBUInt32Field result = PBField.initUInt32(0);
        /**
         * optional string share_url = 2;
         */
        public final PBStringField share_url = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int SHARE_URL_FIELD_NUMBER = 2;

        static {
            // 8 is result as field 1, varint. 18 = 2 × 8 + 2 marks share_url as field 2 with wire
            // type 2, the length-delimited type used for strings.
            int[] i = {8, 18};
            String[] s = {"result", "share_url"};
            Object[] o = {0, ""};
            __fieldMap__ = initFieldMap(i, s, o, ShareInfoRsp.class);
        }
    }

    /**
     * The two user identifiers are 64-bit while the room fields are 32-bit.
     */
    public static final class ShareBroadCastMsg extends MessageMicro<ShareBroadCastMsg> {
        /**
         * optional uint64 operated_uin = 1;
         */
        public final PBUInt64Field operated_uin = PBField.initUInt64(0);
        /**
         * optional uint64 operator_uin = 2;
         */
        public final PBUInt64Field operator_uin = PBField.initUInt64(0);
        /**
         *optional uint32 operation_type = 3;
         */
        public final PBUInt32Field operation_type = PBField.initUInt32(0);

        public final PBUInt32Field room_id = PBField.initUInt32(0);

        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);

        public final PBStringField operator_nick = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__;

        public static final int OPERATED_UIN_FIELD_NUMBER = 1;

        public static final int OPERATOR_UIN_FIELD_NUMBER = 2;

        public static final int OPERATION_TYPE_FIELD_NUMBER = 3;

        public static final int ROOM_ID_FIELD_NUMBER = 4;

        public static final int SUB_ROOM_ID_FIELD_NUMBER = 5;

        public static final int OPERATOR_NICK_FIELD_NUMBER = 6;


        static {
            // Fields 1–5 are varints (8 through 40), and 50 = 6 × 8 + 2 is the length-delimited
            // string operator_nick.
            int[] i = {8, 16, 24, 32, 40, 50};
            String[] s = {"operated_uin", "operator_uin", "operation_type", "room_id", "sub_room_id", "operator_nick"};
            // The first two defaults are long literals (0l) because operated_uin and operator_uin
            // are uint64 fields. The next three are Integer 0 and the last is the empty string.
            Object[] o = {0l, 0l, 0, 0, 0, ""};
            __fieldMap__ = initFieldMap(i, s, o, ShareBroadCastMsg.class);
        }
    }
}
