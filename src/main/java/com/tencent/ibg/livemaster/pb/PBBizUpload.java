/*
 * Defines the messages that request and describe upload settings. The request reports the client's
 * network type, carrier, latitude, longitude and mccmnc, all as strings. The response returns a
 * RetInfo, a config id and version, a repeated list of endpoints, fragment_size, winner_speed,
 * conn_protocal and region_name. Each endpoint is a CosUploadEndPointInfo with name, domain and
 * region_name strings.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBBizUpload {

    public static final class CosUploadRsp extends MessageMicro<CosUploadRsp> {
        public static final int CONFIG_ID_FIELD_NUMBER = 2;
        public static final int CONFIG_VERSION_FIELD_NUMBER = 3;
        public static final int CONN_PROTOCAL_FIELD_NUMBER = 7;
        public static final int ENDPOINTS_FIELD_NUMBER = 4;
        public static final int FRAGMENT_SIZE_FIELD_NUMBER = 5;
        public static final int REGION_NAME_FIELD_NUMBER = 8;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int WINNER_SPEED_FIELD_NUMBER = 6;
        /**
         * The defaults column holds null for the two message fields (ret_info and endpoints), ""
         * for the strings and autoboxed 0 for the 32-bit varints, index by index with the names.
         * Tags follow field<<3|type: config_version is 3<<3|0 = 24, endpoints is 4<<3|2 = 34 and
         * region_name is 8<<3|2 = 66.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 34, 40, 48, 58, 66},
                new java.lang.String[]{"ret_info", "config_id", "config_version", "endpoints",
                        "fragment_size", "winner_speed", "conn_protocal", "region_name"},
                new java.lang.Object[]{null, "", 0, null, 0, 0, "", ""},
                PBBizUpload.CosUploadRsp.class);

        public final PBStringField config_id = PBField.initString("");
        public final PBUInt32Field config_version = PBField.initUInt32(0);
        /**
         * A repeated embedded message that starts empty; each endpoint is written under tag 34.
         */
        public final PBRepeatMessageField<PBBizUpload.CosUploadEndPointInfo> endpoints = PBField.initRepeatMessage(
                PBBizUpload.CosUploadEndPointInfo.class);
        public final PBUInt32Field fragment_size = PBField.initUInt32(0);
        public final PBStringField conn_protocal = PBField.initString("");
        public final PBStringField region_name = PBField.initString("");
        public final PBUInt32Field winner_speed = PBField.initUInt32(0);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }


    public static final class CosUploadReq extends MessageMicro<CosUploadReq> {
        public static final int CARRIER_FIELD_NUMBER = 2;
        /**
         * CMD and SUBCMD do not appear in the field map below, so they are not encoded as fields
         * of this message.
         */
        public static final int CMD = 57448;
        public static final int LATITUDE_FIELD_NUMBER = 3;
        public static final int LONGITUDE_FIELD_NUMBER = 4;
        public static final int MCCMNC_FIELD_NUMBER = 5;
        public static final int NETWORK_TYPE_FIELD_NUMBER = 1;
        public static final int SUBCMD = 129;
        /**
         * All five fields are strings, including latitude and longitude, so every tag has wire
         * type 2. For example, network_type is 1<<3|2 = 10 and mccmnc is 5<<3|2 = 42.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 42},
                new java.lang.String[]{"network_type", "carrier", "latitude", "longitude", "mccmnc"},
                new java.lang.Object[]{"", "", "", "", ""},
                PBBizUpload.CosUploadReq.class);

        public final PBStringField carrier = PBField.initString("");
        public final PBStringField latitude = PBField.initString("");
        public final PBStringField longitude = PBField.initString("");
        public final PBStringField mccmnc = PBField.initString("");
        public final PBStringField network_type = PBField.initString("");
    }

    public static final class CosUploadEndPointInfo extends MessageMicro<CosUploadEndPointInfo> {
        public static final int DOMAIN_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int REGION_NAME_FIELD_NUMBER = 3;
        /**
         * name, domain and region_name are strings at fields 1 to 3, with tags 10, 18 and 26, and
         * each defaults to "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26},
                new java.lang.String[]{"name", "domain", "region_name"},
                new java.lang.Object[]{"", "", ""},
                PBBizUpload.CosUploadEndPointInfo.class);

        public final PBStringField domain = PBField.initString("");
        public final PBStringField name = PBField.initString("");
        public final PBStringField region_name = PBField.initString("");
    }
}
