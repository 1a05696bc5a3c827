/*
 * Defines the request and response for inviting a user to a multi-user live room; the request is a
 * flat list of scalar fields, and the response holds only a nested PBRetCommon.RetInfo at field 1.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBMultiRoomInvite {
    public static final class MultiLiveRoomInviteRsp extends MessageMicro<MultiLiveRoomInviteRsp> {
        public static final int RETINFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"retInfo"}, new Object[]{null}, MultiLiveRoomInviteRsp.class);
        /**
         * Starts as an empty RetInfo instance, while its map default at tag 10 is null.
         */
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
    }

    public static final class MultiLiveRoomInviteReq extends MessageMicro<MultiLiveRoomInviteReq> {
        public static final int GROUP_ID_FIELD_NUMBER = 6;
        public static final int IS_PRIVATE_FIELD_NUMBER = 3;
        public static final int RECEIVE_UIN_FIELD_NUMBER = 2;
        public static final int ROOM_ID_FIELD_NUMBER = 4;
        public static final int SEND_UIN_FIELD_NUMBER = 1;
        public static final int SIGN_FIELD_NUMBER = 5;
        public static final int TYPE_FIELD_NUMBER = 7;
        /**
         * is_private is a bool sent as a varint, tag 24 = (3 << 3) | 0, with default false. sign
         * is the only string, tag 42 = (5 << 3) | 2; the other five fields are uint32 varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42, 48, 56}, new String[]{"send_uin", "receive_uin", "is_private", "room_id", "sign", "group_id", "type"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), false, Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0)}, MultiLiveRoomInviteReq.class);
        public final PBUInt32Field send_uin = PBField.initUInt32(0);
        public final PBUInt32Field receive_uin = PBField.initUInt32(0);
        public final PBBoolField is_private = PBField.initBool(false);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBStringField sign = PBField.initString("");
        public final PBUInt32Field group_id = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
    }
}
