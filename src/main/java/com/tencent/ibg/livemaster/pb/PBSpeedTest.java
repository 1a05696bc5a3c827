package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Asks for the RTMP address that the upload speed test pushes to.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBSpeedTest {

    public static final class GetSpeedTestRtmpUrlReq extends MessageMicro<GetSpeedTestRtmpUrlReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{}, new String[]{}, new Object[]{}, GetSpeedTestRtmpUrlReq.class);
    }

    public static final class GetSpeedTestRtmpUrlRsp extends MessageMicro<GetSpeedTestRtmpUrlRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int URL_FIELD_NUMBER = 2;
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField url = PBField.initString("");
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "url"}, new Object[]{0, ""}, GetSpeedTestRtmpUrlRsp.class);
    }
}
