/*
 * Defines messages for gift data. GiftInfo describes one gift by id, type and price. Three
 * request/response pairs query one gift's info by id, the gift list for a room, and an account's
 * sent and received gift counts. Each response carries a PBRetCommon.RetInfo as field 1 ahead of
 * its payload, and each class pairs a static field map of tags, names and defaults with public
 * fields made in the constructor.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Namespace only, with no members of its own.
 */
public final class  PBGift {
    /**
     * One gift: id, type and price as unsigned 32-bit varints at tags 8, 16 and 24; used by both
     * the single-gift and the gift-list responses.
     */
    public static final class GiftInfo extends MessageMicro<GiftInfo> {
        public static final int GIFT_ID_FIELD_NUMBER = 1;
        public static final int GIFT_TYPE_FIELD_NUMBER = 2;
        public static final int PRICE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"gift_id", "gift_type", "price"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GiftInfo.class);
        public final PBUInt32Field gift_id;
        public final PBUInt32Field gift_type;
        public final PBUInt32Field price;

        public GiftInfo() {
            this.gift_id = PBField.initUInt32( 0);
            this.gift_type = PBField.initUInt32( 0);
            this.price = PBField.initUInt32( 0);
        }
    }

    /**
     * Asks for one gift by gift_id, field 1.
     */
    public static final class QueryGiftInfoReq extends MessageMicro<QueryGiftInfoReq> {
        public static final int GIFT_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"gift_id"}, new Object[]{Integer.valueOf(0)}, QueryGiftInfoReq.class);
        public final PBUInt32Field gift_id;

        public QueryGiftInfoReq() {
            this.gift_id = PBField.initUInt32( 0);
        }
    }

    /**
     * ret_info (tag 10) and gift_info (18) are both embedded messages with null map defaults; the
     * constructor creates both, so neither is null on a new object.
     */
    public static final class QueryGiftInfoRsp extends MessageMicro<QueryGiftInfoRsp> {
        public static final int GIFT_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "gift_info"}, new Object[]{null, null}, QueryGiftInfoRsp.class);
        public GiftInfo gift_info;
        public PBRetCommon.RetInfo ret_info;

        public QueryGiftInfoRsp() {
            this.ret_info = new PBRetCommon.RetInfo();
            this.gift_info = new GiftInfo();
        }
    }

    /**
     * Asks for the gifts of one room by room_id.
     */
    public static final class QueryLiveGiftListReq extends MessageMicro<QueryLiveGiftListReq> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"room_id"}, new Object[]{Integer.valueOf(0)}, QueryLiveGiftListReq.class);
        public final PBUInt32Field room_id;

        public QueryLiveGiftListReq() {
            this.room_id = PBField.initUInt32( 0);
        }
    }

    /**
     * Same field numbers and tags as QueryGiftInfoRsp, but here gift_info is a repeated GiftInfo
     * list rather than a single message.
     */
    public static final class QueryLiveGiftListRsp extends MessageMicro<QueryLiveGiftListRsp> {
        public static final int GIFT_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"ret_info", "gift_info"}, new Object[]{null, null}, QueryLiveGiftListRsp.class);
        public final PBRepeatMessageField<GiftInfo> gift_info;
        public PBRetCommon.RetInfo ret_info;

        public QueryLiveGiftListRsp() {
            this.ret_info = new PBRetCommon.RetInfo();
            this.gift_info = PBField.initRepeatMessage( GiftInfo.class);
        }
    }

    /**
     * Asks for the gift counts of one account_id.
     */
    public static final class QueryUserGiftCountReq extends MessageMicro<QueryUserGiftCountReq> {
        public static final int ACCOUNT_ID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"account_id"}, new Object[]{Integer.valueOf(0)}, QueryUserGiftCountReq.class);
        public final PBUInt32Field account_id;

        public QueryUserGiftCountReq() {
            this.account_id = PBField.initUInt32( 0);
        }
    }

    /**
     * Returns ret_info as embedded field 1 (tag 10), then sent_count and received_count as varints
     * at tags 16 and 24.
     */
    public static final class QueryUserGiftCountRsp extends MessageMicro<QueryUserGiftCountRsp> {
        public static final int RECEIVED_COUNT_FIELD_NUMBER = 3;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int SENT_COUNT_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"ret_info", "sent_count", "received_count"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, QueryUserGiftCountRsp.class);
        public final PBUInt32Field received_count;
        public PBRetCommon.RetInfo ret_info;
        public final PBUInt32Field sent_count;

        public QueryUserGiftCountRsp() {
            this.ret_info = new PBRetCommon.RetInfo();
            this.sent_count = PBField.initUInt32( 0);
            this.received_count = PBField.initUInt32( 0);
        }
    }
}
