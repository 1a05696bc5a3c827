/*
 * Declares a single-package download exchange. UpdateDownloadRequest names the client by app
 * version, os and language, plus a numeric bid and a package id. UpdateDownloadResponse returns a
 * return code, a message and one Info message describing the package by bid, package id,
 * signature, content, resource type and patch flag. Here bid is a plain uint32 rather than the
 * enum used in the other config messages, so it defaults to 0 instead of 1000.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBConfigUpdateDownload {

    public static final class Info extends MessageMicro<Info> {
        public static final int BID_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 4;
        public static final int IS_PATCH_FIELD_NUMBER = 6;
        public static final int PACKAGE_ID_FIELD_NUMBER = 2;
        public static final int RESOURCE_TYPE_FIELD_NUMBER = 5;
        public static final int SIGNATURE_FIELD_NUMBER = 3;
        /**
         * The six fields use tags 8 to 48. bid (8), resource_type (40) and is_patch (48) are
         * varints, and package_id, signature and content (18, 26, 34) are strings. resource_type
         * defaults to 1 to match its initEnum.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40, 48}, new String[]{"bid", "package_id", "signature", "content", "resource_type", "is_patch"}, new Object[]{Integer.valueOf(0), "", "", "", Integer.valueOf(1), Boolean.valueOf(false)}, Info.class);
        public final PBUInt32Field bid = PBField.initUInt32(0);
        public final PBStringField content = PBField.initString("");
        public final PBBoolField is_patch = PBField.initBool(false);
        public final PBStringField package_id = PBField.initString("");
        public final PBEnumField resource_type = PBField.initEnum(1);
        public final PBStringField signature = PBField.initString("");

    }

    public static final class UpdateDownloadRequest extends MessageMicro<UpdateDownloadRequest> {
        public static final int APP_VERSION_FIELD_NUMBER = 1;
        public static final int BID_FIELD_NUMBER = 4;
        public static final int LANGUAGE_FIELD_NUMBER = 3;
        public static final int OS_FIELD_NUMBER = 2;
        public static final int PACKAGE_ID_FIELD_NUMBER = 5;
        /**
         * bid at field 4 is a varint (tag 32) and package_id at field 5 is a string (tag 42); os
         * still defaults to the enum value 401.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32, 42}, new String[]{"app_version", "os", "language", "bid", "package_id"}, new Object[]{"", Integer.valueOf(401), "", Integer.valueOf(0), ""}, UpdateDownloadRequest.class);
        public final PBUInt32Field bid = PBField.initUInt32(0);
        public final PBStringField app_version = PBField.initString("");
        public final PBEnumField os = PBField.initEnum(401);
        public final PBStringField language = PBField.initString("");
        public final PBStringField package_id = PBField.initString("");

    }

    public static final class UpdateDownloadResponse extends MessageMicro<UpdateDownloadResponse> {
        public static final int INFO_FIELD_NUMBER = 101;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 810}, new String[]{"ret", "msg", "info"}, new Object[]{Integer.valueOf(0), "", null}, UpdateDownloadResponse.class);
        public final PBStringField msg = PBField.initString("");
        public final PBUInt32Field ret = PBField.initUInt32(0);
        /**
         * info is a single embedded message, not a repeated list, so it is a non-final field
         * holding a fresh Info instance while its map default stays null; field 101 with wire type
         * 2 gives tag 810.
         */
        public Info info = new Info();

    }
}
