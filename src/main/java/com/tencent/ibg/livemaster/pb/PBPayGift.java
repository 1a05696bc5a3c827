/*
 * Declares the protobuf message shapes that the class names mark as gift requests (Req), their
 * replies (Rsp) and room broadcasts. Each nested class extends MessageMicro. It holds one public
 * final field object per protobuf field, plus a static __fieldMap__ built from parallel arrays of
 * wire tags, field names and defaults. No class declares a method: a caller fills the field
 * objects and hands the message to the MessageMicro base. BroadcastPersonGift and GivePayGiftReq
 * each nest a repeated list of ILiveGiftSite x/y pairs, and every Req/Rsp pair carries uin,
 * room_id and sub_room_id.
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
 * The outer class has no fields or methods of its own and only groups the message classes. Each
 * nested class is static, so it can be created without a PBPayGift instance.
 */
@SuppressWarnings("ALL")
public final class PBPayGift {

    /**
     * Thirteen fields numbered 1 through 13 with no gaps. The user and the anchor are each given
     * as a UInt64 uin plus a bytes name field.
     */
    public static final class BroadcastOverGift extends MessageMicro<BroadcastOverGift> {

        /**
         * The three arrays are parallel: index i holds the wire tag, the field name and the
         * default of one field. Adding or removing a field therefore means editing all three at
         * the same index, and also the FIELD_NUMBER constant and the field declaration below. Each
         * tag is (field number << 3) | wire type, where wire type is 0 for varint integers and 2
         * for length-delimited bytes. For example, userQtName is field 3 as bytes, so 3 << 3 | 2 =
         * 26, and gift_type is field 1 as a varint, so 1 << 3 | 0 = 8.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                26,
                32,
                42,
                48,
                56,
                64,
                72,
                80,
                88,
                98,
                104
        }, new String[] {
                "gift_type",
                "dwUserUin",
                "userQtName",
                "dwAnchorUin",
                "anchorQtName",
                "room_id",
                "sub_room_id",
                "gift_id",
                "gift_num",
                "combo_seq",
                "combo_count",
                "head_key",
                "logo_timestamp"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                ByteStringMicro.EMPTY,
                Long.valueOf(0L),
                ByteStringMicro.EMPTY,
                0,
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY,
                Long.valueOf(0L)
        }, BroadcastOverGift.class);
        /**
         * Each constant equals its field's tag >> 3. HEAD_KEY_FIELD_NUMBER 12 matches tag 98,
         * since 98 >> 3 = 12 and 98 & 7 = 2 marks bytes. The constants run alphabetically, with
         * the mixed-case names grouped last, not in number order.
         */
        public static final int COMBO_COUNT_FIELD_NUMBER = 11;
        public static final int COMBO_SEQ_FIELD_NUMBER = 10;
        public static final int GIFT_ID_FIELD_NUMBER = 8;
        public static final int GIFT_NUM_FIELD_NUMBER = 9;
        public static final int GIFT_TYPE_FIELD_NUMBER = 1;
        public static final int HEAD_KEY_FIELD_NUMBER = 12;
        public static final int LOGO_TIMESTAMP_FIELD_NUMBER = 13;
        public static final int ROOM_ID_FIELD_NUMBER = 6;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 7;
        public static final int ANCHORQTNAME_FIELD_NUMBER = 5;
        public static final int DWANCHORUIN_FIELD_NUMBER = 4;
        public static final int DWUSERUIN_FIELD_NUMBER = 2;
        public static final int USERQTNAME_FIELD_NUMBER = 3;
        /**
         * Fields are grouped by kind rather than by number, so this order differs from the tag
         * order in __fieldMap__. Each initial value equals the default stored for the same name in
         * the map: 0 for UInt32, 0L for UInt64 and ByteStringMicro.EMPTY for bytes.
         */
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * logo_timestamp is UInt64, unlike the UInt32 gift fields around it. That is why its map
         * default is Long.valueOf(0L) and not the Integer 0 used for UInt32 slots.
         */
        public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
        public final PBBytesField anchorQtName = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field dwAnchorUin = PBField.initUInt64(0L);
        public final PBUInt64Field dwUserUin = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBBytesField userQtName = PBField.initBytes(ByteStringMicro.EMPTY);

    }

    /**
     * Five varint fields numbered 1, 2, 3, 5 and 6, with no field 4. uin is the only UInt64 field,
     * so it is the only one whose map default is a Long.
     */
    public static final class GivePayOverRsp extends MessageMicro<GivePayOverRsp> {

        /**
         * Every tag here is a multiple of 8, so every field uses wire type 0. The field number is
         * tag / 8, e.g. 40 / 8 = 5 for room_id. The jump from 24 to 40 is where number 4 is
         * unused.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                40,
                48
        }, new String[] {
                "result",
                "uin",
                "balance",
                "room_id",
                "sub_room_id"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                0,
                0,
                0
        }, GivePayOverRsp.class);
        /**
         * Constants agree with the tags above: BALANCE 3 is 24 / 8, ROOM_ID 5 is 40 / 8 and
         * SUB_ROOM_ID 6 is 48 / 8.
         */
        public static final int BALANCE_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 6;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * Four UInt32 fields and one UInt64 uin; all default to zero.
         */
        public final PBUInt32Field balance = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

    }

    /**
     * Twelve fields numbered 1 to 11 contiguously, then 22 for imei. combo_seq, combo_count,
     * head_key and logo_timestamp reuse names from BroadcastOverGift, but at numbers 8, 9, 10 and
     * 11 instead of 10, 11, 12 and 13.
     */
    public static final class GivePayOverReq extends MessageMicro<GivePayOverReq> {

        /**
         * Bytes fields have tags ending in 2 modulo 8: session_key is 7 << 3 | 2 = 58 and head_key
         * is 10 << 3 | 2 = 82. imei's tag 178 is 22 << 3 | 2 = 176 + 2. Because 178 exceeds 127,
         * its varint tag takes two bytes on the wire, while fields 1 to 15 fit in one.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48,
                58,
                64,
                72,
                82,
                88,
                178
        }, new String[] {
                "uin",
                "room_id",
                "sub_room_id",
                "gift_id",
                "source",
                "session_type",
                "session_key",
                "combo_seq",
                "combo_count",
                "head_key",
                "logo_timestamp",
                "imei"
        }, new Object[] {
                Long.valueOf(0L),
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY,
                0,
                0,
                ByteStringMicro.EMPTY,
                Long.valueOf(0L),
                ByteStringMicro.EMPTY
        }, GivePayOverReq.class);
        /**
         * IMEI_FIELD_NUMBER 22 must stay in step with the 178 tag in the map: changing one without
         * the other would put imei under a different number than the constant reports.
         */
        public static final int COMBO_COUNT_FIELD_NUMBER = 9;
        public static final int COMBO_SEQ_FIELD_NUMBER = 8;
        public static final int GIFT_ID_FIELD_NUMBER = 4;
        public static final int HEAD_KEY_FIELD_NUMBER = 10;
        public static final int IMEI_FIELD_NUMBER = 22;
        public static final int LOGO_TIMESTAMP_FIELD_NUMBER = 11;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SESSION_KEY_FIELD_NUMBER = 7;
        public static final int SESSION_TYPE_FIELD_NUMBER = 6;
        public static final int SOURCE_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * Seven UInt32 fields, two UInt64 fields (uin and logo_timestamp) and three bytes fields
         * (head_key, session_key and imei) make up the twelve map entries.
         */
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field session_type = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
        public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField imei = PBField.initBytes(ByteStringMicro.EMPTY);

    }

    /**
     * Six varint fields numbered 1 through 6, with uin as the one UInt64. Besides result, uin and
     * the room fields, it echoes gift_id and gift_num.
     */
    public static final class GiveActiveGiftRsp extends MessageMicro<GiveActiveGiftRsp> {

        /**
         * Tags climb by 8 from 8 to 48, so fields 1 to 6 are contiguous and all use wire type 0.
         * result comes first at tag 8.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48
        }, new String[] {
                "result",
                "uin",
                "room_id",
                "sub_room_id",
                "gift_id",
                "gift_num"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                0,
                0,
                0,
                0
        }, GiveActiveGiftRsp.class);
        /**
         * Constants: GIFT_ID 5 is 40 / 8 and GIFT_NUM 6 is 48 / 8.
         */
        public static final int GIFT_ID_FIELD_NUMBER = 5;
        public static final int GIFT_NUM_FIELD_NUMBER = 6;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 2;
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

    }

    /**
     * Eight fields numbered 1, 2, 3, 5, 6, 7, 8 and 9, leaving 4 unused. session_key is the only
     * bytes field and has the highest number.
     */
    public static final class GiveActiveGiftReq extends MessageMicro<GiveActiveGiftReq> {

        /**
         * Tags jump from 24 to 40 across the unused number 4. The last tag, 74, is 9 << 3 | 2, the
         * length-delimited session_key; all others are varints.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                40,
                48,
                56,
                64,
                74
        }, new String[] {
                "uin",
                "room_id",
                "sub_room_id",
                "gift_id",
                "gift_num",
                "source",
                "session_type",
                "session_key"
        }, new Object[] {
                Long.valueOf(0L),
                0,
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY
        }, GiveActiveGiftReq.class);
        /**
         * SESSION_KEY_FIELD_NUMBER 9 is 74 >> 3; the other constants are their varint tags divided
         * by 8.
         */
        public static final int GIFT_ID_FIELD_NUMBER = 5;
        public static final int GIFT_NUM_FIELD_NUMBER = 6;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SESSION_KEY_FIELD_NUMBER = 9;
        public static final int SESSION_TYPE_FIELD_NUMBER = 8;
        public static final int SOURCE_FIELD_NUMBER = 7;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * Six UInt32 fields, the UInt64 uin and the bytes session_key give eight fields, matching
         * the eight map entries.
         */
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field session_type = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);

    }

    /**
     * Uses the same names, numbers and types as GivePayGiftRsp: result, uin, balance, contribute,
     * room_id and sub_room_id as fields 1 to 6. Because tags and types match, bytes encoded from
     * one parse as the other with the same values.
     */
    public static final class GiveHongbaoGiftRsp extends MessageMicro<GiveHongbaoGiftRsp> {

        /**
         * All six tags are multiples of 8, so every field is a varint. uin at 16 is 64-bit; the
         * rest are 32-bit.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48
        }, new String[] {
                "result",
                "uin",
                "balance",
                "contribute",
                "room_id",
                "sub_room_id"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                0,
                0,
                0,
                0
        }, GiveHongbaoGiftRsp.class);
        /**
         * The constants match GivePayGiftRsp's exactly, field for field.
         */
        public static final int BALANCE_FIELD_NUMBER = 3;
        public static final int CONTRIBUTE_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 6;
        public static final int UIN_FIELD_NUMBER = 2;
        public final PBUInt32Field balance = PBField.initUInt32(0);
        public final PBUInt32Field contribute = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

    }

    /**
     * Twelve fields numbered 1 through 12 with no gaps. The bytes fields message, user_name and
     * anchor_name sit at 7, 8 and 9, session_key is at 12, and the numeric fields fill the other
     * numbers.
     */
    public static final class GiveHongbaoGiftReq extends MessageMicro<GiveHongbaoGiftReq> {

        /**
         * 58, 66 and 74 are 7, 8 and 9 with wire type 2. 80 and 88 are varints 10 and 11 (short_id
         * and session_type). 98 is 12 << 3 | 2 for session_key.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48,
                58,
                66,
                74,
                80,
                88,
                98
        }, new String[] {
                "uin",
                "room_id",
                "sub_room_id",
                "money",
                "num",
                "source",
                "message",
                "user_name",
                "anchor_name",
                "short_id",
                "session_type",
                "session_key"
        }, new Object[] {
                Long.valueOf(0L),
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY,
                ByteStringMicro.EMPTY,
                ByteStringMicro.EMPTY,
                0,
                0,
                ByteStringMicro.EMPTY
        }, GiveHongbaoGiftReq.class);
        /**
         * Constants follow alphabetical order; the field numbers run 1 to 12 when read from the
         * map.
         */
        public static final int ANCHOR_NAME_FIELD_NUMBER = 9;
        public static final int MESSAGE_FIELD_NUMBER = 7;
        public static final int MONEY_FIELD_NUMBER = 4;
        public static final int NUM_FIELD_NUMBER = 5;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SESSION_KEY_FIELD_NUMBER = 12;
        public static final int SESSION_TYPE_FIELD_NUMBER = 11;
        public static final int SHORT_ID_FIELD_NUMBER = 10;
        public static final int SOURCE_FIELD_NUMBER = 6;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USER_NAME_FIELD_NUMBER = 8;
        /**
         * Seven UInt32 fields, the UInt64 uin and four bytes fields total twelve. Each bytes field
         * starts at ByteStringMicro.EMPTY, the same as its default slot in the map.
         */
        public final PBUInt32Field money = PBField.initUInt32(0);
        public final PBUInt32Field num = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field session_type = PBField.initUInt32(0);
        public final PBUInt32Field short_id = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField message = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);

    }

    /**
     * Field layout matches GiveHongbaoGiftRsp: six varints numbered 1 to 6, with uin as the only
     * UInt64.
     */
    public static final class GivePayGiftRsp extends MessageMicro<GivePayGiftRsp> {

        /**
         * Tags 8 through 48 in steps of 8 give fields 1 to 6, all with wire type 0.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48
        }, new String[] {
                "result",
                "uin",
                "balance",
                "contribute",
                "room_id",
                "sub_room_id"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                0,
                0,
                0,
                0
        }, GivePayGiftRsp.class);
        /**
         * Each constant equals the matching tag divided by 8.
         */
        public static final int BALANCE_FIELD_NUMBER = 3;
        public static final int CONTRIBUTE_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 6;
        public static final int UIN_FIELD_NUMBER = 2;
        public final PBUInt32Field balance = PBField.initUInt32(0);
        public final PBUInt32Field contribute = PBField.initUInt32(0);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);

    }

    /**
     * Fields 1 through 11 repeat BroadcastOverGift with the same names, numbers and types. Here
     * field 12 is the repeated iLiveGiftSites, and head_key and logo_timestamp are 13 and 14, not
     * 12 and 13. Past field 11 the two messages are therefore not interchangeable:
     * BroadcastOverGift's head_key, tag 98, would be read here as an iLiveGiftSites entry. Fields
     * 15 to 20 are charm, message, at_uin and three activity fields.
     */
    public static final class BroadcastPersonGift extends MessageMicro<BroadcastPersonGift> {

        /**
         * Tag 98 is 12 << 3 | 2. A repeated message field is length-delimited, with one tag per
         * element, and its default slot is null rather than a scalar. From 130 (16 << 3 | 2 for
         * message) onward, tags exceed 127 and take two bytes on the wire. 146 is 18 << 3 | 2 for
         * the bytes activity_id, and 160 is 20 << 3 for activity_rank.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                26,
                32,
                42,
                48,
                56,
                64,
                72,
                80,
                88,
                98,
                106,
                112,
                120,
                130,
                136,
                146,
                152,
                160
        }, new String[] {
                "gift_type",
                "dwUserUin",
                "userQtName",
                "dwAnchorUin",
                "anchorQtName",
                "room_id",
                "sub_room_id",
                "gift_id",
                "gift_num",
                "combo_seq",
                "combo_count",
                "iLiveGiftSites",
                "head_key",
                "logo_timestamp",
                "charm",
                "message",
                "at_uin",
                "activity_id",
                "activity_score",
                "activity_rank"
        }, new Object[] {
                0,
                Long.valueOf(0L),
                ByteStringMicro.EMPTY,
                Long.valueOf(0L),
                ByteStringMicro.EMPTY,
                0,
                0,
                0,
                0,
                0,
                0,
                null,
                ByteStringMicro.EMPTY,
                Long.valueOf(0L),
                Long.valueOf(0L),
                ByteStringMicro.EMPTY,
                0,
                ByteStringMicro.EMPTY,
                0,
                0
        }, BroadcastPersonGift.class);
        /**
         * Alphabetical list of constants; ILIVEGIFTSITES 12 and HEAD_KEY 13 show the shift from
         * BroadcastOverGift's numbering.
         */
        public static final int ACTIVITY_ID_FIELD_NUMBER = 18;
        public static final int ACTIVITY_RANK_FIELD_NUMBER = 20;
        public static final int ACTIVITY_SCORE_FIELD_NUMBER = 19;
        public static final int AT_UIN_FIELD_NUMBER = 17;
        public static final int CHARM_FIELD_NUMBER = 15;
        public static final int COMBO_COUNT_FIELD_NUMBER = 11;
        public static final int COMBO_SEQ_FIELD_NUMBER = 10;
        public static final int GIFT_ID_FIELD_NUMBER = 8;
        public static final int GIFT_NUM_FIELD_NUMBER = 9;
        public static final int GIFT_TYPE_FIELD_NUMBER = 1;
        public static final int HEAD_KEY_FIELD_NUMBER = 13;
        public static final int ILIVEGIFTSITES_FIELD_NUMBER = 12;
        public static final int LOGO_TIMESTAMP_FIELD_NUMBER = 14;
        public static final int MESSAGE_FIELD_NUMBER = 16;
        public static final int ROOM_ID_FIELD_NUMBER = 6;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 7;
        public static final int ANCHORQTNAME_FIELD_NUMBER = 5;
        public static final int DWANCHORUIN_FIELD_NUMBER = 4;
        public static final int DWUSERUIN_FIELD_NUMBER = 2;
        public static final int USERQTNAME_FIELD_NUMBER = 3;
        /**
         * activity_id is bytes, while activity_score and activity_rank are UInt32. charm is
         * UInt64, so its map default at slot 15 is Long.valueOf(0L).
         */
        public final PBUInt32Field activity_rank = PBField.initUInt32(0);
        public final PBUInt32Field activity_score = PBField.initUInt32(0);
        public final PBUInt32Field at_uin = PBField.initUInt32(0);
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBBytesField activity_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField message = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field charm = PBField.initUInt64(0L);
        public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
        public final PBBytesField anchorQtName = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field dwAnchorUin = PBField.initUInt64(0L);
        public final PBUInt64Field dwUserUin = PBField.initUInt64(0L);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBBytesField userQtName = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * The list's element type comes from ILiveGiftSite.class, so each element is its own
         * ILiveGiftSite message encoded under tag 98.
         */
        public final PBRepeatMessageField<ILiveGiftSite> iLiveGiftSites = PBField.initRepeatMessage(ILiveGiftSite.class);

    }

    /**
     * A pair of UInt32 values, x as field 1 (tag 8) and y as field 2 (tag 16), both defaulting to
     * 0. In this file it appears only as the element type of the iLiveGiftSites lists.
     */
    public static final class ILiveGiftSite extends MessageMicro<ILiveGiftSite> {

        /**
         * Both tags are varints, with field numbers 8 / 8 = 1 and 16 / 8 = 2.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16
        }, new String[] {
                "x",
                "y"
        }, new Object[] {
                0,
                0
        }, ILiveGiftSite.class);
        public static final int X_FIELD_NUMBER = 1;
        public static final int Y_FIELD_NUMBER = 2;
        public final PBUInt32Field x = PBField.initUInt32(0);
        public final PBUInt32Field y = PBField.initUInt32(0);

    }

    /**
     * The largest message: 22 fields numbered 1 to 22 with no gaps, including the repeated
     * iLiveGiftSites at 14. head_key is field 20 here, compared with 13 in BroadcastPersonGift, 12
     * in BroadcastOverGift and 10 in GivePayOverReq. Any code that copies values between these
     * messages must go by name, not by number.
     */
    public static final class GivePayGiftReq extends MessageMicro<GivePayGiftReq> {

        /**
         * 66, 74 and 82 are the bytes fields 8, 9 and 10. 106 is 13 << 3 | 2 for session_key and
         * 114 is 14 << 3 | 2 for iLiveGiftSites. Tags from 128 (field 16) upward take two bytes:
         * 162 is 20 << 3 | 2 for head_key, and 168 and 176 are the varints 21 and 22. at_uin's
         * default is the Integer 0, matching its UInt32 field.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[] {
                8,
                16,
                24,
                32,
                40,
                48,
                56,
                66,
                74,
                82,
                88,
                96,
                106,
                114,
                120,
                128,
                136,
                144,
                152,
                162,
                168,
                176
        }, new String[] {
                "uin",
                "room_id",
                "sub_room_id",
                "type",
                "gift_id",
                "gift_num",
                "style",
                "message",
                "user_name",
                "anchor_name",
                "source",
                "session_type",
                "session_key",
                "iLiveGiftSites",
                "is_compress",
                "combo_seq",
                "combo_count",
                "install_channel",
                "start_channel",
                "head_key",
                "logo_timestamp",
                "at_uin"
        }, new Object[] {
                Long.valueOf(0L),
                0,
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY,
                ByteStringMicro.EMPTY,
                ByteStringMicro.EMPTY,
                0,
                0,
                ByteStringMicro.EMPTY,
                null,
                0,
                0,
                0,
                0,
                0,
                ByteStringMicro.EMPTY,
                Long.valueOf(0L),
                0
        }, GivePayGiftReq.class);
        /**
         * Constants are alphabetical. Reading them by value gives the contiguous 1 to 22 sequence
         * that the tag array lists in order.
         */
        public static final int ANCHOR_NAME_FIELD_NUMBER = 10;
        public static final int AT_UIN_FIELD_NUMBER = 22;
        public static final int COMBO_COUNT_FIELD_NUMBER = 17;
        public static final int COMBO_SEQ_FIELD_NUMBER = 16;
        public static final int GIFT_ID_FIELD_NUMBER = 5;
        public static final int GIFT_NUM_FIELD_NUMBER = 6;
        public static final int HEAD_KEY_FIELD_NUMBER = 20;
        public static final int ILIVEGIFTSITES_FIELD_NUMBER = 14;
        public static final int INSTALL_CHANNEL_FIELD_NUMBER = 18;
        public static final int IS_COMPRESS_FIELD_NUMBER = 15;
        public static final int LOGO_TIMESTAMP_FIELD_NUMBER = 21;
        public static final int MESSAGE_FIELD_NUMBER = 8;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SESSION_KEY_FIELD_NUMBER = 13;
        public static final int SESSION_TYPE_FIELD_NUMBER = 12;
        public static final int SOURCE_FIELD_NUMBER = 11;
        public static final int START_CHANNEL_FIELD_NUMBER = 19;
        public static final int STYLE_FIELD_NUMBER = 7;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USER_NAME_FIELD_NUMBER = 9;
        /**
         * Fourteen UInt32 fields, two UInt64 fields (uin and logo_timestamp), five bytes fields
         * and one repeated message give 22 fields, matching the 22 map entries.
         */
        public final PBUInt32Field at_uin = PBField.initUInt32(0);
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field install_channel = PBField.initUInt32(0);
        public final PBUInt32Field is_compress = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field session_type = PBField.initUInt32(0);
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field start_channel = PBField.initUInt32(0);
        public final PBUInt32Field style = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBBytesField anchor_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField message = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field logo_timestamp = PBField.initUInt64(0L);
        public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField user_name = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Same element type as BroadcastPersonGift's list, but encoded here under tag 114 (field
         * 14) instead of 98.
         */
        public final PBRepeatMessageField<ILiveGiftSite> iLiveGiftSites = PBField.initRepeatMessage(ILiveGiftSite.class);

    }

}
