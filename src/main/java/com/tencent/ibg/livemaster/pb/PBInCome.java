/*
 * Defines two request/response pairs. GetUserIncomeReq sends a version string and GetUserIncomeRsp
 * returns two 32-bit values. GetUserAuthInfoReq has no fields, and GetUserAuthInfoRsp returns an
 * error code, three status values and a phone number string. Each message's __fieldMap__ pairs
 * wire tags with field names and defaults by position.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBInCome
{

    @SuppressWarnings("serial")
    public static final class GetUserIncomeReq extends MessageMicro<GetUserIncomeReq>
    {

        public static final int VERSION_FIELD_NUMBER = 1;

        public final PBStringField version = PBField.initString("");

        /**
         * Tag 10 is field 1 with wire type 2, because strings are length-delimited: (1 << 3) | 2 =
         * 10.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
            10 }, new String[] {
            "version" }, new Object[] {
            "" }, GetUserIncomeReq.class);
    }

    @SuppressWarnings("serial")
    public static final class GetUserIncomeRsp extends MessageMicro<GetUserIncomeRsp>
    {

        public static final int INCOME_FIELD_NUMBER = 1;
        public static final int ISOPEN_FIELD_NUMBER = 2;

        public final PBUInt32Field income = PBField.initUInt32(0);
        public final PBUInt32Field isOpen = PBField.initUInt32(0);

        /**
         * Both fields are varints, so field 1 gives tag 8 and field 2 gives tag 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] {
            "income", "isOpen" }, new Object[] {
            0, 0 }, GetUserIncomeRsp.class);
    }


    @SuppressWarnings("serial")
    public static final class GetUserAuthInfoReq extends MessageMicro<GetUserAuthInfoReq>
    {
        /**
         * The empty arrays give a message with no fields, so an instance serializes to zero bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {}, new String[] {}, new Object[] {}, GetUserAuthInfoReq.class);
    }

    @SuppressWarnings("serial")
    public static final class GetUserAuthInfoRsp extends MessageMicro<GetUserAuthInfoRsp>
    {
        public static final int ERRCODE_FIELD_NUMBER = 1;
        public static final int PHONEAUTHSTATUS_FIELD_NUMBER = 2;
        public static final int WEIBOAUTHSTATUS_FIELD_NUMBER = 3;
        public static final int IDCARDAUTHSTATUS_FIELD_NUMBER = 4;
        public static final int PHONENUM_FIELD_NUMBER = 5;

        public final PBUInt32Field errCode = PBField.initUInt32(0);
        public final PBUInt32Field phoneAuthStatus = PBField.initUInt32(0);
        public final PBUInt32Field weiboAuthStatus = PBField.initUInt32(0);
        public final PBUInt32Field idcardAuthStatus = PBField.initUInt32(0);
        public final PBStringField phoneNum = PBField.initString("");

        /**
         * Fields 1 to 4 are varints (tags 8, 16, 24, 32). Field 5 is a string, so its tag is (5 <<
         * 3) | 2 = 42 rather than 40.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {
            8, 16, 24, 32, 42 },
            new String[] {
                "errCode", "phoneAuthStatus", "weiboAuthStatus", "idcardAuthStatus", "phoneNum" },
            new Object[] {
                0, 0, 0, 0, "" },
            GetUserAuthInfoRsp.class);
    }

}
