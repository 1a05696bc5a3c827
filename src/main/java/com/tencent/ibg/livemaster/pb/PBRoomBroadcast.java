/*
 * Declares a single protobuf message, UserFollowBroadcastInfo, on the mobileqq micro protobuf
 * runtime; its static field map pairs wire tags, names and defaults by index with the public
 * fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBRoomBroadcast {

    public static final class UserFollowBroadcastInfo extends MessageMicro<UserFollowBroadcastInfo> {
        /**
         * operator_uin and operated_uin are uint64, so their defaults are Long 0L rather than
         * Integer. Tags 8 to 40 are varints, and 50 (6*8+2) is the length-delimited operator_nick
         * string.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 50}, new String[]{"operator_uin", "operated_uin", "operation", "room_id", "sub_room_id", "operator_nick"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ""}, UserFollowBroadcastInfo.class);
        public static final int OPERATOR_UIN_FIELD_NUMBER = 1;
        public static final int OPERATED_UIN_FIELD_NUMBER = 2;
        public static final int OPERATION_FIELD_NUMBER = 3;
        public static final int ROOM_ID_FIELD_NUMBER = 4;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 5;
        public static final int OPERATOR_NICK_FIELD_NUMBER = 6;
        public final PBUInt64Field operator_uin = PBField.initUInt64(0L);
        public final PBUInt64Field operated_uin = PBField.initUInt64(0L);
        public final PBUInt32Field operation = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBStringField operator_nick = PBField.initString("");
    }

}
