/*
 * Messages on MessageMicro that describe servers through numeric fields. A result pairs an enum
 * type with a list of server entries and a list of ports. Each server entry holds ip, idc, status
 * and a repeated rsip. A simpler item holds inner and external addresses and a repeated port.
 * Addresses and ports are unsigned 32-bit fields rather than strings.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBAccessComm {
    public static final class InfSvrResult extends MessageMicro<InfSvrResult> {
        public static final int INF_PORT_FIELD_NUMBER = 3;
        public static final int INF_SVR_FIELD_NUMBER = 2;
        public static final int INF_TYPE_FIELD_NUMBER = 1;
        /**
         * Defaults here are boxed with Integer.valueOf(0) where other classes write a literal 0,
         * and both give an Integer; inf_svr's default is null because it is a repeated message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"inf_type", "inf_svr", "inf_port"}, new Object[]{Integer.valueOf(0), null, Integer.valueOf(0)}, InfSvrResult.class);
        public final PBEnumField inf_type = PBField.initEnum(0);
        public final PBRepeatMessageField<InterfaceSvr> inf_svr = PBField.initRepeatMessage(InterfaceSvr.class);
        /**
         * Tag 24 (field 3, varint) means each port value appears on the wire as a separate field-3
         * entry.
         */
        public final PBRepeatField<Integer> inf_port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class InterfaceSvr extends MessageMicro<InterfaceSvr> {
        public static final int IDC_FIELD_NUMBER = 2;
        public static final int IP_FIELD_NUMBER = 1;
        public static final int RSIP_FIELD_NUMBER = 4;
        public static final int STATUS_FIELD_NUMBER = 3;
        /**
         * All four tags are varints (8, 16, 24 and 32 for fields 1 to 4), including rsip, which is
         * repeated.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"ip", "idc", "status", "rsip"}, new Object[]{0, 0, 0, 0}, InterfaceSvr.class);
        public final PBUInt32Field ip = PBField.initUInt32(0);
        public final PBUInt32Field idc = PBField.initUInt32(0);
        public final PBUInt32Field status = PBField.initUInt32(0);
        public final PBRepeatField<Integer> rsip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }

    public static final class SvrInfoItem extends MessageMicro<SvrInfoItem> {
        public static final int EXT_IP_FIELD_NUMBER = 2;
        public static final int INNER_IP_FIELD_NUMBER = 1;
        public static final int PORT_FIELD_NUMBER = 3;
        /**
         * Uses the same tags as InterfaceSvr's first three fields, but field 3 here is the
         * repeated port list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"inner_ip", "ext_ip", "port"}, new Object[]{0, 0, 0}, SvrInfoItem.class);
        public final PBUInt32Field inner_ip = PBField.initUInt32(0);
        public final PBUInt32Field ext_ip = PBField.initUInt32(0);
        public final PBRepeatField<Integer> port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
}
