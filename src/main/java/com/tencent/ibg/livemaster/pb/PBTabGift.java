/*
 * Declares protobuf messages on the MessageMicro runtime for two request/response pairs. A tab
 * request returns a result block and a list of tab items, each pairing one tab header with its
 * gift entries. A second request filters by a list of type values and returns a flat list of gift
 * entries. Each message has three parts: field-number constants, a static field map of wire tags,
 * names and defaults, and the public field objects that hold values. No message holds logic of its
 * own, so all encoding and decoding is done by the runtime.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Serves only as a namespace for the nested message classes below and has no fields or methods of
 * its own.
 */
public final class PBTabGift {
    /**
     * 
     * 礼物tab信息
     */
    public final static class GiftTabInfo extends MessageMicro<GiftTabInfo> {
        /**
         * These field numbers must agree with the tags in the map below and with the peer's
         * schema, since changing one would make existing payloads decode into the wrong fields.
         */
        public final static int TAB_ID_FIELD_NUMBER = 1;
        public final static int NAME_FIELD_NUMBER = 2;
        public final static int FLAG_FIELD_NUMBER = 3;
        /**
         * Each tag is (field number << 3) | wire type: tab_id gives 1<<3|2 = 10 and name gives
         * 2<<3|2 = 18 as length-delimited strings, while flag gives 3<<3|0 = 24 as a varint. The
         * tag, name and default arrays line up by position, so an added field needs an entry in
         * all three.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 24
                },
                new String[] {
                        "tab_id", "name","flag"
                },
                new Object[] {
                        "", "",0
                },
                GiftTabInfo.class);
        // optional string tab_id = 1;
        public final PBStringField tab_id = PBField.initString("");

        // optional string name = 2;
        public final PBStringField name = PBField.initString("");

        // optional uint32 flag = 3;
        public final PBUInt32Field flag = PBField.initUInt32(0);
    }
    
    /**
     * 
     * 礼物基础信息
     */
    public final static class GiftBaseInfo extends MessageMicro<GiftBaseInfo> {
        public final static int GIFT_ID_FIELD_NUMBER = 1;
        public final static int PRICE_FIELD_NUMBER = 2;
        public final static int GIFT_TYPE_FIELD_NUMBER = 3;
        /**
         * All three fields here are varints with wire type 0, so the tags are plain multiples of
         * eight: 1<<3 = 8, 2<<3 = 16 and 3<<3 = 24, each with default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        8, 16, 24
                },
                new String[] {
                        "gift_id", "price", "gift_type"
                },
                new Object[] {
                        0, 0, 0
                },
                GiftBaseInfo.class);
        // optional uint32 gift_id = 1;
        public final PBUInt32Field gift_id = PBField.initUInt32(0);

        // optional uint32 price = 2;
        public final PBUInt32Field price = PBField.initUInt32(0);

        // optional uint32 gift_type = 3;
        public final PBUInt32Field gift_type = PBField.initUInt32(0);
    }
    
    /**
     * 
     * 礼物tab信息+列表
     */
    public final static class GiftTabItem extends MessageMicro<GiftTabItem> {
        /**
         * tab_info is a reassignable field that starts with a ready instance, whereas gift_info is
         * final and filled in place, so the header can be swapped but the list object cannot.
         */
        public final static int TAB_INFO_FIELD_NUMBER = 1;
        public final static int GIFT_INFO_FIELD_NUMBER = 2;
        /**
         * Both fields are length-delimited (tags 10 and 18) because a single embedded message and
         * each element of a repeated message are written as nested byte blocks. Their defaults are
         * null, since a message field has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                    10, 18
            },
            new String[] {
                    "tab_info", "gift_info"
            },
            new Object[] {
                    null, null
            },
            GiftTabItem.class);
        // optional .PBTabGift.GiftTabInfo tab_info = 1;
        public PBTabGift.GiftTabInfo tab_info = new PBTabGift.GiftTabInfo();

        // repeated .PBTabGift.GiftBaseInfo gift_info = 2;
        public final PBRepeatMessageField<PBTabGift.GiftBaseInfo>
                gift_info = PBField.initRepeatMessage(PBTabGift.GiftBaseInfo.class);
    }
    
    /**
     * 
     * 获取tab礼物列表 - 请求
     */
    public final static class GetTabGiftListReq extends MessageMicro<GetTabGiftListReq> {
        public final static int ROOM_ID_FIELD_NUMBER = 1;
        public final static int ANCHOR_ID_FIELD_NUMBER = 2;
        public final static int LANG_FIELD_NUMBER = 3;
        /**
         * The two ids at fields 1 and 2 are varints tagged 8 and 16, while lang is a string at
         * field 3 tagged 3<<3|2 = 26.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        8, 16, 26
                },
                new String[] {
                        "room_id", "anchor_id", "lang"
                },
                new Object[] {
                        0, 0, ""
                },
                GetTabGiftListReq.class);
        // optional uint32 room_id = 1;
        public final PBUInt32Field room_id = PBField.initUInt32(0);

        // optional uint32 anchor_id = 2;
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);

        // optional string lang = 3;
        public final PBStringField lang = PBField.initString("");
    }
    
    /**
     * 
     * 获取tab礼物列表 - 回包
     */
    public final static class GetTabGiftListRsp extends MessageMicro<GetTabGiftListRsp> {
        public final static int RETINFO_FIELD_NUMBER = 1;
        public final static int LIST_FIELD_NUMBER = 2;
        /**
         * retInfo holds the call's result block and list holds the tab items, and both are nested
         * messages tagged 10 and 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18
                },
                new String[] {
                        "retInfo", "list"
                },
                new Object[] {
                        null, null
                },
                        GetTabGiftListRsp.class);
        // optional .PBRetCommon.RetInfo retInfo = 1;
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();

        // repeated .PBTabGift.GiftTabItem list = 2;
        public final PBRepeatMessageField<PBTabGift.GiftTabItem>
                list = PBField.<PBTabGift.GiftTabItem>initRepeatMessage(PBTabGift.GiftTabItem.class);
    }
    
    /**
     * 
     * 获取礼物列表  - 请求
     */
    public final static class GetGiftListByTypeReq extends MessageMicro<GetGiftListByTypeReq> {
        public final static int ROOM_ID_FIELD_NUMBER = 1;
        public final static int ANCHOR_ID_FIELD_NUMBER = 2;
        public final static int GIFT_TYPES_FIELD_NUMBER = 3;
        /**
         * gift_types is repeated but registered with the varint wire type (3<<3|0 = 24) rather
         * than the length-delimited type a packed list would use. The 0 in the defaults applies
         * per element.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        8, 16, 24
                },
                new String[] {
                        "room_id", "anchor_id", "gift_types"
                },
                new Object[] {
                        0, 0, 0
                },
                GetGiftListByTypeReq.class);
        // optional uint32 room_id = 1;
        public final PBUInt32Field room_id = PBField.initUInt32(0);

        // optional uint32 anchor_id = 2;
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);

        // repeated uint32 gift_types = 3;
        public final PBRepeatField<Integer>
                gift_types = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * 
     * 获取礼物列表  - 回包
     */
    public final static class GetGiftListByTypeRsp extends MessageMicro<GetGiftListByTypeRsp> {
        public final static int RETINFO_FIELD_NUMBER = 1;
        public final static int LIST_FIELD_NUMBER = 2;
        /**
         * Uses the same layout as the tab response, except that list holds bare gift entries with
         * no tab grouping.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18
                },
                new String[] {
                        "retInfo", "list"
                },
                new Object[] {
                        null, null
                },
                GetGiftListByTypeRsp.class);
        // optional .PBRetCommon.RetInfo retInfo = 1;
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();

        // repeated PBTabGift.GiftBaseInfo list = 2;
        public final PBRepeatMessageField<PBTabGift.GiftBaseInfo>
                list = PBField.initRepeatMessage(PBTabGift.GiftBaseInfo.class);
    }
}
