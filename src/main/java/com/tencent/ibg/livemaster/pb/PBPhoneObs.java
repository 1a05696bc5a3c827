/*
 * Declares four protobuf messages built on MessageMicro for starting and finishing a phone OBS
 * session. The start request carries only a uin, and the start response returns ret_info plus url,
 * key and session strings. The finish request's only field is a session string, the same kind of
 * value the start response returns. The finish response carries only ret_info. Each class keeps a
 * static field map that ties wire tags to its Java field names and defaults.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBPhoneObs {

    public static final class PhoneObsStartReq extends MessageMicro<PhoneObsStartReq> {

        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * Tag 8 is field number 1 shifted left by three, OR wire type 0 (varint), which fits the
         * uint32 uin; its default is 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{0}, PhoneObsStartReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
    }

    public static final class PhoneObsStartRsp extends MessageMicro<PhoneObsStartRsp> {

        public static final int KEY_FIELD_NUMBER = 3;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int SESSION_FIELD_NUMBER = 4;
        public static final int URL_FIELD_NUMBER = 2;
        /**
         * The parallel arrays run in field-number order: tags 10, 18, 26 and 34 are fields 1 to 4,
         * each with wire type 2 (length-delimited). The nested ret_info message has a null
         * default, and the three strings default to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"ret_info", "url", "key", "session"}, new Object[]{null, "", "", ""}, PhoneObsStartRsp.class);
        public final PBStringField key = PBField.initString("");
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBStringField session = PBField.initString("");
        public final PBStringField url = PBField.initString("");
    }

    public static final class PhoneObsFinishLiveReq extends MessageMicro<PhoneObsFinishLiveReq> {

        public static final int SESSION_FIELD_NUMBER = 1;
        /**
         * Tag 10 is field 1 with wire type 2, because session is a string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"session"}, new Object[]{""}, PhoneObsFinishLiveReq.class);
        public final PBStringField session = PBField.initString("");
    }

    public static final class PhoneObsFinishLiveRsp extends MessageMicro<PhoneObsFinishLiveRsp> {

        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, PhoneObsFinishLiveRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }
}
