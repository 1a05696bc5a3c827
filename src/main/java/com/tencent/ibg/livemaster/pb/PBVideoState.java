package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The broadcast that a room's video state changed, pushed on the proxy channel.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBVideoState {

    /**
     * CloseDescription is UTF-8 bytes (tag 34).
     */
    public static final class RoomVideoStateBroadcast extends MessageMicro<RoomVideoStateBroadcast> {
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int OPERTYPE_FIELD_NUMBER = 2;
        public static final int CLOSETYPE_FIELD_NUMBER = 3;
        public static final int CLOSEDESCRIPTION_FIELD_NUMBER = 4;
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        public final PBUInt32Field OperType = PBField.initUInt32(0);
        public final PBUInt32Field CloseType = PBField.initUInt32(0);
        public final PBBytesField CloseDescription = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34}, new String[]{"RoomID", "OperType", "CloseType", "CloseDescription"}, new Object[]{0, 0, 0, ByteStringMicro.EMPTY}, RoomVideoStateBroadcast.class);
    }
}
