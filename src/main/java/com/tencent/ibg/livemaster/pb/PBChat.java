/*
 * Defines the request for sending a chat message to a room and its response. The request has a
 * room id, a sender uin, the message as bytes and one optional uin to mention. The response
 * carries only a RetInfo result.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBChat {

    public static final class SendRoomChatReq extends MessageMicro<SendRoomChatReq> {
        /**
         * CMD and SUBCMD are plain constants and are not listed in the field map, so they are
         * never encoded inside this message.
         */
        public static final int CMD = 65042;
        /**
         * msg is tag 26 = 3<<3|2 and holds bytes rather than a string, so the text encoding is
         * left to whoever fills it in; at_uin is the varint tag 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"roomid", "uin", "msg", "at_uin"}, new Object[]{0, 0, ByteStringMicro.EMPTY, 0}, SendRoomChatReq.class);
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int SUBCMD = 1;
        public static final int AT_UIN_FIELD_NUMBER = 4;

        public static final int MSG_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 2;
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * A single uint32, so one message can mention at most one uin.
         */
        public final PBUInt32Field at_uin = PBField.initUInt32(0);

    }

    public static final class SendRoomChatRsp extends MessageMicro<SendRoomChatRsp> {
        /**
         * The only field is the nested RetInfo at 10 = 1<<3|2, whose default is null in the map.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"ret_info"}, new Object[]{null}, SendRoomChatRsp.class);
        public static final int RET_INFO_FIELD_NUMBER = 1;

        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

    }
}
