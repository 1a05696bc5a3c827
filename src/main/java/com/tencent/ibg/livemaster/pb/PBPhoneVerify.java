package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Phone verification: asking for a code and binding a phone number to an account.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBPhoneVerify {

    public static final class phoneverifyreq extends MessageMicro<phoneverifyreq> {
        public static final int COUNTRY_FIELD_NUMBER = 1;
        public static final int PHONE_FIELD_NUMBER = 2;
        public static final int CLIENTTYPE_FIELD_NUMBER = 3;
        public final PBStringField country = PBField.initString("");
        public final PBStringField phone = PBField.initString("");
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"country", "phone", "clienttype"}, new Object[]{"", "", 0}, phoneverifyreq.class);
    }

    /**
     * uin is 64-bit; phone holds the country code and number joined.
     */
    public static final class BindPhoneReq extends MessageMicro<BindPhoneReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int PHONE_FIELD_NUMBER = 2;
        public static final int CAPTHA_FIELD_NUMBER = 3;
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField phone = PBField.initString("");
        public final PBStringField captha = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uin", "phone", "captha"}, new Object[]{Long.valueOf(0L), "", ""}, BindPhoneReq.class);
    }

    public static final class BindPhoneRsp extends MessageMicro<BindPhoneRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, BindPhoneRsp.class);
    }
}
