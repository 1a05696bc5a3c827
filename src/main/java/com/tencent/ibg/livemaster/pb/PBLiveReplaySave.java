package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Asks the server to keep the replay of a live that has just ended.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBLiveReplaySave {

    public static final class LiveReplaySaveReq extends MessageMicro<LiveReplaySaveReq> {
        public static final int ROOMID_FIELD_NUMBER = 1;
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"roomid"}, new Object[]{0}, LiveReplaySaveReq.class);
    }

    public static final class LiveReplaySaveRsp extends MessageMicro<LiveReplaySaveRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, LiveReplaySaveRsp.class);
    }
}
