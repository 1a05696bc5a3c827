/*
 * Defines protobuf message types for the MessageMicro runtime. Each type is a static nested class:
 * its public PB field objects hold the values, and its static __fieldMap__ lists wire tags, field
 * names and defaults in three parallel arrays. AnchorFollowProto and AnchorTipsProto are
 * envelopes. Each carries subcmd, a signed result, echo_buf and one nested request or response
 * message per operation, so a caller fills only the nested message it needs and the rest keep
 * their defaults. Responses link to item types through nested and repeated message fields. No
 * class adds logic of its own; encoding and decoding come from the MessageMicro base class.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Acts only as a container for the message classes below and declares no fields or methods of its
 * own.
 */
public final class PBAnchorFollow {

    /**
     * Item type for the anchor_alive_infos lists in AnchorTipsLoginRsp and AnchorTipsLQTLoginRsp.
     */
    public static final class AnchorAliveInfo extends MessageMicro<AnchorAliveInfo>
    {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int START_TIME_FIELD_NUMBER = 2;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUBROOM_ID_FIELD_NUMBER = 4;
        public static final int SHORT_ID_FIELD_NUMBER = 5;
        public static final int ALIVE_ROOM_MODE_FIELD_NUMBER = 6;
        public static final int ANCHOR_QT_NAME_FIELD_NUMBER = 7;
        /**
         * Each tag is the field number times 8 plus the protobuf wire type: anchor_uin is field 1
         * with varint type 0, giving 8, and anchor_qt_name is field 7 with length-delimited type
         * 2, giving 7*8+2 = 58. The tag, name and default arrays are matched by position, and each
         * name string equals the Java field name. Adding or renumbering a field means changing the
         * constant, the tag, the name, the default and the field declaration together.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 58}, new String[]{"anchor_uin", "start_time", "room_id", "subroom_id", "short_id", "alive_room_mode", "anchor_qt_name"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ""}, AnchorAliveInfo.class);
        /**
         * A uint64 is held in a signed Java long, so any value at or above 2^63 shows up as a
         * negative number.
         */
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt64Field start_time = PBField.initUInt64(0L);
        /**
         * A uint32 is held in a Java int, so any value at or above 2^31 shows up as negative;
         * compare or widen it with unsigned arithmetic.
         */
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        public final PBUInt32Field short_id = PBField.initUInt32(0);
        public final PBUInt32Field alive_room_mode = PBField.initUInt32(0);
        /**
         * String field, length-delimited on the wire; its default is the empty string, matching
         * the last entry of the defaults array.
         */
        public final PBStringField anchor_qt_name = PBField.initString("");
    }

    public static final class AnchorTipsLoginReq extends MessageMicro<AnchorTipsLoginReq>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int LAST_TIME_FIELD_NUMBER = 2;
        /**
         * Both fields are 64-bit varints with tags 8 and 16 (fields 1 and 2, wire type 0), each
         * defaulting to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_uin", "last_time"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L)}, AnchorTipsLoginReq.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt64Field last_time = PBField.initUInt64(0L);
    }

    public static final class AnchorTipsLoginRsp extends MessageMicro<AnchorTipsLoginRsp>
    {
        public static final int ANCHOR_ALIVE_INFOS_FIELD_NUMBER = 1;
        /**
         * The default for a repeated message field is null in the defaults array. Tag 10 is field
         * 1 with wire type 2, so each list element is written as its own length-delimited record
         * under that tag, and an empty list writes nothing.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"anchor_alive_infos"}, new Object[]{null}, AnchorTipsLoginRsp.class);
        public final PBRepeatMessageField<AnchorAliveInfo> anchor_alive_infos = PBField.initRepeatMessage(AnchorAliveInfo.class);
    }

    public static final class AnchorTipsLQTLoginReq extends MessageMicro<AnchorTipsLQTLoginReq>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int LAST_TIME_FIELD_NUMBER = 2;
        /**
         * Has the same tags, names and types as AnchorTipsLoginReq, so the two produce identical
         * bytes for identical values and differ only in the envelope field that carries them.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_uin", "last_time"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L)}, AnchorTipsLQTLoginReq.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt64Field last_time = PBField.initUInt64(0L);
    }

    public static final class AnchorTipsLQTLoginRsp extends MessageMicro<AnchorTipsLQTLoginRsp>
    {
        public static final int IF_FOLLOWED_ANCHOR_FIELD_NUMBER = 1;
        public static final int ANCHOR_ALIVE_INFOS_FIELD_NUMBER = 2;
        /**
         * if_followed_anchor is field 1 (tag 8, varint) and the item list is field 2 (tag 18 =
         * 2*8+2, length-delimited).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"if_followed_anchor", "anchor_alive_infos"}, new Object[]{Integer.valueOf(0), null}, AnchorTipsLQTLoginRsp.class);
        public final PBUInt32Field if_followed_anchor = PBField.initUInt32(0);
        public final PBRepeatMessageField<AnchorAliveInfo> anchor_alive_infos = PBField.initRepeatMessage(AnchorAliveInfo.class);
    }

    public static final class AnchorTipsPersonalLiveLoginReq extends MessageMicro<AnchorTipsPersonalLiveLoginReq>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int GAME_ID_FIELD_NUMBER = 2;
        /**
         * game_id is a uint32 in field 2 (tag 16); user_uin keeps the 64-bit field 1 layout of the
         * other login requests.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_uin", "game_id"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0)}, AnchorTipsPersonalLiveLoginReq.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
    }

    /**
     * Has the first four fields of AnchorAliveInfo with the same numbers and types. It lacks
     * short_id and alive_room_mode, and its name is field 5 (tag 42 = 5*8+2) called anchor_name
     * rather than field 7.
     */
    public static final class PersonalLiveAnchorInfo extends MessageMicro<PersonalLiveAnchorInfo>
    {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int START_TIME_FIELD_NUMBER = 2;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUBROOM_ID_FIELD_NUMBER = 4;
        public static final int ANCHOR_NAME_FIELD_NUMBER = 5;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42}, new String[]{"anchor_uin", "start_time", "room_id", "subroom_id", "anchor_name"}, new Object[]{Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), ""}, PersonalLiveAnchorInfo.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt64Field start_time = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        public final PBStringField anchor_name = PBField.initString("");
    }

    public static final class AnchorTipsPersonalLiveLoginRsp extends MessageMicro<AnchorTipsPersonalLiveLoginRsp>
    {
        public static final int IF_FOLLOWED_ANCHOR_FIELD_NUMBER = 1;
        public static final int ANCHOR_ALIVE_INFOS_FIELD_NUMBER = 2;
        /**
         * Keeps the field names of AnchorTipsLQTLoginRsp, but the list element type differs, as
         * the next field's declaration shows.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"if_followed_anchor", "anchor_alive_infos"}, new Object[]{Integer.valueOf(0), null}, AnchorTipsPersonalLiveLoginRsp.class);
        public final PBUInt32Field if_followed_anchor = PBField.initUInt32(0);
        /**
         * Although it is named anchor_alive_infos, this list holds PersonalLiveAnchorInfo items,
         * not AnchorAliveInfo. Code reading it must use the PersonalLiveAnchorInfo fields, where
         * the name sits in field 5.
         */
        public final PBRepeatMessageField<PersonalLiveAnchorInfo> anchor_alive_infos = PBField.initRepeatMessage(PersonalLiveAnchorInfo.class);
    }

    public static final class PersonalLiveOnlineReq extends MessageMicro<PersonalLiveOnlineReq>
    {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUBROOM_ID_FIELD_NUMBER = 3;
        public static final int START_TIME_FIELD_NUMBER = 4;
        public static final int LIVE_SRC_FIELD_NUMBER = 5;
        /**
         * Field order differs from the info messages: room_id is field 2 (tag 16) and start_time
         * is field 4 (tag 32). Values copied between this type and AnchorAliveInfo or
         * PersonalLiveAnchorInfo must be matched by name, not by field number.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new String[]{"anchor_uin", "room_id", "subroom_id", "start_time", "live_src"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0)}, PersonalLiveOnlineReq.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        public final PBUInt64Field start_time = PBField.initUInt64(0L);
        /**
         * live_src is a uint32 in field 5 (tag 40, varint), defaulting to 0.
         */
        public final PBUInt32Field live_src = PBField.initUInt32(0);
    }

    public static final class PersonalLiveOnlineRsp extends MessageMicro<PersonalLiveOnlineRsp>
    {
        /**
         * Declares no fields, so all three arrays are empty and an instance encodes to zero bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], PersonalLiveOnlineRsp.class);
    }

    public static final class AnchorFollowProto extends MessageMicro<AnchorFollowProto>
    {
        public static final int SUBCMD_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int ECHO_BUF_FIELD_NUMBER = 3;
        public static final int SHOW_MY_FOLLOW_MANAGER_REQ_FIELD_NUMBER = 10;
        public static final int SHOW_MY_FOLLOW_MANAGER_RSP_FIELD_NUMBER = 11;
        public static final int ANCHOR_TIPS_LQT_LOGIN_REQ_FIELD_NUMBER = 12;
        public static final int ANCHOR_TIPS_LQT_LOGIN_RSP_FIELD_NUMBER = 13;
        public static final int ANCHOR_TIPS_PERSONAL_LIVE_LOGIN_REQ_FIELD_NUMBER = 14;
        public static final int ANCHOR_TIPS_PERSONAL_LIVE_LOGIN_RSP_FIELD_NUMBER = 15;
        public static final int SPEED_ANCHOR_FOLLOW_RANK_REQ_FIELD_NUMBER = 16;
        public static final int SPEED_ANCHOR_FOLLOW_RANK_RSP_FIELD_NUMBER = 17;
        public static final int SPEED_FOLLOW_ANCHOR_CON_RANK_REQ_FIELD_NUMBER = 18;
        public static final int SPEED_FOLLOW_ANCHOR_CON_RANK_RSP_FIELD_NUMBER = 19;
        /**
         * Fields 10 to 19 are nested messages with wire type 2, giving tags 82 to 154 in steps of
         * 8. From field 16 on, the tag is 128 or more (16*8+2 = 130), so it takes two varint bytes
         * on the wire. Each nested message has null as its default, and echo_buf defaults to the
         * empty byte string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 82, 90, 98, 106, 114, 122, 130, 138, 146, 154}, new String[]{"subcmd", "result", "echo_buf", "show_my_follow_manager_req", "show_my_follow_manager_rsp", "anchor_tips_lqt_login_req", "anchor_tips_lqt_login_rsp", "anchor_tips_personal_live_login_req", "anchor_tips_personal_live_login_rsp", "speed_anchor_follow_rank_req", "speed_anchor_follow_rank_rsp", "speed_follow_anchor_con_rank_req", "speed_follow_anchor_con_rank_rsp"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null, null, null, null, null, null, null}, AnchorFollowProto.class);
        public final PBUInt32Field subcmd = PBField.initUInt32(0);
        /**
         * sint32 uses zigzag encoding, so a result of -1 is written as 1 and 1 as 2, which keeps
         * small negative codes to one byte.
         */
        public final PBSInt32Field result = PBField.initSInt32(0);
        /**
         * Opaque bytes field, defaulting to ByteStringMicro.EMPTY; nothing in this type reads or
         * interprets its content.
         */
        public final PBBytesField echo_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * The nested message fields are not final, so a caller may swap in a fully built message.
         * Each one starts as an empty instance, so reading it before any decode gives default
         * values rather than a null reference.
         */
        public ShowMyFollowManagerReq show_my_follow_manager_req = new ShowMyFollowManagerReq();
        public ShowMyFollowManagerRsp show_my_follow_manager_rsp = new ShowMyFollowManagerRsp();
        public AnchorTipsLQTLoginReq anchor_tips_lqt_login_req = new AnchorTipsLQTLoginReq();
        public AnchorTipsLQTLoginRsp anchor_tips_lqt_login_rsp = new AnchorTipsLQTLoginRsp();
        public AnchorTipsPersonalLiveLoginReq anchor_tips_personal_live_login_req = new AnchorTipsPersonalLiveLoginReq();
        public AnchorTipsPersonalLiveLoginRsp anchor_tips_personal_live_login_rsp = new AnchorTipsPersonalLiveLoginRsp();
        /**
         * Field 16 (tag 130) and field 17 (tag 138) use the SpeedAnchorFollowRank request and
         * response types.
         */
        public SpeedAnchorFollowRankReq speed_anchor_follow_rank_req = new SpeedAnchorFollowRankReq();
        public SpeedAnchorFollowRankRsp speed_anchor_follow_rank_rsp = new SpeedAnchorFollowRankRsp();
        /**
         * The field name speed_follow_anchor_con_rank_req differs from its type
         * FollowAnchorConRankReq; the same holds for the response on the next line (field 19, tag
         * 154).
         */
        public FollowAnchorConRankReq speed_follow_anchor_con_rank_req = new FollowAnchorConRankReq();
        public FollowAnchorConRankRsp speed_follow_anchor_con_rank_rsp = new FollowAnchorConRankRsp();
    }

    public static final class AnchorTipsProto extends MessageMicro<AnchorTipsProto>
    {
        public static final int SUBCMD_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int ECHO_BUF_FIELD_NUMBER = 3;
        public static final int ANCHOR_TIPS_LOGIN_REQ_FIELD_NUMBER = 10;
        public static final int ANCHOR_TIPS_LOGIN_RSP_FIELD_NUMBER = 11;
        public static final int PERSONAL_LIVE_ONLINE_REQ_FIELD_NUMBER = 12;
        public static final int PERSONAL_LIVE_ONLINE_RSP_FIELD_NUMBER = 13;
        /**
         * Header fields 1 to 3 use the same tags and types as AnchorFollowProto, but fields 10 to
         * 13 carry different message types. A payload must therefore be parsed with the envelope
         * class that matches the command that produced it.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 82, 90, 98, 106}, new String[]{"subcmd", "result", "echo_buf", "anchor_tips_login_req", "anchor_tips_login_rsp", "personal_live_online_req", "personal_live_online_rsp"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null}, AnchorTipsProto.class);
        public final PBUInt32Field subcmd = PBField.initUInt32(0);
        public final PBSInt32Field result = PBField.initSInt32(0);
        public final PBBytesField echo_buf = PBField.initBytes(ByteStringMicro.EMPTY);
        public AnchorTipsLoginReq anchor_tips_login_req = new AnchorTipsLoginReq();
        public AnchorTipsLoginRsp anchor_tips_login_rsp = new AnchorTipsLoginRsp();
        public PersonalLiveOnlineReq personal_live_online_req = new PersonalLiveOnlineReq();
        /**
         * Holds an empty response message (field 13, tag 106), so only subcmd, result and echo_buf
         * carry information for this operation.
         */
        public PersonalLiveOnlineRsp personal_live_online_rsp = new PersonalLiveOnlineRsp();
    }

    public static final class  AnchorCon extends MessageMicro<AnchorCon>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int QT_NAME_FIELD_NUMBER = 2;
        public static final int CON_FIELD_NUMBER = 3;
        /**
         * qt_name is a bytes field (tag 18) rather than a string, so text is carried as raw bytes
         * and any conversion to a Java string is left to the caller. con is a uint32 in field 3
         * (tag 24).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"uin", "qt_name", "con"}, new Object[]{Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0)}, AnchorCon.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField qt_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field con = PBField.initUInt32(0);
    }

    public static final class  FollowAnchorConRankReq extends MessageMicro<FollowAnchorConRankReq>
    {
        public static final int GAME_ID_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * game_id is field 1 and uin field 2 here, the reverse of the user_uin-first order of the
         * login requests.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"game_id", "uin"}, new Object[]{Integer.valueOf(0), Long.valueOf(0L)}, FollowAnchorConRankReq.class);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
    }

    public static final class  FollowAnchorConRankRsp extends MessageMicro<FollowAnchorConRankRsp>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int ANCHOR_CON_RANK_FIELD_NUMBER = 2;
        /**
         * uin is a varint in field 1 (tag 8); the rank list is field 2 (tag 18), each entry an
         * AnchorCon record.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uin", "anchor_con_rank"}, new Object[]{Long.valueOf(0L), null}, FollowAnchorConRankRsp.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

        public final PBRepeatMessageField<AnchorCon> anchor_con_rank = PBField.initRepeatMessage(AnchorCon.class);
    }

    public static final class AnchorFollowNum extends MessageMicro<AnchorFollowNum>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int QT_NAME_FIELD_NUMBER = 2;
        public static final int FOLLOW_NUM_FIELD_NUMBER = 3;
        /**
         * Has the same tags and wire types as AnchorCon (uint64, bytes, uint32 at tags 8, 18, 24),
         * so the two encode identically for equal values. Only the third field's name differs.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"uin", "qt_name", "follow_num"}, new Object[]{Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0)}, AnchorFollowNum.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField qt_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field follow_num = PBField.initUInt32(0);
    }

    public static final class SpeedAnchorFollowRankReq extends MessageMicro<SpeedAnchorFollowRankReq>
    {
        public static final int GAME_ID_FIELD_NUMBER = 1;
        /**
         * Carries only the uint32 game_id at tag 8; a request with game_id 0 encodes to zero bytes
         * if the runtime skips default values.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"game_id"}, new Object[]{Integer.valueOf(0)}, SpeedAnchorFollowRankReq.class);
        public final PBUInt32Field game_id = PBField.initUInt32(0);
    }

    public static final class SpeedAnchorFollowRankRsp extends MessageMicro<SpeedAnchorFollowRankRsp>
    {
        public static final int ANCHOR_FOLLOW_RANK_FIELD_NUMBER = 1;
        /**
         * A single repeated AnchorFollowNum field at tag 10 (field 1, wire type 2); an empty
         * ranking encodes to nothing.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"anchor_follow_rank"}, new Object[]{null}, SpeedAnchorFollowRankRsp.class);
        public final PBRepeatMessageField<AnchorFollowNum> anchor_follow_rank = PBField.initRepeatMessage(AnchorFollowNum.class);
    }

    public static final class ShowMyFollowManagerReq extends MessageMicro<ShowMyFollowManagerReq>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int OFFSET_FIELD_NUMBER = 2;
        public static final int SIZE_FIELD_NUMBER = 3;
        /**
         * offset and size are uint32 values at tags 16 and 24, each defaulting to 0, and travel
         * alongside the 64-bit user_uin at tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"user_uin", "offset", "size"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0)}, ShowMyFollowManagerReq.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt32Field offset = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }

    public static final class ShowMyFollowManagerRsp extends MessageMicro<ShowMyFollowManagerRsp>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int ALL_FOLLOW_ANCHOR_NUM_FIELD_NUMBER = 2;
        public static final int ANCHORS_INFO_FIELD_NUMBER = 3;
        /**
         * all_follow_anchor_num (field 2) is a separate count carried next to the anchors_info
         * list (field 3, tag 26). Nothing in this type ties that count to the list's length.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"user_uin", "all_follow_anchor_num", "anchors_info"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), null}, ShowMyFollowManagerRsp.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBUInt32Field all_follow_anchor_num = PBField.initUInt32(0);
        public final PBRepeatMessageField<AnchorFollowInfo> anchors_info = PBField.initRepeatMessage(AnchorFollowInfo.class);
    }

    public static final class AnchorFollowInfo extends MessageMicro<AnchorFollowInfo>
    {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int FOLLOW_NUM_FIELD_NUMBER = 2;
        public static final int LIVE_ROOM_USER_NUM_FIELD_NUMBER = 3;
        public static final int ROOM_ID_FIELD_NUMBER = 4;
        public static final int SUBROOM_ID_FIELD_NUMBER = 5;
        public static final int IS_ON_LIVE_FIELD_NUMBER = 6;
        /**
         * Every field except anchor_uin is a uint32 varint; is_on_live is a number, not a bool, so
         * treat any non-zero value per the sender's convention rather than assuming 0 or 1 only.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48}, new String[]{"anchor_uin", "follow_num", "live_room_user_num", "room_id", "subroom_id", "is_on_live"}, new Object[]{Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, AnchorFollowInfo.class);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        public final PBUInt32Field follow_num = PBField.initUInt32(0);
        public final PBUInt32Field live_room_user_num = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
        public final PBUInt32Field is_on_live = PBField.initUInt32(0);
    }

    public static final class UserListenCountReq extends MessageMicro<UserListenCountReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * One uint64 at tag 8; the matching response repeats uin and adds two counts.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{Long.valueOf(0L)}, UserListenCountReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

    }
    public static final class UserListenCountRsp extends MessageMicro<UserListenCountRsp>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int FOLLOW_COUNT_FIELD_NUMBER = 2;
        public static final int FANS_COUNT_FIELD_NUMBER = 3;


        /**
         * follow_count and fans_count are uint32 fields at tags 16 and 24, subject to the 2^31
         * sign limit of a Java int.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uin","follow_count","fans_count"}, new Object[]{Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0)}, UserListenCountRsp.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt32Field follow_count = PBField.initUInt32(0);
        public final PBUInt32Field fans_count = PBField.initUInt32(0);


    }
    public static final class UserListenListReq extends MessageMicro<UserListenListReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int START_FIELD_NUMBER = 3;
        public static final int SIZE_FIELD_NUMBER = 4;
        /**
         * All four fields are varints at tags 8, 16, 24 and 32. type, start and size are uint32,
         * so each defaults to 0 when not set.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"uin","type","start","size"}, new Object[]{Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0)}, UserListenListReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }
    public static final class UserListenListRsp extends MessageMicro<UserListenListRsp>
    {
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int USERINFOLIST_FIELD_NUMBER = 2;
        public static final int IS_SUBSCRIBE_FIELD_NUMBER = 3;
        /**
         * The list's name is userInfoList, in camel case unlike the other fields. The name string
         * must keep that exact spelling to match the Java field, and its tag 18 marks field 2 as
         * length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"type", "userInfoList", "is_subscribe"}, new Object[]{Integer.valueOf(0), null, Integer.valueOf(0)}, UserListenListRsp.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserInfo> userInfoList = PBField.initRepeatMessage(UserInfo.class);
        public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
    }
    public static final class UserFansListReq extends MessageMicro<UserFansListReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int START_FIELD_NUMBER = 3;
        public static final int SIZE_FIELD_NUMBER = 4;
        /**
         * Field number 2 is not used: the constants go from 1 to 3, so the tags are 8, 24 and 32.
         * start and size keep the same numbers as in UserListenListReq.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 24, 32}, new String[]{"uin","start","size"}, new Object[]{Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0)}, UserFansListReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }
    public static final class UserFansListRsp extends MessageMicro<UserFansListRsp>
    {
        public static final int RET_INFO_FIELD_NUMBER=1;
        public static final int FAN_ITEM_FIELD_NUMBER = 2;
        /**
         * Both fields are messages (tags 10 and 18), so both defaults are null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info","fan_item"}, new Object[]{null,null}, UserFansListRsp.class);
        /**
         * ret_info uses the RetInfo type from PBRetCommon; like the envelope payloads, it starts
         * as an empty, non-final instance.
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBRepeatMessageField<FanListItem> fan_item = PBField.initRepeatMessage(FanListItem.class);
    }
    public static final class FanListItem extends MessageMicro<FanListItem>
    {
        public static final int USER_INFO_FIELD_NUMBER = 1;
        public static final int IS_NEW_FAN_FIELD_NUMBER = 2;
        /**
         * user_info is a nested UserInfo at tag 10 and is_new_fan a uint32 at tag 16.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"user_info","is_new_fan"}, new Object[]{null,Integer.valueOf(0)}, FanListItem.class);
        public UserInfo user_info = new UserInfo();
        public final PBUInt32Field is_new_fan = PBField.initUInt32(0);
    }
    public static final class UserBlackReq extends MessageMicro<UserBlackReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        /**
         * Both the user and the anchor are uint64 varints (tags 8 and 16).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin","anchor_uin"}, new Object[]{Long.valueOf(0L),Long.valueOf(0L)}, UserBlackReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    }
    public static final class UserBlackRes extends MessageMicro<UserBlackRes>
    {
        public static final int RESULT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{Integer.valueOf(0)}, UserBlackRes.class);
        /**
         * result is a plain int32, unlike the sint32 result in the envelopes, so a negative value
         * encodes as a ten-byte varint instead of a short zigzag one.
         */
        public final PBInt32Field result = PBField.initInt32(0);
    }
    public static final class UserBlackListReq extends MessageMicro<UserBlackListReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int START_FIELD_NUMBER = 2;
        public static final int SIZE_FIELD_NUMBER = 3;
        /**
         * Paging fields share UserFansListReq's names, but here start is field 2 and size field 3,
         * so their tags are 16 and 24, not 24 and 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uin","start","size"}, new Object[]{Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0)}, UserBlackListReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field size = PBField.initUInt32(0);
    }
    public static final class UserBlackListRes extends MessageMicro<UserBlackListRes>
    {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int USERINFOLIST_FIELD_NUMBER = 2;
        /**
         * result is a uint32 here, while UserBlackRes uses int32, so the same negative code would
         * not survive both types unchanged.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result","userInfoList"},  new Object[]{Integer.valueOf(0), null}, UserBlackListRes.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserInfo> userInfoList = PBField.initRepeatMessage(UserInfo.class);
    }
    public static final class UserListenCheckReq extends MessageMicro<UserListenCheckReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int ANCHOR_UIN_LIST_FIELD_NUMBER = 2;
        /**
         * The defaults entry for the repeated anchor_uin_list is Long 0L, the element default. Its
         * tag 16 has wire type 0, so each uin is written as its own tag and varint (unpacked)
         * rather than as one packed block.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin","anchor_uin_list"}, new Object[]{Long.valueOf(0L),Long.valueOf(0L)}, UserListenCheckReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * Repeated uint64 values exposed as Long through PBUInt64Field's repeat helper; an empty
         * list adds nothing to the encoded message.
         */
        public final PBRepeatField<Long> anchor_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class UserListenCheckRes extends MessageMicro<UserListenCheckRes>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USER_LISTEN_LIST_FIELD_NUMBER = 2;
        public static final int USER_PAY_LIST_FIELD_NUMBER = 3;
        /**
         * Both lists are unpacked repeated uint64 fields (tags 16 and 24), each element sent
         * separately under its own tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uin","user_listen_list","user_pay_list"}, new Object[]{Long.valueOf(0L),Long.valueOf(0L),Long.valueOf(0L)}, UserListenCheckRes.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBRepeatField<Long> user_listen_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBRepeatField<Long> user_pay_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class UserSubscribeReq extends MessageMicro<UserSubscribeReq>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int FLAG1_FIELD_NUMBER = 2;
        public static final int FLAG2_FIELD_NUMBER = 3;
        public static final int ANCHOR_UIN_LIST_FIELD_NUMBER = 4;
        /**
         * flag1 and flag2 are uint32 varints at tags 16 and 24, and anchor_uin_list is an unpacked
         * repeated uint64 at tag 32 with element default 0L.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"uin","flag1","flag2","anchor_uin_list"}, new Object[]{Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0),Long.valueOf(0L)}, UserSubscribeReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt32Field flag1 = PBField.initUInt32(0);
        public final PBUInt32Field flag2 = PBField.initUInt32(0);
        public final PBRepeatField<Long> anchor_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class UserSubscribeRes extends MessageMicro<UserSubscribeRes>{
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * A single uint32 result at tag 8, with no separate error message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"result"}, new Object[]{Integer.valueOf(0)}, UserSubscribeRes.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
    }

    public static final class UserBriefInfo extends MessageMicro<UserBriefInfo>
    {
        public static final int USER_UIN_FIELD_NUMBER = 1;
        public static final int NICK_NAME_FIELD_NUMBER = 2;
        /**
         * nick_name is a string field here (tag 18), while UserInfo carries nick_name as raw
         * bytes; converting between the two needs an explicit character encoding.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"user_uin","nick_name"}, new Object[]{Long.valueOf(0L),""}, UserBriefInfo.class);
        public final PBUInt64Field user_uin = PBField.initUInt64(0L);
        public final PBStringField nick_name = PBField.initString("");
    }
    public static final class UserBroadcast extends MessageMicro<UserBroadcast>
    {
        public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int SUBROOMID_FIELD_NUMBER = 2;
        public static final int ANCHOR_UIN_FIELD_NUMBER = 3;
        public static final int LISTEN_NUM_FIELD_NUMBER = 4;
        public static final int USER_UIN_LIST_FIELD_NUMBER = 5;
        /**
         * The first two defaults are written as bare 0 literals, which Java autoboxes to Integer,
         * the same type as Integer.valueOf(0) used elsewhere. user_uin_list is a repeated
         * UserBriefInfo message at tag 42 (field 5, wire type 2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42}, new String[]{"roomid","subroomid","anchor_uin","listen_num","user_uin_list"}, new Object[]{0,0,Long.valueOf(0L),Long.valueOf(0L),null}, UserBroadcast.class);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
        /**
         * listen_num is a uint64 count, unlike the uint32 counts in other messages.
         */
        public final PBUInt64Field listen_num = PBField.initUInt64(0L);
        public final PBRepeatMessageField<UserBriefInfo> user_uin_list = PBField.initRepeatMessage(UserBriefInfo.class);
    }
    public static final class UserInfo extends MessageMicro<UserInfo>
    {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int NICK_NAME_FIELD_NUMBER = 2;
        public static final int HEAD_URL_FIELD_NUMBER = 3;
        public static final int SEX_FIELD_NUMBER = 4;
        public static final int SIGN_NAME_FIELD_NUMBER = 5;
        public static final int LOGO_TIMESTAMP_FIELD_NUMBER = 6;
        public static final int IS_LISTENED_FIELD_NUMBER = 7;
        public static final int IS_FAN_FIELD_NUMBER = 8;
        public static final int IS_SUBSCRIBE_FIELD_NUMBER = 9;
        public static final int AUTHEN_TYPE_FIELD_NUMBER = 10;
        public static final int AUTHEN_ICON_FIELD_NUMBER = 11;
        public static final int AUTHEN_TEXT_FIELD_NUMBER = 12;
        public static final int FLAG_FIELD_NUMBER = 20;
        /**
         * Field numbers 13 to 19 are unused, so flag jumps to field 20 with tag 20*8+0 = 160, a
         * two-byte varint tag. nick_name, head_url and sign_name default to empty byte strings,
         * while authen_icon and authen_text default to "". Each default must keep the type of the
         * field at the same position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 42, 48, 56, 64, 72, 80, 90, 98, 160}, new String[]{"uin","nick_name","head_url","sex","sign_name","logo_timestamp","is_listened","is_fan","is_subscribe","authen_type","authen_icon","authen_text", "flag"}, new Object[]{Long.valueOf(0L),ByteStringMicro.EMPTY,ByteStringMicro.EMPTY,Integer.valueOf(0),ByteStringMicro.EMPTY,Long.valueOf(0L),Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0),"","",Long.valueOf(0L)}, UserInfo.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * nick_name, head_url and sign_name are raw bytes fields, so callers must decode them to
         * text themselves.
         */
        public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBBytesField sign_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
        public final PBUInt32Field is_listened = PBField.initUInt32(0);
        public final PBUInt32Field is_fan = PBField.initUInt32(0);
        public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
        public final PBUInt32Field authen_type = PBField.initUInt32(0);
        /**
         * authen_icon and authen_text are string fields, the only text fields in UserInfo held as
         * Java strings.
         */
        public final PBStringField authen_icon = PBField.initString("");
        public final PBStringField authen_text = PBField.initString("");
        /**
         * flag is a uint64 at field 20 and, like the other uint64 fields, appears negative for
         * values at or above 2^63.
         */
        public final PBUInt64Field flag = PBField.initUInt64(0L);

    }
}
