/*
 * Declares the messages for a download-info exchange. UpdateDownloadRequest identifies the client
 * by app version, an os enum, language, a bid enum and a target version. UpdateDownloadResponse
 * returns a status code, a message, an app version and a repeated list of Info entries, each
 * pairing a url with a verify code. Info is reached only through the response's repeated field.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBConfigDownLoad {
    public static final class Info extends MessageMicro<Info> {
        public static final int URL_FIELD_NUMBER = 1;
        public static final int VERIFY_CODE_FIELD_NUMBER = 2;
        /**
         * Both fields are strings, so tags 10 and 18 are fields 1 and 2 with wire type 2.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"url", "verify_code"}, new Object[]{"", ""}, Info.class);
        public final PBStringField url = PBField.initString("");
        public final PBStringField verify_code = PBField.initString("");
    }

    public static final class UpdateDownloadRequest extends MessageMicro<UpdateDownloadRequest> {
        public static final int APP_VERSION_FIELD_NUMBER = 1;
        public static final int BID_FIELD_NUMBER = 101;
        public static final int LANGUAGE_FIELD_NUMBER = 3;
        public static final int OS_FIELD_NUMBER = 2;
        public static final int TARGET_VERSION_FIELD_NUMBER = 102;
        /**
         * Field numbers 101 and 102 give tag 808 (101 << 3, varint enum) and tag 818 (102 << 3 |
         * 2, string). The defaults 401 and 1000 listed here match the initEnum values of os and
         * bid below and must be kept in step if either changes.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 808, 818}, new String[]{"app_version", "os", "language", "bid", "target_version"}, new Object[]{"", Integer.valueOf(401), "", Integer.valueOf(1000), ""}, UpdateDownloadRequest.class);
        public final PBEnumField bid = PBField.initEnum(1000);
        public final PBStringField app_version = PBField.initString("");
        public final PBEnumField os = PBField.initEnum(401);
        public final PBStringField language = PBField.initString("");
        public final PBStringField target_version = PBField.initString("");

    }

    public static final class UpdateDownloadResponse extends MessageMicro<UpdateDownloadResponse> {
        public static final int APP_VERSION_FIELD_NUMBER = 3;
        public static final int INFO_FIELD_NUMBER = 4;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * The repeated info field has a null default and tag 34 (field 4, length-delimited), which
         * carries each Info entry as an embedded message.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"ret", "msg", "app_version", "info"}, new Object[]{Integer.valueOf(0), "", "", null}, UpdateDownloadResponse.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBStringField msg = PBField.initString("");
        public final PBStringField app_version = PBField.initString("");
        public final PBRepeatMessageField<Info> info = PBField.initRepeatMessage(Info.class);

    }
}
