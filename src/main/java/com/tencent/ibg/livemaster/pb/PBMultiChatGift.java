/*
 * Defines protobuf messages for gifts in a multi-chat room: a gift-list query pair, a pay-gift
 * request and response, and a broadcast describing a sent gift. QueryMultiChatGiftListRsp returns
 * repeated MultiChatGiftInfo entries, and both responses start with a PBRetCommon.RetInfo nested
 * at field 1 (tag 10). Three classes also declare CMD and SUBCMD constants. These sit outside the
 * field maps as plain values beside the field numbers.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBMultiChatGift {
    /**
     * The names in this broadcast are bytes fields, not strings, with ByteStringMicro.EMPTY as the
     * default. gift_id is field 4 and gift_type is field 5, the reverse of
     * MultiChatGivePayGiftReq, so values must be copied between the two by name and not by number.
     */
    public static final class MultiChatGiftBroadcast extends MessageMicro<MultiChatGiftBroadcast> {
        public static final int CMD = 20993;
        public static final int COMBO_COUNT_FIELD_NUMBER = 10;
        public static final int COMBO_SEQ_FIELD_NUMBER = 9;
        public static final int GIFT_ID_FIELD_NUMBER = 4;
        public static final int GIFT_TYPE_FIELD_NUMBER = 5;
        public static final int RECEIVER_NAME_FIELD_NUMBER = 8;
        public static final int RECEIVER_UIN_FIELD_NUMBER = 3;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SENDER_HEAD_KEY_FIELD_NUMBER = 7;
        public static final int SENDER_NAME_FIELD_NUMBER = 6;
        public static final int SENDER_UIN_FIELD_NUMBER = 2;
        public static final int SUBCMD = 2;
        /**
         * Tags follow (number << 3) | type: combo_seq at field 9 is 72, and receiver_name at field
         * 8 as bytes is (8 << 3) | 2 = 66.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 58, 66, 72, 80}, new String[]{"room_id", "sender_uin", "receiver_uin", "gift_id", "gift_type", "sender_name", "sender_head_key", "receiver_name", "combo_seq", "combo_count"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0)}, MultiChatGiftBroadcast.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sender_uin = PBField.initUInt32(0);
        public final PBUInt32Field receiver_uin = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBBytesField sender_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField sender_head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField receiver_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
    }

    /**
     * ret_info is a nested message (tag 10 = (1 << 3) | 2, default null in the map), and
     * left_balance is a uint32 varint at field 2, tag 16.
     */
    public static final class MultiChatGivePayGiftRsp extends MessageMicro<MultiChatGivePayGiftRsp> {
        public static final int LEFT_BALANCE_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"ret_info", "left_balance"}, new Object[]{null, Integer.valueOf(0)}, MultiChatGivePayGiftRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public final PBUInt32Field left_balance = PBField.initUInt32(0);
    }

    /**
     * Unlike the broadcast, the request has no sender_uin and no names. sender_head_key is field 2
     * (tag 18), and the combo fields are 6 and 7, with tags 48 and 56.
     */
    public static final class MultiChatGivePayGiftReq extends MessageMicro<MultiChatGivePayGiftReq> {
        public static final int CMD = 65031;
        public static final int COMBO_COUNT_FIELD_NUMBER = 7;
        public static final int COMBO_SEQ_FIELD_NUMBER = 6;
        public static final int GIFT_ID_FIELD_NUMBER = 5;
        public static final int GIFT_TYPE_FIELD_NUMBER = 4;
        public static final int RECEIVER_UIN_FIELD_NUMBER = 3;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SENDER_HEAD_KEY_FIELD_NUMBER = 2;
        public static final int SUBCMD = 66;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56}, new String[]{"room_id", "sender_head_key", "receiver_uin", "gift_type", "gift_id", "combo_seq", "combo_count"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, MultiChatGivePayGiftReq.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBBytesField sender_head_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field receiver_uin = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field combo_seq = PBField.initUInt32(0);
        public final PBUInt32Field combo_count = PBField.initUInt32(0);
    }

    public static final class MultiChatGiftInfo extends MessageMicro<MultiChatGiftInfo> {
        public static final int GIFT_ID_FIELD_NUMBER = 1;
        public static final int GIFT_TYPE_FIELD_NUMBER = 2;
        public static final int PRICE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"gift_id", "gift_type", "price"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, MultiChatGiftInfo.class);
        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
        public final PBUInt32Field price = PBField.initUInt32(0);
    }

    public static final class QueryMultiChatGiftListRsp extends MessageMicro<QueryMultiChatGiftListRsp> {
        public static final int GIFT_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * Both entries are length-delimited: ret_info is a single nested message and gift_info a
         * repeated one, so tag 18 may appear many times, each time adding one MultiChatGiftInfo;
         * both defaults are null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "gift_info"}, new Object[]{null, null}, QueryMultiChatGiftListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        /**
         * Starts empty; each element is a MultiChatGiftInfo holding gift_id, gift_type and price.
         */
        public final PBRepeatMessageField<MultiChatGiftInfo> gift_info = PBField.initRepeatMessage(MultiChatGiftInfo.class);
    }

    /**
     * Holds only room_id, a varint at field 1 with tag 8.
     */
    public static final class QueryMultiChatGiftListReq extends MessageMicro<QueryMultiChatGiftListReq> {
        public static final int CMD = 16392;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SUBCMD = 65;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"room_id"}, new Object[]{Integer.valueOf(0)}, QueryMultiChatGiftListReq.class);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }
}
