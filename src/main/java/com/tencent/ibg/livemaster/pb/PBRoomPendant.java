/*
 * Protobuf messages for fetching a live room's pendant decorations: a request with room id, anchor
 * uid and room title, and a response with a result code, a polling interval and a repeated list of
 * pendant entries. Each nested class declares its fields as PBField members with defaults and
 * lists them in a static field map, which the MessageMicro base uses to encode and decode the
 * message.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;

public final class PBRoomPendant {

    // 装扮信息
    public final static class RoomPendantInfo extends MessageMicro<RoomPendantInfo> {
        // 装饰id
        public final static int PENDANT_ID_FIELD_NUMBER = 1;
        // 装饰图片地址
        public final static int PENDANT_IMG_KEY_FIELD_NUMBER = 2;
        // 动作名
        public final static int PENDANT_ACTION_FIELD_NUMBER = 3;

        public final com.tencent.mobileqq.pb.PBStringField pendant_id = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField pendant_img_key = PBField.initString("");
        public final com.tencent.mobileqq.pb.PBStringField pendant_action = PBField.initString("");

        /**
         * Each tag is the field number shifted left by three plus the wire type, so 10, 18 and 26
         * are fields 1 to 3 as length-delimited (type 2) strings; the tag, name and default arrays
         * pair up by position and must stay aligned.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"pendant_id", "pendant_img_key", "pendant_action"}, new Object[]{"", "", ""}, RoomPendantInfo.class);
    }

    // 获取直播间装扮 Resp
    public final static class GetRoomPendantInfoResp extends MessageMicro<GetRoomPendantInfoResp> {
        // 结果
        public final static int RESULT_FIELD_NUMBER = 1;
        // 拉取周期
        public final static int TIME_INTERVAL_FIELD_NUMBER = 2;
        // 装饰列表信息
        public final static int INFO_LIST_FIELD_NUMBER = 3;

        public final com.tencent.mobileqq.pb.PBUInt32Field result = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field time_interval = PBField.initUInt32(0);
        /**
         * Each list element decodes into its own RoomPendantInfo, and this field's default in the
         * field map is null rather than an empty value.
         */
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<PBRoomPendant.RoomPendantInfo> info_list = PBField.initRepeatMessage(PBRoomPendant.RoomPendantInfo.class);

        /**
         * 8 and 16 are fields 1 and 2 as varints (1<<3|0 and 2<<3|0), while 26 marks info_list as
         * length-delimited field 3 (3<<3|2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "time_interval", "info_list"}, new Object[]{0, 0, null}, GetRoomPendantInfoResp.class);
    }

    // 获取直播间装扮 Req
    public final static class GetRoomPendantInfoReq extends MessageMicro<GetRoomPendantInfoReq> {
        // 房间id
        public final static int ROOM_ID_FIELD_NUMBER = 1;
        // 主播uid
        public final static int ANCHOR_ID_FIELD_NUMBER = 2;
        // 直播间标题
        public final static int ROOM_TITLE_FIELD_NUMBER = 3;

        public final com.tencent.mobileqq.pb.PBUInt32Field room_id = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field anchor_id = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBStringField room_title = PBField.initString("");

        /**
         * room_title is the only length-delimited field here (3<<3|2 = 26); the two ids are
         * varints defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"room_id", "anchor_id", "room_title"}, new Object[]{0, 0, ""}, GetRoomPendantInfoReq.class);
    }

}
