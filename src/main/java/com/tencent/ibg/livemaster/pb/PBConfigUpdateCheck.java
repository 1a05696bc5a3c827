/*
 * Declares a module update-check exchange. The request lists ReqModule entries pairing a bid enum
 * with a signature string. The response lists ResModule entries pairing a bid with a package id
 * and an is_update flag, alongside a return code and a message. Unlike the types in
 * PBConfigUpdate, the module messages here are top-level siblings. UpdateCheckResponse has no
 * app_version field, so its tags jump from 18 straight to 810.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBConfigUpdateCheck {

    public static final class ReqModule extends MessageMicro<ReqModule> {
        public static final int BID_FIELD_NUMBER = 1;
        public static final int SIGNATURE_FIELD_NUMBER = 2;
        /**
         * Tag 8 is field 1 as a varint enum and tag 18 is field 2 as a string; the default 1000
         * mirrors the initEnum value of bid.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"bid", "signature"}, new Object[]{Integer.valueOf(1000), ""}, ReqModule.class);
        public final PBEnumField bid = PBField.initEnum(1000);
        public final PBStringField signature = PBField.initString("");

    }

    public static final class ResModule extends MessageMicro<ResModule> {
        public static final int BID_FIELD_NUMBER = 1;
        public static final int IS_UPDATE_FIELD_NUMBER = 3;
        public static final int PACKAGE_ID_FIELD_NUMBER = 2;
        /**
         * package_id takes field 2 (tag 18) and is_update takes field 3 as a varint bool (tag 24).
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"bid", "package_id", "is_update"}, new Object[]{Integer.valueOf(1000), "", Boolean.valueOf(false)}, ResModule.class);
        public final PBEnumField bid = PBField.initEnum(1000);
        public final PBBoolField is_update = PBField.initBool(false);
        public final PBStringField package_id = PBField.initString("");

    }

    public static final class UpdateCheckRequest extends MessageMicro<UpdateCheckRequest> {
        public static final int APP_VERSION_FIELD_NUMBER = 1;
        public static final int LANGUAGE_FIELD_NUMBER = 3;
        public static final int MODULE_FIELD_NUMBER = 101;
        public static final int OS_FIELD_NUMBER = 2;
        /**
         * The repeated module field at field number 101 encodes to tag 810, and its map default is
         * null, as with every repeated message field in these files.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 810}, new String[]{"app_version", "os", "language", "module"}, new Object[]{"", Integer.valueOf(401), "", null}, UpdateCheckRequest.class);
        public final PBStringField app_version = PBField.initString("");
        public final PBStringField language = PBField.initString("");
        public final PBRepeatMessageField<ReqModule> module = PBField.initRepeatMessage(ReqModule.class);
        public final PBEnumField os = PBField.initEnum(401);

    }

    public static final class UpdateCheckResponse extends MessageMicro<UpdateCheckResponse> {
        public static final int MODULE_FIELD_NUMBER = 101;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Only three fields are mapped, so the tag, name and default arrays each hold three
         * entries in the same order.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 810}, new String[]{"ret", "msg", "module"}, new Object[]{Integer.valueOf(0), "", null}, UpdateCheckResponse.class);
        public final PBRepeatMessageField<ResModule> module = PBField.initRepeatMessage(ResModule.class);
        public final PBStringField msg = PBField.initString("");
        public final PBUInt32Field ret = PBField.initUInt32(0);

    }
}
