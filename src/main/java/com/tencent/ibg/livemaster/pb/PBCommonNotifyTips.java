/*
 * Declares the request and response protobuf messages for a common notify-tips exchange. The
 * request carries a business id, a user id, a language and an extra string. The response carries a
 * return code, tips text, an action string and a show time. Each class registers its wire layout
 * once in a static field map, while the per-instance PB fields hold the values, so both must list
 * the same fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBCommonNotifyTips {
    public static final class CommonNotifyTipsReq extends MessageMicro<com.tencent.ibg.livemaster.pb.PBCommonNotifyTips.CommonNotifyTipsReq> {
        public static final int BIZID_FIELD_NUMBER = 1;
        public static final int EXTRA_FIELD_NUMBER = 4;
        public static final int LANG_FIELD_NUMBER = 3;
        public static final int USER_ID_FIELD_NUMBER = 2;
        /**
         * Tags are (field number << 3) | wire type: 10 is field 1 length-delimited, 16 is field 2
         * varint, and 26 and 34 are fields 3 and 4 length-delimited; the names and defaults line
         * up with the tags index by index.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34}, new String[]{"bizid", "user_id", "lang", "extra"}, new Object[]{"", Integer.valueOf(0), "", ""}, com.tencent.ibg.livemaster.pb.PBCommonNotifyTips.CommonNotifyTipsReq.class);
        public final PBStringField bizid = PBField.initString("");
        public final PBStringField extra = PBField.initString("");
        public final PBStringField lang = PBField.initString("");
        public final PBUInt32Field user_id = PBField.initUInt32(0);
    }

    public static final class CommonNotifyTipsRsp extends MessageMicro<com.tencent.ibg.livemaster.pb.PBCommonNotifyTips.CommonNotifyTipsRsp> {
        public static final int ACTION_FIELD_NUMBER = 3;
        public static final int RET_FIELD_NUMBER = 1;
        public static final int SHOW_TIME_FIELD_NUMBER = 4;
        public static final int TIPS_FIELD_NUMBER = 2;
        /**
         * Here 8 and 32 encode fields 1 and 4 as varints, and 18 and 26 encode fields 2 and 3 as
         * length-delimited strings.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"ret", "tips", "action", "show_time"}, new Object[]{Integer.valueOf(0), "", "", Integer.valueOf(0)}, com.tencent.ibg.livemaster.pb.PBCommonNotifyTips.CommonNotifyTipsRsp.class);
        public final PBStringField action = PBField.initString("");
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBUInt32Field show_time = PBField.initUInt32(0);
        public final PBStringField tips = PBField.initString("");
    }
}
