package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;

/**
 * Request and response heads of the login exchange. They carry no fields of their own yet,
 * so an unset head is not written.
 */
public final class PBMsgHead {

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{}, new String[]{}, new Object[]{}, PbReqMsgHead.class);
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{}, new String[]{}, new Object[]{}, PbRspMsgHead.class);
    }
}
