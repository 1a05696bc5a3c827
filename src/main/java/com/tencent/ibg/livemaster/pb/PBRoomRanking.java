/*
 * Declares the message classes for room ranking queries and for room join, exit and ranking-change
 * broadcasts, all built on the MessageMicro runtime. Each nested class pairs public PB field
 * objects with a static __fieldMap__ whose three parallel arrays give, by index, the wire tag,
 * field name and default of each field in declaration order. QueryUserRankingRsp and the three
 * broadcast classes all carry a repeated list of UserRankingInfo, and the join and exit broadcasts
 * also embed one UserInfo. No class declares methods of its own, so all behaviour is inherited
 * from MessageMicro.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds no state and only groups the nested message types.
 */
public final class PBRoomRanking {

    public static final class QueryUserRankingReq extends MessageMicro<QueryUserRankingReq>{
        public static final int ANCHOR_ID_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUBROOM_ID_FIELD_NUMBER = 3;
        /**
         * Each tag is the protobuf key, field number shifted left three bits and OR'd with the
         * wire type: 8 = 1<<3|0, 16 = 2<<3|0, 24 = 3<<3|0, all varint. The first default is 0L, a
         * Long, because anchor_id is the one 64-bit field here. Adding a field means appending to
         * all three arrays and declaring a FIELD_NUMBER equal to its tag >> 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"anchor_id", "room_id", "subroom_id"}, new Object[]{0L, 0, 0}, QueryUserRankingReq.class);
        public final PBUInt64Field anchor_id = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field subroom_id = PBField.initUInt32(0);
    }

    public static final class UserRankingInfo extends MessageMicro<UserRankingInfo>{
        public static final int UID_FIELD_NUMBER = 1;
        public static final int COINS_FIELD_NUMBER = 2;
        /**
         * Both fields are varints at tags 8 and 16; each name equals a field declared below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16},
                new String[]{"uid", "coins"}, new Object[]{0, 0}, UserRankingInfo.class);
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBUInt32Field coins = PBField.initUInt32(0);
    }

    public static final class QueryUserRankingRsp extends MessageMicro<QueryUserRankingRsp>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int UIDS_FIELD_NUMBER = 2;
        /**
         * Tag 18 = 2<<3|2 marks uids as length-delimited, the wire type used for embedded
         * messages. Its default is null because a repeated message has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"result", "uids"}, new Object[]{0, null}, QueryUserRankingRsp.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserRankingInfo> uids = PBField.initRepeatMessage(UserRankingInfo.class);
    }

    public static final class UserInfo extends MessageMicro<UserInfo>{
        public static final int UID_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int HEAD_KEY_FIELD_NUMBER = 3;
        /**
         * name and head_key are bytes fields at 18 = 2<<3|2 and 26 = 3<<3|2. Their defaults here
         * must stay equal to the ByteStringMicro.EMPTY passed to initBytes below. name is raw
         * bytes, not a String, so any text encoding is left to the code that fills it.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26},
                new String[]{"uid", "name", "head_key"}, new Object[]{0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY},
                UserInfo.class);
        public final PBUInt32Field uid = PBField.initUInt32(0);
        public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class BroadcastJoinRoom extends MessageMicro<BroadcastJoinRoom>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ONLINE_COUNT_FIELD_NUMBER = 2;
        public static final int USER_FIELD_NUMBER = 3;
        public static final int UIDS_FIELD_NUMBER = 4;
        /**
         * Tags 26 and 34 are fields 3 and 4 with wire type 2: user is one embedded UserInfo and
         * uids a repeated UserRankingInfo list, so both take null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34},
                new String[]{"result", "online_count", "user", "uids"}, new Object[]{0, 0, null, null},
                BroadcastJoinRoom.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field online_count = PBField.initUInt32(0);
        /**
         * A plain non-final field holding a fresh UserInfo rather than a PBField wrapper, so each
         * broadcast starts with its own empty UserInfo.
         */
        public UserInfo user = new UserInfo();
        public final PBRepeatMessageField<UserRankingInfo> uids = PBField.initRepeatMessage(UserRankingInfo.class);
    }

    public static final class BroadcastExitRoom extends MessageMicro<BroadcastExitRoom>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ONLINE_COUNT_FIELD_NUMBER = 2;
        public static final int USER_FIELD_NUMBER = 3;
        public static final int UIDS_FIELD_NUMBER = 4;
        /**
         * The layout is identical to BroadcastJoinRoom, so the two share a wire format only while
         * their tag arrays stay the same.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34},
                new String[]{"result", "online_count", "user", "uids"}, new Object[]{0, 0, null, null},
                BroadcastExitRoom.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field online_count = PBField.initUInt32(0);
        public UserInfo user = new UserInfo();
        public final PBRepeatMessageField<UserRankingInfo> uids = PBField.initRepeatMessage(UserRankingInfo.class);
    }

    public static final class BroadcastUserRankingChange extends MessageMicro<BroadcastUserRankingChange>{
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int UIDS_FIELD_NUMBER = 2;
        /**
         * Same result-plus-list layout as QueryUserRankingRsp, with uids at tag 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"result", "uids"}, new Object[]{0, null}, BroadcastUserRankingChange.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserRankingInfo> uids = PBField.initRepeatMessage(UserRankingInfo.class);
    }
}
