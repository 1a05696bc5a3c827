/*
 * Defines the request and response messages for backpack operations: listing items for a room,
 * querying or subtracting one item by goods_id, sending a gift from the backpack and ending a gift
 * combo. Each response carries a PBRetCommon.RetInfo at field 1. Item-bearing responses embed
 * BackpackItem, which embeds PBGift.GiftInfo, so decoding a list response builds a tree of nested
 * messages. Every class has the same layout: field-number constants, a static field map of tags,
 * names and defaults in parallel arrays, and public field objects that hold the values.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBBackpack {
    public static final class BackpackVirtualGiftOverRsp extends
            MessageMicro<BackpackVirtualGiftOverRsp> {

        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Field 1 is a nested message, so its tag is 1<<3|2 = 10 and its default slot is null. The
         * empty value comes from the RetInfo instance created on the field below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10},
                new java.lang.String[]{"ret_info"},
                new java.lang.Object[]{null},
                BackpackVirtualGiftOverRsp.class);
        /**
         * Unlike the primitive fields, this field is not final, so a caller can replace the whole
         * RetInfo object as well as set its contents.
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    public static final class BackpackVirtualGiftOverReq extends
            MessageMicro<BackpackVirtualGiftOverReq> {

        public static final int ANCHOR_ID_FIELD_NUMBER = 1;
        public static final int COMBO_COUNT_FIELD_NUMBER = 8;
        public static final int COMBO_SEQ_FIELD_NUMBER = 7;
        public static final int GIFT_ID_FIELD_NUMBER = 5;
        public static final int GIFT_TYPE_FIELD_NUMBER = 6;
        public static final int GOODS_ID_FIELD_NUMBER = 4;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SENDER_HEAD_KEY_FIELD_NUMBER = 9;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        /**
         * All fields but the last are varints (wire type 0), so each tag is the field number times
         * 8: anchor_id is 1*8 = 8 and combo_count is 8*8 = 64. sender_head_key is field 9 with
         * bytes (type 2), giving 9<<3|2 = 74. The defaults column holds a Long for each 64-bit
         * field and an Integer for each 32-bit field, in the same order as the names.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 48, 56, 64, 74},
                new java.lang.String[]{"anchor_id", "room_id", "sub_room_id", "goods_id", "gift_id",
                        "gift_type", "combo_seq", "combo_count", "sender_head_key"},
                new java.lang.Object[]{Long.valueOf(0L),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Long.valueOf(0L),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY}, BackpackVirtualGiftOverReq.class);
        /**
         * anchor_id and goods_id are 64-bit. room_id, sub_room_id and the gift and combo fields
         * are 32-bit.
         */
        public final com.tencent.mobileqq.pb.PBUInt64Field anchor_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field combo_count = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field combo_seq = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field gift_id = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field gift_type = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field room_id = com.tencent.mobileqq.pb.PBField.initUInt32(0);

        /**
         * Starts as ByteStringMicro.EMPTY, matching the last default in the field map.
         */
        public final com.tencent.mobileqq.pb.PBBytesField sender_head_key =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBUInt32Field sub_room_id = com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class BackpackSendVirtualGiftRsp extends
            MessageMicro<BackpackSendVirtualGiftRsp> {

        public static final int GOODS_ID_FIELD_NUMBER = 2;
        public static final int GOODS_NUM_FIELD_NUMBER = 3;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * ret_info is a nested message at field 1 (tag 10). goods_id and goods_num are varints at
         * fields 2 and 3 (tags 16 and 24).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16, 24},
                new java.lang.String[]{"ret_info", "goods_id", "goods_num"},
                new java.lang.Object[]{null,
                        Long.valueOf(0L),
                        Integer.valueOf(0)},
                BackpackSendVirtualGiftRsp.class);
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field goods_num = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    public static final class BackpackSendVirtualGiftReq extends
            MessageMicro<BackpackSendVirtualGiftReq> {

        public static final int COMBO_COUNT_FIELD_NUMBER = 9;
        public static final int COMBO_SEQ_FIELD_NUMBER = 8;
        public static final int GIFT_ID_FIELD_NUMBER = 6;
        public static final int GIFT_TYPE_FIELD_NUMBER = 7;
        public static final int GOODS_ID_FIELD_NUMBER = 5;
        public static final int RECEIVER_UIN_FIELD_NUMBER = 4;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SENDER_HEAD_KEY_FIELD_NUMBER = 3;
        public static final int SUBROOM_ID_FIELD_NUMBER = 2;
        /**
         * Field numbers differ from BackpackVirtualGiftOverReq, so fields with the same name carry
         * different numbers in the two requests. Here room_id is field 1, and sender_head_key is
         * field 3 (tag 3<<3|2 = 26). goods_id is field 5 (tag 40) and is the only 64-bit field,
         * which is why its default is the only Long.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 32, 40, 48, 56, 64, 72},
                new java.lang.String[]{"room_id", "subroom_id", "sender_head_key", "receiver_uin",
                        "goods_id", "gift_id", "gift_type", "combo_seq", "combo_count"},
                new java.lang.Object[]{Integer.valueOf(0),
                        Integer.valueOf(0),
                        com.tencent.mobileqq.pb.ByteStringMicro.EMPTY,
                        Integer.valueOf(0),
                        Long.valueOf(0L),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        Integer.valueOf(0)}, BackpackSendVirtualGiftReq.class);
        public final com.tencent.mobileqq.pb.PBUInt32Field combo_count =
                com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field combo_seq =
                com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field gift_id = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field gift_type = com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field receiver_uin =
                com.tencent.mobileqq.pb.PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field room_id = com.tencent.mobileqq.pb.PBField.initUInt32(0);

        public final com.tencent.mobileqq.pb.PBBytesField sender_head_key =
                com.tencent.mobileqq.pb.PBField.initBytes(com.tencent.mobileqq.pb.ByteStringMicro.EMPTY);
        public final com.tencent.mobileqq.pb.PBUInt32Field subroom_id =
                com.tencent.mobileqq.pb.PBField.initUInt32(0);
    }

    public static final class SubtractBackpackItemRsp extends MessageMicro<SubtractBackpackItemRsp> {

        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Carries only the RetInfo at field 1; the response returns no item state after the
         * subtraction.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10},
                new java.lang.String[]{"ret_info"},
                new java.lang.Object[]{null},
                SubtractBackpackItemRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    public static final class SubtractBackpackItemReq extends
            MessageMicro<SubtractBackpackItemReq> {

        public static final int GOODS_ID_FIELD_NUMBER = 1;
        /**
         * goods_id is field 1 with a varint, so its tag is 1<<3|0 = 8. Its default is a Long
         * because the field is 64-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8},
                new java.lang.String[]{"goods_id"},
                new java.lang.Object[]{Long.valueOf(0L)},
                SubtractBackpackItemReq.class);
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
    }

    public static final class QueryBackpackItemRsp extends MessageMicro<QueryBackpackItemRsp> {

        public static final int ITEM_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Both entries are nested messages (tags 10 and 18), so both defaults are null. Their
         * empty values come from the instances created on the fields below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"ret_info", "item"},
                new java.lang.Object[]{null, null},
                QueryBackpackItemRsp.class);
        /**
         * item is a single embedded BackpackItem, whereas QueryActivityBackpackListRsp returns a
         * repeated list of the same type.
         */
        public PBBackpack.BackpackItem item = new PBBackpack.BackpackItem();
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    public static final class QueryBackpackItemReq extends MessageMicro<QueryBackpackItemReq> {

        public static final int GOODS_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8},
                new java.lang.String[]{"goods_id"},
                new java.lang.Object[]{Long.valueOf(0L)},
                QueryBackpackItemReq.class);
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = com.tencent.mobileqq.pb.PBField.initUInt64(0L);
    }

    public static final class QueryActivityBackpackListRsp extends
            MessageMicro<QueryActivityBackpackListRsp> {

        public static final int GOODS_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * goods is a repeated embedded message at field 2. Each element is written under the same
         * length-delimited tag, 2<<3|2 = 18, and its default slot is null like the other message
         * fields.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"ret_info", "goods"},
                new java.lang.Object[]{null, null},
                QueryActivityBackpackListRsp.class);
        /**
         * Starts as an empty list. The class argument names the element type, BackpackItem.
         */
        public final PBRepeatMessageField<PBBackpack.BackpackItem> goods =
                PBField.initRepeatMessage(PBBackpack.BackpackItem.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
    }

    public static final class QueryActivityBackpackListReq extends
            MessageMicro<QueryActivityBackpackListReq> {

        public static final int ROOM_ID_FIELD_NUMBER = 1;
        /**
         * room_id is a 32-bit varint at field 1, tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8},
                new java.lang.String[]{"room_id"},
                new java.lang.Object[]{Integer.valueOf(0)},
                QueryActivityBackpackListReq.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    public static final class BackpackItem extends MessageMicro<BackpackItem> {

        public static final int GIFT_INFO_FIELD_NUMBER = 4;
        public static final int GOODS_ID_FIELD_NUMBER = 1;
        public static final int GOODS_NUM_FIELD_NUMBER = 2;
        public static final int GOODS_TYPE_FIELD_NUMBER = 3;
        /**
         * goods_id, goods_num and goods_type are varints at fields 1 to 3 (tags 8, 16 and 24).
         * gift_info is an embedded PBGift.GiftInfo at field 4, with tag 4<<3|2 = 34 and a null
         * default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 34},
                new java.lang.String[]{"goods_id", "goods_num", "goods_type", "gift_info"},
                new java.lang.Object[]{Long.valueOf(0L),
                        Integer.valueOf(0),
                        Integer.valueOf(0),
                        null}, BackpackItem.class);
        /**
         * Not final, and starts as a new GiftInfo, so each BackpackItem instance gets its own
         * gift_info object.
         */
        public PBGift.GiftInfo gift_info = new PBGift.GiftInfo();
        public final com.tencent.mobileqq.pb.PBUInt64Field goods_id = PBField.initUInt64(0L);
        public final com.tencent.mobileqq.pb.PBUInt32Field goods_num = PBField.initUInt32(0);
        public final com.tencent.mobileqq.pb.PBUInt32Field goods_type = PBField.initUInt32(0);

    }
}
