/*
 * Defines the protobuf request and response for sending a tagged JSON log message. The request
 * exposes CMD and SUBCMD constants alongside its tag and json_msg strings, and the response
 * carries only a RetInfo.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PBSlogStack {

    public static final class LogStackReq extends MessageMicro<LogStackReq> {
        /**
         * Command and subcommand identifiers are declared on the request type itself and are not
         * part of the encoded field map.
         */
        public static final int CMD = 53249;

        public static final int SUBCMD = 1;

        public static final int TAG_FIELD_NUMBER = 1;

        public static final int JSON_MSG_FIELD_NUMBER = 2;

        public LogStackReq() {
        }

        /**
         * Both fields are length-delimited strings: tag is field 1 (10) and json_msg is field 2
         * (18).
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"tag", "json_msg"}, new Object[]{"", ""}, LogStackReq.class);

        public final PBStringField tag = PBField.initString("");

        public final PBStringField json_msg = PBField.initString("");

    }


    public static final class LogStackRsp extends MessageMicro<LogStackRsp> {
        public static final int RET_INFO_FIELD_NUMBER = 1;

        public LogStackRsp() {
        }

        /**
         * ret_info is a nested message at tag 10 with a null default entry, and its field is
         * constructed eagerly.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, LogStackRsp.class);

        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    }


}
