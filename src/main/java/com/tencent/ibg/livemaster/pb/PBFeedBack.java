package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * User feedback sent from the settings page. ret is 0 when the server took it.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBFeedBack {

    public static final class FeedbackReq extends MessageMicro<FeedbackReq> {
        public static final int CONTENT_FIELD_NUMBER = 1;
        public static final int EMAIL_FIELD_NUMBER = 2;
        public final PBStringField content = PBField.initString("");
        public final PBStringField email = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"content", "email"}, new Object[]{"", ""}, FeedbackReq.class);
    }

    public static final class FeedbackRsp extends MessageMicro<FeedbackRsp> {
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, FeedbackRsp.class);
    }
}
