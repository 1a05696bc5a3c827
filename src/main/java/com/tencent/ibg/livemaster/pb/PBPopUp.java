/*
 * Declares the popup request and response messages. The request sends a single uint32 item_ts. The
 * response pairs a uint32 result with a nested PopUpInfoRspParam holding a logo string, an item_ts
 * and a jump_action string. item_ts is field 1 in the request but field 2 inside the param
 * message.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**弹窗
 */
public final class PBPopUp {

    /**弹窗网络信息请求
     */
    public static final class GetPopUpInfoReq extends MessageMicro<GetPopUpInfoReq> {

        public static final int ITEM_TS_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"item_ts"}, new Object[]{0}, GetPopUpInfoReq.class);
        public final PBUInt32Field item_ts = PBField.initUInt32(0);
    }

    /**弹窗网络信息应答
     */
    public static final class GetPopUpInfoRsp extends MessageMicro<GetPopUpInfoRsp> {

        public static final int PARAM_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Tag 8 makes result field 1 as a varint, and tag 18 makes param field 2,
         * length-delimited. param defaults to null because it is a nested message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "param"}, new Object[]{0, null}, GetPopUpInfoRsp.class);
        public PopUpInfoRspParam param = new PopUpInfoRspParam();
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    /**弹窗网络信息应答参数
     */
    public static final class PopUpInfoRspParam extends MessageMicro<PopUpInfoRspParam> {

        public static final int ITEM_TS_FIELD_NUMBER = 2;
        public static final int JUMP_ACTION_FIELD_NUMBER = 3;
        public static final int LOGO_FIELD_NUMBER = 1;
        /**
         * Tags 10, 16 and 26 map logo, item_ts and jump_action to fields 1 to 3. The two strings
         * use wire type 2, and the uint32 uses wire type 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"logo", "item_ts", "jump_action"}, new Object[]{"", Integer.valueOf(0), ""}, PopUpInfoRspParam.class);
        public final PBUInt32Field item_ts = PBField.initUInt32(0);
        public final PBStringField jump_action = PBField.initString("");
        public final PBStringField logo = PBField.initString("");
    }
}
