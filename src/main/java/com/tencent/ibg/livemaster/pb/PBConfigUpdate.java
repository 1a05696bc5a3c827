/*
 * Declares a version-check exchange covering several modules at once. UpdateCheckRequest sends app
 * version, os, language and a repeated list of ReqModule entries, each pairing a bid enum with
 * that module's current version. UpdateCheckResponse answers with a status code, a message, an app
 * version and a repeated list of ResModule entries giving each bid's target version and an
 * is_update flag. The module types are nested inside the message that carries them, so the request
 * and the response each have their own.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBConfigUpdate {
    public static final class UpdateCheckRequest extends MessageMicro<UpdateCheckRequest> {
        public static final int APP_VERSION_FIELD_NUMBER = 1;
        public static final int LANGUAGE_FIELD_NUMBER = 3;
        public static final int MODULE_FIELD_NUMBER = 101;
        public static final int OS_FIELD_NUMBER = 2;
        /**
         * Tag 810 is field 101 with wire type 2, used for the repeated embedded ReqModule
         * messages; the 401 default must match the initEnum value of os.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 810}, new String[]{"app_version", "os", "language", "module"}, new Object[]{"", Integer.valueOf(401), "", null}, UpdateCheckRequest.class);
        public final PBStringField app_version = PBField.initString("");
        public final PBStringField language = PBField.initString("");
        public final PBRepeatMessageField<PBConfigUpdate.UpdateCheckRequest.ReqModule> module = PBField.initRepeatMessage(PBConfigUpdate.UpdateCheckRequest.ReqModule.class);
        public final PBEnumField os = PBField.initEnum(401);

        public static final class ReqModule extends MessageMicro<PBConfigUpdate.UpdateCheckRequest.ReqModule> {
            public static final int BID_FIELD_NUMBER = 1;
            public static final int CURRENT_VERSION_FIELD_NUMBER = 2;
            /**
             * bid is an enum written as a varint (tag 8), with default 1000 matching its initEnum
             * below; current_version is a string at tag 18.
             */
            static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"bid", "current_version"}, new Object[]{Integer.valueOf(1000), ""}, PBConfigUpdate.UpdateCheckRequest.ReqModule.class);
            public final PBEnumField bid = PBField.initEnum(1000);
            public final PBStringField current_version = PBField.initString("");
        }
    }

    public static final class UpdateCheckResponse extends MessageMicro<UpdateCheckResponse> {
        public static final int APP_VERSION_FIELD_NUMBER = 3;
        public static final int MODULE_FIELD_NUMBER = 101;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * ret is a varint at tag 8, msg and app_version are strings at 18 and 26, and module is
         * the repeated message list at 810 with a null default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 810}, new String[]{"ret", "msg", "app_version", "module"}, new Object[]{Integer.valueOf(0), "", "", null}, PBConfigUpdate.UpdateCheckResponse.class);
        public final PBStringField app_version = PBField.initString("");
        public final PBStringField msg = PBField.initString("");
        public final PBRepeatMessageField<PBConfigUpdate.UpdateCheckResponse.ResModule> module = PBField.initRepeatMessage(PBConfigUpdate.UpdateCheckResponse.ResModule.class);
        public final PBUInt32Field ret = PBField.initUInt32(0);

        public static final class ResModule extends MessageMicro<PBConfigUpdate.UpdateCheckResponse.ResModule> {
            public static final int BID_FIELD_NUMBER = 1;
            public static final int IS_UPDATE_FIELD_NUMBER = 3;
            public static final int TARGET_VERSION_FIELD_NUMBER = 2;
            /**
             * is_update is a bool encoded as a varint, so field 3 gives tag 24 (3 << 3 | 0); its
             * default false matches initBool below.
             */
            static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"bid", "target_version", "is_update"}, new Object[]{Integer.valueOf(1000), "", Boolean.valueOf(false)}, PBConfigUpdate.UpdateCheckResponse.ResModule.class);
            public final PBEnumField bid = PBField.initEnum(1000);
            public final PBBoolField is_update = PBField.initBool(false);
            public final PBStringField target_version = PBField.initString("");
        }
    }
}
