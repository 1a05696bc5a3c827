/*
 * Declares protobuf messages for a keyword lookup that returns users and rooms. FindReq carries
 * only a keyword. FindRsp answers with a RetInfo, a repeated UserInfo list and a repeated RoomInfo
 * list, each list followed by a uint32 flag. LoadMoreReq adds a list type, page id and per-page
 * count to fetch further entries, and LoadMoreRsp returns them with the same RetInfo, UserInfo and
 * RoomInfo types. All encoding goes through the MessageMicro field maps, whose tag, name and
 * default arrays must stay aligned with the declared fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiteFind {

    public static final class FindReq extends MessageMicro<FindReq> {
        public static final int STRING_KEYWORD_FIELD_NUMBER = 1;
        /**
         * One length-delimited string: tag 10 = (1<<3)|2, default empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"string_keyword"}, new Object[]{""}, FindReq.class);
        public final PBStringField string_keyword = PBField.initString("");
    }

    public static final class FindRsp extends MessageMicro<FindRsp> {
        public static final int MSG_RETINFO_FIELD_NUMBER = 1;
        public static final int RPT_ROOMS_FIELD_NUMBER = 4;
        public static final int RPT_USERS_FIELD_NUMBER = 2;
        public static final int UINT32_ROOM_HAS_MORE_FIELD_NUMBER = 5;
        public static final int UINT32_USER_HAS_MORE_FIELD_NUMBER = 3;
        /**
         * Repeated messages use wire type 2 like single embedded ones, so rpt_users is 18 =
         * (2<<3)|2 and rpt_rooms is 34 = (4<<3)|2. Their defaults are null. The field numbers
         * interleave: users take 2 and 3, rooms take 4 and 5.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40}, new String[]{"msg_retinfo", "rpt_users", "uint32_user_has_more", "rpt_rooms", "uint32_room_has_more"}, new Object[]{null, null, 0, null, 0}, FindRsp.class);
        public RetInfo msg_retinfo = new RetInfo();
        /**
         * The repeat field is built from the element class and is final, so entries go into this
         * one list object rather than reassigning the field.
         */
        public final PBRepeatMessageField<UserInfo> rpt_users = PBField.initRepeatMessage(UserInfo.class);
        public final PBUInt32Field uint32_user_has_more = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoomInfo> rpt_rooms = PBField.initRepeatMessage(RoomInfo.class);
        public final PBUInt32Field uint32_room_has_more = PBField.initUInt32(0);
    }

    public static final class LoadMoreReq extends MessageMicro<LoadMoreReq> {
        public static final int STRING_KEYWORD_FIELD_NUMBER = 1;
        public static final int UINT32_LIST_TYPE_FIELD_NUMBER = 2;
        public static final int UINT32_NUM_PER_PAGE_FIELD_NUMBER = 4;
        public static final int UINT32_PAGE_ID_FIELD_NUMBER = 3;
        /**
         * The name array follows field numbers, not the constant order above. uint32_page_id (3,
         * tag 24) therefore precedes uint32_num_per_page (4, tag 32).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"string_keyword", "uint32_list_type", "uint32_page_id", "uint32_num_per_page"}, new Object[]{"", 0, 0, 0}, LoadMoreReq.class);
        public final PBStringField string_keyword = PBField.initString("");
        public final PBUInt32Field uint32_list_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_page_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_num_per_page = PBField.initUInt32(0);
    }

    public static final class LoadMoreRsp extends MessageMicro<LoadMoreRsp> {
        public static final int ISEND_FIELD_NUMBER = 5;
        public static final int MSG_RETINFO_FIELD_NUMBER = 1;
        public static final int RPT_ROOMS_FIELD_NUMBER = 4;
        public static final int RPT_USERS_FIELD_NUMBER = 3;
        public static final int UINT32_LIST_TYPE_FIELD_NUMBER = 2;
        /**
         * Here rpt_users is field 3 (tag 26) and rpt_rooms field 4 (tag 34), whereas FindRsp
         * numbers rpt_users 2. The Java types match, but the same bytes land in different fields
         * in the two responses. isend is varint 40 = (5<<3)|0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40}, new String[]{"msg_retinfo", "uint32_list_type", "rpt_users", "rpt_rooms", "isend"}, new Object[]{null, 0, null, null, 0}, LoadMoreRsp.class);
        public RetInfo msg_retinfo = new RetInfo();
        public final PBUInt32Field uint32_list_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserInfo> rpt_users = PBField.initRepeatMessage(UserInfo.class);
        public final PBRepeatMessageField<RoomInfo> rpt_rooms = PBField.initRepeatMessage(RoomInfo.class);
        public final PBUInt32Field isend = PBField.initUInt32(0);
    }

    public static final class RetInfo extends MessageMicro<RetInfo> {
        public static final int STRING_ERR_INFO_FIELD_NUMBER = 2;
        public static final int UINT32_ERR_CODE_FIELD_NUMBER = 1;
        /**
         * The varint error code is field 1 (tag 8) and the string is field 2 (tag 18 = (2<<3)|2).
         * The defaults are 0 and an empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_err_code", "string_err_info"}, new Object[]{0, ""}, RetInfo.class);
        public final PBUInt32Field uint32_err_code = PBField.initUInt32(0);
        public final PBStringField string_err_info = PBField.initString("");
    }

    public static final class RoomInfo extends MessageMicro<RoomInfo> {
        public static final int STRING_ID_FIELD_NUMBER = 2;
        public static final int STRING_IMG_URL_FIELD_NUMBER = 1;
        public static final int STRING_LOCATION_FIELD_NUMBER = 5;
        public static final int STRING_NAME_FIELD_NUMBER = 3;
        public static final int STRING_USER_NICKNAME_FIELD_NUMBER = 4;
        public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 6;
        /**
         * Five strings with tags 10 through 42, stepping by 8 with wire type 2, then one varint,
         * 48 = (6<<3)|0. Field numbers follow name order, while the constants above are sorted by
         * name.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 48}, new String[]{"string_img_url", "string_id", "string_name", "string_user_nickname", "string_location", "uint32_watch_count"}, new Object[]{"", "", "", "", "", 0}, RoomInfo.class);
        public final PBStringField string_img_url = PBField.initString("");
        public final PBStringField string_id = PBField.initString("");
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_user_nickname = PBField.initString("");
        public final PBStringField string_location = PBField.initString("");
        public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
    }

    public static final class UserInfo extends MessageMicro<UserInfo> {
        public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 1;
        public static final int STRING_ID_FIELD_NUMBER = 3;
        public static final int STRING_NICKNAME_FIELD_NUMBER = 2;
        public static final int STRING_QIANMING_FIELD_NUMBER = 4;
        public static final int UINT32_FOLLOW_FIELD_NUMBER = 7;
        public static final int UINT32_GENDER_FIELD_NUMBER = 5;
        public static final int UINT32_LIVING_FIELD_NUMBER = 6;
        /**
         * Four strings (tags 10, 18, 26, 34) are followed by three varints (40, 48, 56), which are
         * fields 5, 6 and 7.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 48, 56}, new String[]{"string_head_img_url", "string_nickname", "string_id", "string_qianming", "uint32_gender", "uint32_living", "uint32_follow"}, new Object[]{"", "", "", "", 0, 0, 0}, UserInfo.class);
        public final PBStringField string_head_img_url = PBField.initString("");
        public final PBStringField string_nickname = PBField.initString("");
        public final PBStringField string_id = PBField.initString("");
        public final PBStringField string_qianming = PBField.initString("");
        public final PBUInt32Field uint32_gender = PBField.initUInt32(0);
        public final PBUInt32Field uint32_living = PBField.initUInt32(0);
        public final PBUInt32Field uint32_follow = PBField.initUInt32(0);
    }
}
