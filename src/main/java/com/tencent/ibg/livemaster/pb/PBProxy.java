/*
 * Declares the proxy channel's messages: a keep-alive hello, its reply with a result code, and a
 * kick-off notice with an error code, a uin and a byte-string message. Each class is a
 * MessageMicro whose public fields hold the values and whose static __fieldMap__ ties each field
 * name to its wire tag and default.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Messages of the proxy channel: the keep-alive hello and the kick-off notice.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBProxy {

    /**
     * uin here is a 32-bit varint, unlike the 64-bit uin of BindPhoneReq, so a value above
     * 4294967295 cannot be carried.
     */
    public static final class SHelloReq extends MessageMicro<SHelloReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{0}, SHelloReq.class);
    }

    public static final class SHelloRsp extends MessageMicro<SHelloRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public final PBUInt32Field result = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{0}, SHelloRsp.class);
    }

    /**
     * notifymsg is UTF-8 bytes (tag 26).
     */
    public static final class SLoginKickOffInform extends MessageMicro<SLoginKickOffInform> {
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int NOTIFYMSG_FIELD_NUMBER = 3;
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField notifymsg = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * err_code and uin are varints at fields 1 and 2, giving tags (1<<3)|0 = 8 and (2<<3)|0 =
         * 16; the three arrays are parallel, so names and defaults must stay in tag order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"err_code", "uin", "notifymsg"}, new Object[]{0, 0, ByteStringMicro.EMPTY}, SLoginKickOffInform.class);
    }
}
