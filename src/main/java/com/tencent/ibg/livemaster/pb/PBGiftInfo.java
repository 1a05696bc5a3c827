/*
 * Defines the protobuf messages for two lookups: a room's gift list, and a user's gift total and
 * charm. PersonGiftListReq carries a room_id, and its response returns repeated GiftInfoRsp
 * entries. UserGiftCharmReq carries a uin, and its response returns two uint32 counters. In every
 * class the *_FIELD_NUMBER constants, the PBField members and the three parallel arrays of
 * __fieldMap__ list the fields in the same order, so the n-th tag, name and default all describe
 * one field.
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
 * Gift lists of an anchor's room and the anchor's gift total and charm.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBGiftInfo {

    /**
     * One gift of the list. gift_name and small_icon are UTF-8 bytes.
     */
    public static final class GiftInfoRsp extends MessageMicro<GiftInfoRsp> {
        /**
         * Field numbers 1 to 8 map to tags 8, 16, 24, 34, 42, 48, 56 and 64. The six varints use
         * n<<3, and fields 4 and 5 use n<<3|2; for example, 4<<3|2 = 34.
         */
        public static final int GIFT_ID_FIELD_NUMBER = 1;
        public static final int GIFT_TYPE_FIELD_NUMBER = 2;
        public static final int PRICE_FIELD_NUMBER = 3;
        public static final int GIFT_NAME_FIELD_NUMBER = 4;
        public static final int SMALL_ICON_FIELD_NUMBER = 5;
        public static final int DEFAULT_NUM_FIELD_NUMBER = 6;
        public static final int PRIORITY_FIELD_NUMBER = 7;
        public static final int TIMESTAMP_FIELD_NUMBER = 8;
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBUInt32Field price = PBField.initUInt32(0);
        /**
         * The defaults are ByteStringMicro.EMPTY rather than empty strings, to match the bytes
         * type, so a caller that wants text has to decode these bytes itself.
         */
        public final PBBytesField gift_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField small_icon = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field default_num = PBField.initUInt32(0);
        public final PBUInt32Field priority = PBField.initUInt32(0);
        public final PBUInt32Field timestamp = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 42, 48, 56, 64}, new String[]{"gift_id", "gift_type", "price", "gift_name", "small_icon", "default_num", "priority", "timestamp"}, new Object[]{0, 0, 0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0, 0, 0}, GiftInfoRsp.class);
    }

    public static final class PersonGiftListReq extends MessageMicro<PersonGiftListReq> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"room_id"}, new Object[]{0}, PersonGiftListReq.class);
    }

    public static final class PersonGiftListRsp extends MessageMicro<PersonGiftListRsp> {
        public static final int GIFT_INFO_LIST_FIELD_NUMBER = 1;
        /**
         * This repeated message field sits under tag 10 = 1<<3|2. Its __fieldMap__ default is
         * null, as it is for every message-typed field in these files.
         */
        public final PBRepeatMessageField<GiftInfoRsp> gift_info_list = PBField.initRepeatMessage(GiftInfoRsp.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"gift_info_list"}, new Object[]{null}, PersonGiftListRsp.class);
    }

    /**
     * uin is 64-bit (tag 8, a varint).
     */
    public static final class UserGiftCharmReq extends MessageMicro<UserGiftCharmReq> {
        public static final int UIN_FIELD_NUMBER = 1;
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        /**
         * The default is boxed as a Long to match the uint64 field, while the 32-bit fields in
         * this file use int defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uin"}, new Object[]{Long.valueOf(0L)}, UserGiftCharmReq.class);
    }

    public static final class UserGiftCharmRsp extends MessageMicro<UserGiftCharmRsp> {
        public static final int GIFT_TOTAL_FIELD_NUMBER = 1;
        public static final int CHARM_FIELD_NUMBER = 2;
        public final PBUInt32Field gift_total = PBField.initUInt32(0);
        public final PBUInt32Field charm = PBField.initUInt32(0);
        /**
         * Tags 8 and 16 are fields 1 and 2; both are varints and both default to 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"gift_total", "charm"}, new Object[]{0, 0}, UserGiftCharmRsp.class);
    }
}
