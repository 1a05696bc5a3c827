/*
 * Declares protobuf message classes: query request/response pairs keyed by an anchor uin, the
 * per-user entry types those responses carry as repeated lists, and an envelope, VIPRankProto,
 * that nests one request and one response for each of three query kinds beside a result code and
 * an echo buffer. Each class is a MessageMicro subclass whose static __fieldMap__ lists the wire
 * tag, the field name string and the default for every field in three parallel arrays, while its
 * public fields hold the values. Tags follow the protobuf rule tag = (field number << 3) | wire
 * type, so every *_FIELD_NUMBER constant equals its tag shifted right by three.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Has no members of its own; it only groups the nested message classes, which refer to one another
 * through the PBVipRank prefix.
 */
public final class PBVipRank {

    /**
     * Carries an anchor uin and a repeated list of UserVIPInfo entries, with the same layout as
     * QueryVIPRankLOLLiveRsp.
     */
    public static final class BroadcastInfoVIPRankLOL
            extends MessageMicro<BroadcastInfoVIPRankLOL> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 2;
        /**
         * Tag 8 is field 1 with wire type 0 (varint), and 18 is field 2 with wire type 2
         * (length-delimited), the type used for each embedded UserVIPInfo. The repeated field's
         * default is null because a list of messages has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0L), null}, BroadcastInfoVIPRankLOL.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<PBVipRank.UserVIPInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserVIPInfo.class);
    }

    /**
     * Same layout as BroadcastInfoVIPRankLOL, except that the list holds UserNormalVipInfo
     * entries; it matches QueryVIPRankNormalNewRsp field for field.
     */
    public static final class BroadcastInfoVIPRankNoamalNew
            extends MessageMicro<BroadcastInfoVIPRankNoamalNew> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0L), null}, BroadcastInfoVIPRankNoamalNew.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<PBVipRank.UserNormalVipInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserNormalVipInfo.class);
    }

    /**
     * Holds four unsigned 32-bit varints, all defaulting to 0; UserNormalVipInfo embeds one as its
     * field 4.
     */
    public static final class Privilege_Time_Data
            extends MessageMicro<Privilege_Time_Data> {
        public static final int PRIVILEGE_EFFECTIVE_FIELD_NUMBER = 2;
        public static final int PRIVILEGE_LEVEL_FIELD_NUMBER = 3;
        public static final int PRIVILEGE_TIME_EFFECTIVE_FIELD_NUMBER = 4;
        public static final int PRIVILEGE_TYPE_FIELD_NUMBER = 1;
        /**
         * The map follows field numbers 1 to 4 (tags 8, 16, 24, 32), not the order in which the
         * Java fields are declared below. The name strings pair each tag with its field, so they
         * must stay in step with the field names if a field is renamed.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"privilege_type", "privilege_effective", "privilege_level", "privilege_time_effective"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, Privilege_Time_Data.class);
        public final PBUInt32Field privilege_effective = PBField.initUInt32(0);
        public final PBUInt32Field privilege_level = PBField.initUInt32(0);
        public final PBUInt32Field privilege_time_effective = PBField.initUInt32(0);
        public final PBUInt32Field privilege_type = PBField.initUInt32(0);
    }

    /**
     * Here user_uin is field 1 and anchor_uin is field 2, the reverse of the query requests below,
     * where anchor_uin is field 1; VIPRankProto carries this message as field 10.
     */
    public static final class QueryUserAllConReq
            extends MessageMicro<QueryUserAllConReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int USER_UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_uin", "anchor_uin"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L)}, QueryUserAllConReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
    }

    /**
     * Repeats the two uins of QueryUserAllConReq under the same numbers and adds con_all_num as
     * field 3 (tag 24); VIPRankProto carries it as field 11.
     */
    public static final class QueryUserAllConRsp
            extends MessageMicro<QueryUserAllConRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int CON_ALL_NUM_FIELD_NUMBER = 3;
        public static final int USER_UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"user_uin", "anchor_uin", "con_all_num"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0)}, QueryUserAllConRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt32Field con_all_num = PBField.initUInt32(0);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
    }

    /**
     * A single-field request without the room ids that the LOL and normal-new requests carry;
     * VIPRankProto has no field of this type.
     */
    public static final class QueryVIPRankAllReq
            extends MessageMicro<QueryVIPRankAllReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"anchor_uin"}, new Object[]{Long.valueOf(0L)}, QueryVIPRankAllReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    }

    /**
     * Here result is a plain int32, a standard varint in which a negative value takes ten bytes,
     * whereas VIPRankProto declares its result as sint32.
     */
    public static final class QueryVIPRankAllRsp
            extends MessageMicro<QueryVIPRankAllRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 3;
        /**
         * Tag 26 is field 3, length-delimited, written once for each UserILiveVipInfo in the list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "anchor_uin", "user_vip_infos"}, new Object[]{Integer.valueOf(0), Long.valueOf(0L), null}, QueryVIPRankAllRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<PBVipRank.UserILiveVipInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserILiveVipInfo.class);
    }

    /**
     * Holds an anchor uin plus room and subroom ids as uint32 values; the layout is identical to
     * QueryVIPRankNormalNewReq, and VIPRankProto nests it as field 12.
     */
    public static final class QueryVIPRankLOLLiveReq
            extends MessageMicro<QueryVIPRankLOLLiveReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUBROOM_ID_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"anchor_uin", "room_id", "subroom_id"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0)}, QueryVIPRankLOLLiveReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
    }

    /**
     * VIPRankProto nests this as field 13; its list entries are UserVIPInfo, as in
     * BroadcastInfoVIPRankLOL.
     */
    public static final class QueryVIPRankLOLLiveRsp
            extends MessageMicro<QueryVIPRankLOLLiveRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0L), null}, QueryVIPRankLOLLiveRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<PBVipRank.UserVIPInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserVIPInfo.class);
    }

    /**
     * VIPRankProto nests this as field 14; the fields and tags are the same as in
     * QueryVIPRankLOLLiveReq.
     */
    public static final class QueryVIPRankNormalNewReq
            extends MessageMicro<QueryVIPRankNormalNewReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUBROOM_ID_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"anchor_uin", "room_id", "subroom_id"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0)}, QueryVIPRankNormalNewReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
    }

    /**
     * VIPRankProto nests this as field 15; its list entries are UserNormalVipInfo.
     */
    public static final class QueryVIPRankNormalNewRsp
            extends MessageMicro<QueryVIPRankNormalNewRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"anchor_uin", "user_vip_infos"}, new Object[]{Long.valueOf(0L), null}, QueryVIPRankNormalNewRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBRepeatMessageField<PBVipRank.UserNormalVipInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserNormalVipInfo.class);
    }

    /**
     * Same shape as QueryVIPRankAllReq, with anchor_uin as the only field; VIPRankProto has no
     * field of this type.
     */
    public static final class QueryVIPRankWeekReq
            extends MessageMicro<QueryVIPRankWeekReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"anchor_uin"}, new Object[]{Long.valueOf(0L)}, QueryVIPRankWeekReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    }

    /**
     * Same layout as QueryVIPRankAllRsp: int32 result, anchor uin, and a repeated UserILiveVipInfo
     * list at field 3.
     */
    public static final class QueryVIPRankWeekRsp
            extends MessageMicro<QueryVIPRankWeekRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"result", "anchor_uin", "user_vip_infos"}, new Object[]{Integer.valueOf(0), Long.valueOf(0L), null}, QueryVIPRankWeekRsp.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<PBVipRank.UserILiveVipInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserILiveVipInfo.class);
    }

    /**
     * The entry type for the All and Week responses and for UserILiveVipInfoStore. Field numbers 1
     * to 9 are contiguous, and flag jumps to 20.
     */
    public static final class UserILiveVipInfo
            extends MessageMicro<UserILiveVipInfo> {
        public static final int AUTHEN_ICON_FIELD_NUMBER = 8;
        public static final int AUTHEN_TEXT_FIELD_NUMBER = 9;
        public static final int AUTHEN_TYPE_FIELD_NUMBER = 7;
        public static final int CON_NUM_FIELD_NUMBER = 2;
        public static final int FLAG_FIELD_NUMBER = 20;
        public static final int HEAD_URL_FIELD_NUMBER = 4;
        public static final int QT_NAME_FIELD_NUMBER = 3;
        public static final int USER_GENDER_FIELD_NUMBER = 5;
        public static final int USER_LOG_TIME_STAMP_FIELD_NUMBER = 6;
        public static final int USER_UIN_FIELD_NUMBER = 1;
        /**
         * For flag, field 20 gives (20 << 3) | 0 = 160, which is above 127 and so needs a two-byte
         * varint tag, while the tags of fields 1 to 15 fit in one byte. The string fields (3, 4,
         * 8, 9) use wire type 2 and default to the empty string. The defaults array must stay
         * index-aligned with the tags and names.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40, 48, 56, 66, 74, 160}, new String[]{"user_uin", "con_num", "qt_name", "head_url", "user_gender", "user_log_time_stamp", "authen_type", "authen_icon", "authen_text", "flag"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L)}, UserILiveVipInfo.class);
        public final PBUInt32Field authen_type = PBField.initUInt32(0);
        public final PBStringField head_url = PBField.initString("");
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt32Field user_gender = PBField.initUInt32(0);
        public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField authen_icon = PBField.initString("");
        public final PBStringField qt_name = PBField.initString("");
        public final PBStringField authen_text = PBField.initString("");
        public final PBUInt64Field flag = PBField.initUInt64(0L);
    }

    /**
     * Wraps only a repeated UserILiveVipInfo list as field 1 (tag 10), so a whole list can be
     * encoded and decoded as a single message.
     */
    public static final class UserILiveVipInfoStore
            extends MessageMicro<UserILiveVipInfoStore> {
        public static final int USER_VIP_INFOS_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"user_vip_infos"}, new Object[]{null}, UserILiveVipInfoStore.class);
        public final PBRepeatMessageField<PBVipRank.UserILiveVipInfo> user_vip_infos = PBField.initRepeatMessage(PBVipRank.UserILiveVipInfo.class);
    }

    public static final class UserNormalVipInfo
            extends MessageMicro<UserNormalVipInfo> {
        public static final int CON_NUM_FIELD_NUMBER = 2;
        public static final int QT_NAME_FIELD_NUMBER = 3;
        public static final int USER_PRIVILEGES_FIELD_NUMBER = 4;
        public static final int USER_UIN_FIELD_NUMBER = 1;
        /**
         * The map default for user_privileges is null because an embedded message has no scalar
         * default; tag 34 is field 4, length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"user_uin", "con_num", "qt_name", "user_privileges"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), "", null}, UserNormalVipInfo.class);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField qt_name = PBField.initString("");
        /**
         * An embedded message, so it is not final and can be replaced. It is created with the
         * object, so its subfields can be read without a null check.
         */
        public PBVipRank.Privilege_Time_Data user_privileges = new PBVipRank.Privilege_Time_Data();
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
    }

    /**
     * The entry type for the LOL lists: lol_region_id is a uint32 varint (field 4, tag 32) and
     * lol_name a string (field 5, tag 42).
     */
    public static final class UserVIPInfo
            extends MessageMicro<UserVIPInfo> {
        public static final int CON_NUM_FIELD_NUMBER = 2;
        public static final int LOL_NAME_FIELD_NUMBER = 5;
        public static final int LOL_REGION_ID_FIELD_NUMBER = 4;
        public static final int QT_NAME_FIELD_NUMBER = 3;
        public static final int USER_UIN_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 42}, new String[]{"user_uin", "con_num", "qt_name", "lol_region_id", "lol_name"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), ""}, UserVIPInfo.class);
        public final PBUInt32Field con_num = PBField.initUInt32(0);
        public final PBStringField lol_name = PBField.initString("");
        public final PBUInt32Field lol_region_id = PBField.initUInt32(0);
        public final PBStringField qt_name = PBField.initString("");
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
    }

    /**
     * Envelope holding result (field 1), echo_buf (field 2) and one slot for each of six
     * request/response types at fields 10 to 15. Nothing in the class ties a request to its
     * response, and all six nested objects exist from construction.
     */
    public static final class VIPRankProto
            extends MessageMicro<VIPRankProto> {
        public static final int ECHO_BUF_FIELD_NUMBER = 2;
        public static final int QUERY_USER_ALL_CON_REQ_FIELD_NUMBER = 10;
        public static final int QUERY_USER_ALL_CON_RSP_FIELD_NUMBER = 11;
        public static final int QUERY_VIPRANK_LOL_LIVE_REQ_FIELD_NUMBER = 12;
        public static final int QUERY_VIPRANK_LOL_LIVE_RSP_FIELD_NUMBER = 13;
        public static final int QUERY_VIPRANK_NORMAL_NEW_REQ_FIELD_NUMBER = 14;
        public static final int QUERY_VIPRANK_NORMAL_NEW_RSP_FIELD_NUMBER = 15;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * Nested messages use wire type 2, so field 10 gives (10 << 3) | 2 = 82, and each
         * following field adds 8, up to 122 for field 15; echo_buf defaults to
         * ByteStringMicro.EMPTY.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 82, 90, 98, 106, 114, 122}, new String[]{"result", "echo_buf", "query_user_all_con_req", "query_user_all_con_rsp", "query_viprank_lol_live_req", "query_viprank_lol_live_rsp", "query_viprank_normal_new_req", "query_viprank_normal_new_rsp"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null, null, null}, VIPRankProto.class);
        public final PBBytesField echo_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        public PBVipRank.QueryUserAllConReq query_user_all_con_req = new PBVipRank.QueryUserAllConReq();
        public PBVipRank.QueryUserAllConRsp query_user_all_con_rsp = new PBVipRank.QueryUserAllConRsp();
        public PBVipRank.QueryVIPRankLOLLiveReq query_viprank_lol_live_req = new PBVipRank.QueryVIPRankLOLLiveReq();
        public PBVipRank.QueryVIPRankLOLLiveRsp query_viprank_lol_live_rsp = new PBVipRank.QueryVIPRankLOLLiveRsp();
        public PBVipRank.QueryVIPRankNormalNewReq query_viprank_normal_new_req = new PBVipRank.QueryVIPRankNormalNewReq();
        public PBVipRank.QueryVIPRankNormalNewRsp query_viprank_normal_new_rsp = new PBVipRank.QueryVIPRankNormalNewRsp();
        /**
         * sint32 uses zigzag encoding, so -1 is written as 1 and 1 as 2, which keeps small
         * negative results to one byte on the wire.
         */
        public final PBSInt32Field result = PBField.initSInt32(0);
    }
}
