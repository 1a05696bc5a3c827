/*
 * Protobuf message classes on the MessageMicro runtime: a status pair and a sixteen-field header.
 * Each class declares its field numbers as constants, a static field map that lines up wire tags,
 * field names and default values by index, and one public PB field object per map entry, named as
 * in the map.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Common {
    public static final class CommonResp extends MessageMicro<CommonResp> {
        public static final int IRET_FIELD_NUMBER = 1;
        public static final int SERR_FIELD_NUMBER = 2;
        /**
         * Tags follow the protobuf rule (field number << 3) | wire type: 8 is field 1 as a varint
         * (iRet), and 18 is field 2 as a length-delimited string (sErr).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"iRet", "sErr"}, new Object[]{Integer.valueOf(0), ""}, CommonResp.class);
        public final PBInt32Field iRet = PBField.initInt32(0);
        public final PBStringField sErr = PBField.initString("");
    }

    public static final class Header extends MessageMicro<Header> {
        /**
         * The constants are listed by name, while the field map lists fields by number, for
         * example ISID is 2 and INETTYPE is 16.
         */
        public static final int ICHID_FIELD_NUMBER = 11;
        public static final int ICV_FIELD_NUMBER = 3;
        public static final int IMCC_FIELD_NUMBER = 6;
        public static final int IMNC_FIELD_NUMBER = 7;
        public static final int INETTYPE_FIELD_NUMBER = 16;
        public static final int ISID_FIELD_NUMBER = 2;
        public static final int IUID_FIELD_NUMBER = 1;
        public static final int IUSERTYPE_FIELD_NUMBER = 13;
        public static final int IWMID_FIELD_NUMBER = 10;
        public static final int SBACKENDCOUNTRY_FIELD_NUMBER = 12;
        public static final int SCOUNTRY_FIELD_NUMBER = 8;
        public static final int SLANG_FIELD_NUMBER = 9;
        public static final int SOPENUDID_FIELD_NUMBER = 5;
        public static final int SOSVER_FIELD_NUMBER = 14;
        public static final int SPHONETYPE_FIELD_NUMBER = 4;
        public static final int SSKEY_FIELD_NUMBER = 15;
        /**
         * Tags run from 10 (field 1, iUid, length-delimited) to 128 (field 16, iNetType, varint).
         * Each default matches its field kind: "" for strings, 0 for the 32-bit fields and 0L for
         * iWmid, the only 64-bit field. Adding a field means inserting a tag, a name and a default
         * at the same position in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 50, 58, 66, 74, 80, 90, 98, 104, 114, 122, 128}, new String[]{"iUid", "iSid", "iCv", "sPhoneType", "sOpenUdid", "iMcc", "iMnc", "sCountry", "sLang", "iWmid", "iChid", "sBackendCountry", "iUserType", "sOsVer", "sSkey", "iNetType"}, new Object[]{"", "", 0, "", "", "", "", "", "", 0L, "", "", 0, "", "", 0}, Header.class);
        /**
         * Despite the i prefix, iUid, iSid, iMcc, iMnc and iChid are string fields, as their
         * length-delimited tags and "" defaults show.
         */
        public final PBStringField iUid = PBField.initString("");
        public final PBStringField iSid = PBField.initString("");
        public final PBUInt32Field iCv = PBField.initUInt32(0);
        public final PBStringField sPhoneType = PBField.initString("");
        public final PBStringField sOpenUdid = PBField.initString("");
        public final PBStringField iMcc = PBField.initString("");
        public final PBStringField iMnc = PBField.initString("");
        public final PBStringField sCountry = PBField.initString("");
        public final PBStringField sLang = PBField.initString("");
        public final PBUInt64Field iWmid = PBField.initUInt64(0);
        public final PBStringField iChid = PBField.initString("");
        public final PBStringField sBackendCountry = PBField.initString("");
        public final PBUInt32Field iUserType = PBField.initUInt32(0);
        public final PBStringField sOsVer = PBField.initString("");
        public final PBStringField sSkey = PBField.initString("");
        public final PBUInt32Field iNetType = PBField.initUInt32(0);
    }
}
