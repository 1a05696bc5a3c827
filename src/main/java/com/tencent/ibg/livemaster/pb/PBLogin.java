/*
 * Declares the protobuf message classes for login, logout and verify exchanges, each built on
 * MessageMicro. Every class pairs public field holders with a static __fieldMap__ whose parallel
 * arrays list, in the same order, the wire tag, the field name and the default of each field. A
 * tag is the field number shifted left three bits plus the wire type, so 8 is field 1 as a varint
 * and 18 is field 2 length-delimited. SLoginRsp embeds SLoginForbiddenInfo as a nested message.
 * Its default in the map is null, while the Java field starts as an empty instance.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLogin {
    /**
     * Carries only checkver, a uint32 at field 1; its tag 8 is (1 << 3) | 0, a varint.
     */
    public static final class SVerifyReq extends MessageMicro<SVerifyReq> {
        public static final int CHECKVER_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"checkver"}, new Object[]{Integer.valueOf(0)}, SVerifyReq.class);
        public final PBUInt32Field checkver = PBField.initUInt32(0);
    }

    public static final class SLogoutRsp extends MessageMicro<SLogoutRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{Integer.valueOf(0)}, SLogoutRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class SLogoutReq extends MessageMicro<SLogoutReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{Integer.valueOf(0)}, SLogoutReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
    }

    /**
     * Nested inside SLoginRsp as field 13. The strings deviceid and forbid_login_reason use wire
     * type 2, giving tags 18 and 50 = (6 << 3) | 2. The four uint32 fields use type 0; for example
     * forbid_login_leftsec at field 5 has tag 40.
     */
    public static final class SLoginForbiddenInfo extends MessageMicro<SLoginForbiddenInfo> {
        public static final int DEVICEID_FIELD_NUMBER = 2;
        public static final int FORBID_LOGIN_ENDTIME_FIELD_NUMBER = 4;
        public static final int FORBID_LOGIN_LEFTSEC_FIELD_NUMBER = 5;
        public static final int FORBID_LOGIN_REASON_FIELD_NUMBER = 6;
        public static final int PUNISH_CHANNEL_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * The three arrays must stay the same length and order; defaults are Integer 0 for uint32
         * fields and the empty string for string fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 50}, new String[]{"uin", "deviceid", "punish_channel", "forbid_login_endtime", "forbid_login_leftsec", "forbid_login_reason"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ""}, SLoginForbiddenInfo.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBStringField deviceid = PBField.initString("");
        public final PBUInt32Field punish_channel = PBField.initUInt32(0);
        public final PBUInt32Field forbid_login_endtime = PBField.initUInt32(0);
        public final PBUInt32Field forbid_login_leftsec = PBField.initUInt32(0);
        public final PBStringField forbid_login_reason = PBField.initString("");
    }

    /**
     * Fields are numbered 1 to 14 with no gaps, and the map lists them in that numeric order
     * rather than the alphabetical order of the constants above.
     */
    public static final class SLoginRsp extends MessageMicro<SLoginRsp> {
        public static final int CHECKVER_FIELD_NUMBER = 14;
        public static final int ERRCODE_FIELD_NUMBER = 12;
        public static final int ERRMSG_FIELD_NUMBER = 9;
        public static final int FLAG_FIELD_NUMBER = 10;
        public static final int FORBIDDENINFO_FIELD_NUMBER = 13;
        public static final int GTKEY_FIELD_NUMBER = 8;
        public static final int HEADKEY_FIELD_NUMBER = 11;
        public static final int HEADLOGO_FIELD_NUMBER = 7;
        public static final int HEADTIMESTAMP_FIELD_NUMBER = 6;
        public static final int HELLOTIME_FIELD_NUMBER = 5;
        public static final int NICKNAME_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 3;
        public static final int SEX_FIELD_NUMBER = 4;
        /**
         * Tag examples: errMsg at field 9 as a string gives (9 << 3) | 2 = 74, forbiddeninfo at
         * field 13 gives 106, and checkver at field 14 gives 112. The map default for the nested
         * forbiddeninfo is null, unlike the ByteStringMicro.EMPTY used for the three bytes fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 58, 66, 74, 80, 90, 96, 106, 112}, new String[]{"result", "nickname", "score", "sex", "hellotime", "headtimestamp", "headlogo", "gtkey", "errMsg", "flag", "headkey", "errcode", "forbiddeninfo", "checkver"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, "", Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), null, Integer.valueOf(0)}, SLoginRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField nickname = PBField.initString("");
        public final PBUInt32Field score = PBField.initUInt32(0);
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBUInt32Field hellotime = PBField.initUInt32(0);
        public final PBUInt32Field headtimestamp = PBField.initUInt32(0);
        public final PBBytesField headlogo = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField gtkey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField errMsg = PBField.initString("");
        public final PBUInt32Field flag = PBField.initUInt32(0);
        public final PBBytesField headkey = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field errcode = PBField.initUInt32(0);
        /**
         * Not final, unlike the scalar holders, so the nested message can be replaced as a whole;
         * it starts as an empty SLoginForbiddenInfo rather than null.
         */
        public SLoginForbiddenInfo forbiddeninfo = new SLoginForbiddenInfo();
        public final PBUInt32Field checkver = PBField.initUInt32(0);
    }

    public static final class SLoginReq extends MessageMicro<SLoginReq> {
        public static final int MACHINECODE_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * machinecode is raw bytes, not a string, so tag 18 carries length-delimited bytes with
         * ByteStringMicro.EMPTY as the default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uin", "machinecode"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, SLoginReq.class);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField machinecode = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Holds ret, errMsg and checkver at fields 1 to 3. checkver is field 3 here (tag 24), field 1
     * in SVerifyReq and field 14 in SLoginRsp, so its number must be taken from the message it
     * belongs to.
     */
    public static final class SVerifyRsp extends MessageMicro<SVerifyRsp> {
        public static final int CHECKVER_FIELD_NUMBER = 3;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"ret", "errMsg", "checkver"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0)}, SVerifyRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField errMsg = PBField.initString("");
        public final PBUInt32Field checkver = PBField.initUInt32(0);
    }
}
