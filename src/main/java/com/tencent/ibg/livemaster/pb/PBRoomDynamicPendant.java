/*
 * Declares the request and response messages for fetching a room's dynamic pendant, on the
 * mobileqq micro protobuf runtime. The request carries two uint32 ids, and the response nests a
 * PBRetCommon.RetInfo and a RoomDynamicPendantInfo, which in turn nests PendantUI, a group of five
 * strings. In each class's field map the wire tags, names and defaults line up by index with the
 * public fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRoomDynamicPendant {

    public static final class GetRoomDynamicPendantInfoReq extends MessageMicro<GetRoomDynamicPendantInfoReq> {
        /**
         * Both ids are uint32 varints: anchor_id is field 1 (tag 8) and room_id is field 2 (tag
         * 16).
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"anchor_id", "room_id"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, GetRoomDynamicPendantInfoReq.class);
        public static final int ANCHOR_ID_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    public static final class GetRoomDynamicPendantInfoResp extends MessageMicro<GetRoomDynamicPendantInfoResp> {
        /**
         * Both fields are nested messages, so both tags use wire type 2 (10 = 1*8+2, 18 = 2*8+2)
         * and both defaults are null.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "info"}, new Object[]{null, null}, GetRoomDynamicPendantInfoResp.class);
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int INFO_FIELD_NUMBER = 2;
        /**
         * These nested fields are non-final and start as fresh empty instances, so they are
         * non-null before any decode.
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public RoomDynamicPendantInfo info = new RoomDynamicPendantInfo();
    }

    public static final class RoomDynamicPendantInfo extends MessageMicro<RoomDynamicPendantInfo> {
        /**
         * activity_id (10) and action (42) are strings, ui_config (18) is a nested PendantUI with
         * a null default, and anchor_rank (24) and score (32) are varints.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 32, 42}, new String[]{"activity_id", "ui_config", "anchor_rank", "score", "action"}, new Object[]{"", null, Integer.valueOf(0), Integer.valueOf(0), ""}, RoomDynamicPendantInfo.class);
        public static final int ACTIVITY_ID_FIELD_NUMBER = 1;
        public static final int UI_CONFIG_FIELD_NUMBER = 2;
        public static final int ANCHOR_RANK_FIELD_NUMBER = 3;
        public static final int SCORE_FIELD_NUMBER = 4;
        public static final int ACTION_FIELD_NUMBER = 5;
        public final PBStringField activity_id = PBField.initString("");
        public PendantUI ui_config = new PendantUI();
        public final PBUInt32Field anchor_rank = PBField.initUInt32(0);
        public final PBUInt32Field score = PBField.initUInt32(0);
        public final PBStringField action = PBField.initString("");
    }

    public static final class PendantUI extends MessageMicro<PendantUI> {
        /**
         * All five fields are strings at tags 10 to 42 in steps of eight; each uses wire type 2
         * and defaults to the empty string.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 26, 34, 42}, new String[]{"background_img", "background_img_glow", "score_icon", "score_color", "rank_color"}, new Object[]{"", "", "", "", ""}, PendantUI.class);
        public static final int BACKGROUND_IMG_FIELD_NUMBER = 1;
        public static final int BACKGROUND_IMG_GLOW_FIELD_NUMBER = 2;
        public static final int SCORE_ICON_FIELD_NUMBER = 3;
        public static final int SCORE_COLOR_FIELD_NUMBER = 4;
        public static final int RANK_COLOR_FIELD_NUMBER = 5;
        public final PBStringField background_img = PBField.initString("");
        public final PBStringField background_img_glow = PBField.initString("");
        public final PBStringField score_icon = PBField.initString("");
        public final PBStringField score_color = PBField.initString("");
        public final PBStringField rank_color = PBField.initString("");
    }

}
