package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * A member of a live room as the room lists and member ranks carry it.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBRoomElement {

    /**
     * head_key is UTF-8 bytes (tag 18).
     */
    public static final class RoomMember extends MessageMicro<RoomMember> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int HEAD_KEY_FIELD_NUMBER = 2;
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uin", "head_key"}, new Object[]{0, ByteStringMicro.EMPTY}, RoomMember.class);
    }
}
