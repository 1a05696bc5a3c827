/*
 * Declares the two protobuf messages of an activity exchange for the MessageMicro runtime.
 * ActivityReq sends one unsigned 64-bit value, and ActivityRsp returns two unsigned 64-bit values
 * and three strings. In each class a static FieldMap tells the base class how wire tags map onto
 * the public PBField members, and those members hold the values.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBActivity {
    public static final class ActivityReq extends MessageMicro<ActivityReq> {
        public static final int UINT64_LAST_UPDATE_FIELD_NUMBER = 1;

        /**
         * Tag 8 is (field 1 << 3) | wire type 0, a varint, which agrees with
         * UINT64_LAST_UPDATE_FIELD_NUMBER.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8}, new String[] {"uint64_last_update"}, new Object[] {Long.valueOf(0L)}, ActivityReq.class);

        public final PBUInt64Field uint64_last_update = PBField.initUInt64(0L);
    }

    public static final class ActivityRsp extends MessageMicro<ActivityRsp> {
        public static final int ACTIVITY_NAME_FIELD_NUMBER = 3;
        public static final int ACTIVITY_URL_FIELD_NUMBER = 4;
        public static final int RESOURCES_FIELD_NUMBER = 5;
        public static final int UINT64_END_TIME_FIELD_NUMBER = 2;
        public static final int UINT64_START_TIME_FIELD_NUMBER = 1;

        /**
         * Tags 8 and 16 are varints for fields 1 and 2. Tags 26, 34 and 42 are (3, 4, 5 << 3) | 2,
         * length-delimited, which is why those three defaults are empty strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42}, new String[] {"uint64_start_time", "uint64_end_time", "activity_name", "activity_url", "resources"}, new Object[] {Long.valueOf(0L), Long.valueOf(0L), "", "", ""}, ActivityRsp.class);

        public final PBUInt64Field uint64_start_time = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_end_time = PBField.initUInt64(0L);
        public final PBStringField activity_name = PBField.initString("");
        public final PBStringField activity_url = PBField.initString("");
        public final PBStringField resources = PBField.initString("");
    }
}
