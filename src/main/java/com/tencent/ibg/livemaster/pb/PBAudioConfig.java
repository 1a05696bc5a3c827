/*
 * Holds the request and response messages for fetching a configuration file by name, built on the
 * MessageMicro protobuf runtime. Each nested class pairs a static field map, which ties wire tags
 * to field names and defaults, with one public field object per entry, and callers set or read
 * those objects around encoding and decoding. The response repeats the request's config_file_name,
 * config_file_md5sum, uin and uuid fields, and adds a 32-bit result and the file bytes in
 * config_file.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;

public final class PBAudioConfig {
    public static final class GetConfFileByNameReq extends MessageMicro<GetConfFileByNameReq> {

        public static final int CONFIG_FILE_MD5SUM_FIELD_NUMBER = 2;
        public static final int CONFIG_FILE_NAME_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 3;
        public static final int UUID_FIELD_NUMBER = 4;
        /**
         * The three arrays are parallel: index i gives the wire tag, the name of a public field
         * declared below and its default. Each tag is the field number shifted left three bits,
         * ORed with the wire type. So config_file_name (field 1, length-delimited type 2) gives
         * 1<<3|2 = 10, and uin (field 3, varint type 0) gives 3<<3|0 = 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 34},
                new java.lang.String[]{"config_file_name", "config_file_md5sum", "uin", "uuid"},
                new java.lang.Object[]{com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        Long.valueOf(0L),
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY},
                GetConfFileByNameReq.class);
        public final com.tencent.mobileqq.pb.PBBytesField config_file_name =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBBytesField config_file_md5sum =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBUInt64Field uin = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBBytesField uuid =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
    }

    public static final class GetConfFileByNameResp extends MessageMicro<GetConfFileByNameResp> {

        public static final int CONFIG_FILE_FIELD_NUMBER = 5;
        public static final int CONFIG_FILE_MD5SUM_FIELD_NUMBER = 6;
        public static final int CONFIG_FILE_NAME_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 3;
        public static final int UUID_FIELD_NUMBER = 4;
        /**
         * Entries here run in field-number order, while the Java fields below are in alphabetical
         * order, so the name string links each entry to its field, not position. config_file is
         * field 5 with bytes, so its tag is 5<<3|2 = 42. result is field 2 with a varint, so its
         * tag is 2<<3|0 = 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 34, 42, 50},
                new java.lang.String[]{"config_file_name", "result", "uin", "uuid", "config_file", "config_file_md5sum"},
                new java.lang.Object[]{com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        Integer.valueOf(0),
                        Long.valueOf(0L),
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY},
                GetConfFileByNameResp.class);
        public final com.tencent.mobileqq.pb.PBBytesField config_file =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBBytesField config_file_md5sum =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBBytesField config_file_name =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        /**
         * result is an unsigned 32-bit varint that starts at 0, matching the Integer default in
         * the map above.
         */
        public final com.tencent.mobileqq.pb.PBUInt32Field result = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt64Field uin = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBBytesField uuid =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
    }
}
