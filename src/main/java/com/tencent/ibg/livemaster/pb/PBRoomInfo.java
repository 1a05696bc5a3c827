/*
 * Declares two room messages: a live-state record with ids, 64-bit times and a status, and a
 * key-value attribute whose value travels as raw bytes. Each is a MessageMicro whose __fieldMap__
 * links every public field to its wire tag and default value.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Room state and room attributes.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBRoomInfo {

    /**
     * video_id, starttime and endtime are 64-bit varints.
     */
    public static final class RoomLiveState extends MessageMicro<RoomLiveState> {
        public static final int USER_ID_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 3;
        public static final int STARTTIME_FIELD_NUMBER = 4;
        public static final int ENDTIME_FIELD_NUMBER = 5;
        public static final int STATUS_FIELD_NUMBER = 6;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt64Field video_id = PBField.initUInt64(0L);
        public final PBUInt64Field starttime = PBField.initUInt64(0L);
        public final PBUInt64Field endtime = PBField.initUInt64(0L);
        public final PBUInt32Field status = PBField.initUInt32(0);
        /**
         * All six fields are varints, so each tag is the field number times 8: user_id at 1 gives
         * 8 and status at 6 gives 48. The defaults array holds Long values in the three
         * PBUInt64Field slots and ints in the rest, matching each field's type in the same
         * position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48}, new String[]{"user_id", "roomid", "video_id", "starttime", "endtime", "status"}, new Object[]{0, 0, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), 0}, RoomLiveState.class);
    }

    /**
     * One attribute of a room: tid names it, str_value holds its UTF-8 bytes.
     */
    public static final class Profile_attrInfo extends MessageMicro<Profile_attrInfo> {
        public static final int TID_FIELD_NUMBER = 1;
        public static final int STR_VALUE_FIELD_NUMBER = 2;
        public final PBUInt32Field tid = PBField.initUInt32(0);
        public final PBBytesField str_value = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * str_value is field 2 of wire type 2, so its tag is (2<<3)|2 = 18; its default is the
         * empty ByteStringMicro, not a string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"tid", "str_value"}, new Object[]{0, ByteStringMicro.EMPTY}, Profile_attrInfo.class);
    }
}
