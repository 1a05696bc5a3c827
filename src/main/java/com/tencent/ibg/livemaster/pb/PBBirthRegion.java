/*
 * Defines the messages for reading a user's birth region, listing the regions that may be chosen,
 * and setting one. Each request carries a 32-bit userid at field 1, and SetBirthRegionReq also
 * carries the chosen region string. Each response starts with a 32-bit result at field 1, followed
 * by either one region or a repeated list of them at field 2. The static field map lists tag, name
 * and default in parallel arrays, and the public fields hold the values.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;

public final class PBBirthRegion {
    public static final class SetBirthRegionRsp extends MessageMicro<SetBirthRegionRsp> {

        public static final int RESULT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8},
                new java.lang.String[]{"result"},
                new java.lang.Object[]{Integer.valueOf(0)},
                SetBirthRegionRsp.class);
        public final com.tencent.mobileqq.pb.PBUInt32Field result = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class SetBirthRegionReq extends MessageMicro<SetBirthRegionReq> {

        public static final int REGION_FIELD_NUMBER = 2;
        public static final int USERID_FIELD_NUMBER = 1;
        /**
         * userid is field 1 with a varint, tag 8. region is field 2, a length-delimited string
         * with tag 2<<3|2 = 18, defaulting to the empty string like the field below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new java.lang.String[]{"userid", "region"},
                new java.lang.Object[]{Integer.valueOf(0), ""},
                SetBirthRegionReq.class);
        public final com.tencent.mobileqq.pb.PBStringField region = com.tencent.mobileqq.pb.PBField.initString("");
        public final com.tencent.mobileqq.pb.PBUInt32Field userid = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class GetBirthRegionOptionalListRsp extends
            MessageMicro<GetBirthRegionOptionalListRsp> {

        public static final int REGIONLIST_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * regionlist is repeated, but its map entry looks like a single string: tag 18 (field 2,
         * length-delimited) with default "". Each string element is written under that same tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new java.lang.String[]{"result", "regionlist"},
                new java.lang.Object[]{Integer.valueOf(0), ""},
                GetBirthRegionOptionalListRsp.class);
        /**
         * A repeated string field built from PBStringField's repeat helper, so the response can
         * carry any number of region names, including none.
         */
        public final com.tencent.mobileqq.pb.PBRepeatField<String> regionlist =
                com.tencent.mobileqq.pb.PBField.initRepeat(com.tencent.mobileqq.pb.PBStringField.__repeatHelper__);
        public final com.tencent.mobileqq.pb.PBUInt32Field result = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class GetBirthRegionOptionalListReq extends
            MessageMicro<GetBirthRegionOptionalListReq> {

        public static final int USERID_FIELD_NUMBER = 1;
        /**
         * Same layout as GetBirthRegionReq: one 32-bit userid at field 1, tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8}, new java.lang.String[]{"userid"},
                new java.lang.Object[]{Integer.valueOf(0)},
                GetBirthRegionOptionalListReq.class);
        public final com.tencent.mobileqq.pb.PBUInt32Field userid = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class GetBirthRegionRsp extends MessageMicro<GetBirthRegionRsp> {

        public static final int REGION_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * result is field 1 (varint, tag 8) and region is field 2 (string, tag 18). This response
         * holds a single region, whereas the optional-list response holds a repeated one under the
         * same field number.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18},
                new java.lang.String[]{"result", "region"},
                new java.lang.Object[]{Integer.valueOf(0), ""},
                GetBirthRegionRsp.class);
        public final com.tencent.mobileqq.pb.PBStringField region = com.tencent.mobileqq.pb.PBField.initString("");
        public final com.tencent.mobileqq.pb.PBUInt32Field result = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class GetBirthRegionReq extends MessageMicro<GetBirthRegionReq> {

        public static final int USERID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8}, new java.lang.String[]{"userid"},
                new java.lang.Object[]{Integer.valueOf(0)},
                GetBirthRegionReq.class);
        public final com.tencent.mobileqq.pb.PBUInt32Field userid = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }
}
