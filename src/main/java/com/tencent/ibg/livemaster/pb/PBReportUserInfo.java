/*
 * Holds the protobuf pair for reporting a user's client details. ReportUserInfoReq carries a
 * numeric user id plus client type and app language strings, and ReportUserInfoRsp returns a
 * numeric ret code with an error message string; both are registered through
 * MessageMicro.initFieldMap.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBReportUserInfo {

    public static final class ReportUserInfoReq extends MessageMicro<ReportUserInfoReq> {
        public static final int APP_LANG_FIELD_NUMBER = 3;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int USER_ID_FIELD_NUMBER = 1;
        /**
         * user_id is a varint under tag 8, and the two strings are length-delimited under tags 18
         * and 26, matching field numbers 2 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"user_id", "client_type", "app_lang"}, new Object[]{0, "", ""}, ReportUserInfoReq.class);
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBStringField client_type = PBField.initString("");
        public final PBStringField app_lang = PBField.initString("");
    }

    public static final class ReportUserInfoRsp extends MessageMicro<ReportUserInfoRsp> {
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Tag 8 is field 1 encoded as a varint, and tag 18 is field 2 encoded as a
         * length-delimited string (2*8+2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"ret", "err_msg"}, new Object[]{0, ""}, ReportUserInfoRsp.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
    }
}
