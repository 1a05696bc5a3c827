/*
 * Declares protobuf messages on the same MessageMicro runtime for fetching sticker tabs. A request
 * carrying client type, language and user id returns a result block plus tab items, and each item
 * bundles one tab header with its sticker entries. Sticker entries consist only of strings,
 * including a resource and a cover address, so every one of their fields is length-delimited. As
 * with the gift messages, each type pairs a static field map with the public field objects it
 * describes, and all encoding happens in the runtime.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Acts only as an enclosing namespace, and the nested classes carry all the fields.
 */
public final class PBTabSticker {
    /**
     * 
     * 贴纸基础信息
     */
    public final static class StickerBaseInfo extends MessageMicro<StickerBaseInfo> {
        /**
         * The five field numbers run from 1 to 5 in declaration order, and the map below lists its
         * tags, names and defaults in that same order.
         */
        public final static int STICKER_ID_FIELD_NUMBER = 1;
        public final static int MATERIAL_ID_FIELD_NUMBER = 2;
        public final static int RES_URL_FIELD_NUMBER = 3;
        public final static int COVER_URL_FIELD_NUMBER = 4;
        public final static int NAME_FIELD_NUMBER = 5;
        /**
         * All five fields are strings, so every tag is n<<3|2: sticker_id is 10, material_id 18,
         * res_url 26, cover_url 34 and name 42. Each tag steps up by eight because the field
         * number rises by one.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26, 34, 42
                },
                new String[] {
                        "sticker_id", "material_id", "res_url", "cover_url", "name"
                },
                new Object[] {
                        "", "", "", "", ""
                },
                StickerBaseInfo.class);
        // optional string sticker_id = 1;
        public final PBStringField sticker_id = PBField.initString("");

        // optional string material_id = 2;
        public final PBStringField material_id = PBField.initString("");

        // optional string res_url = 3;
        public final PBStringField res_url = PBField.initString("");

        // optional string cover_url = 4;
        public final PBStringField cover_url = PBField.initString("");

        // optional string name = 5;
        public final PBStringField name = PBField.initString("");
    }
    
    /**
     * 
     * 贴纸tab的名字flag
     */
    public final static class StickerTabInfo extends MessageMicro<StickerTabInfo> {
        public final static int TAB_ID_FIELD_NUMBER = 1;
        public final static int NAME_FIELD_NUMBER = 2;
        public final static int FLAG_FIELD_NUMBER = 3;
        /**
         * Has the same shape as the gift tab header: two strings tagged 10 and 18 plus a varint
         * flag tagged 3<<3|0 = 24 with default 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 24
                },
                new String[] {
                        "tab_id", "name", "flag"
                },
                new Object[] {
                        "", "", 0
                },
                StickerTabInfo.class);
        // optional string tab_id = 1;
        public final PBStringField tab_id = PBField.initString("");

        // optional string name = 2;
        public final PBStringField name = PBField.initString("");

        // optional uint32 flag = 3;
        public final PBUInt32Field flag = PBField.initUInt32(0);
    }
    
    /**
     * 
     * 贴纸信息+列表
     */
    public final static class StickerTabItem extends MessageMicro<StickerTabItem> {
        public final static int TAB_INFO_FIELD_NUMBER = 1;
        public final static int STICKER_INFO_FIELD_NUMBER = 2;
        /**
         * Both entries are nested messages, which gives them the length-delimited tags 10 and 18
         * and null defaults. tab_info can be reassigned, while sticker_info is a final list that
         * is filled in place.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] {
                    10, 18
            },
            new String[] {
                    "tab_info", "sticker_info"
            },
            new Object[] {
                    null, null
            },
            StickerTabItem.class);
        // optional .PBTabSticker.StickerTabInfo tab_info = 1;
        public StickerTabInfo tab_info = new StickerTabInfo();

        // repeated .PBTabSticker.StickerBaseInfo sticker_info = 2;
        public final PBRepeatMessageField<StickerBaseInfo>
                sticker_info = PBField.initRepeatMessage(StickerBaseInfo.class);
    }
    
    /**
     * 
     * 分页获取贴纸- 请求结构体
     */
    public final static class GetTabStickerListReq extends MessageMicro<GetTabStickerListReq> {
        public final static int CLIENT_TYPE_FIELD_NUMBER = 1;
        public final static int LANG_FIELD_NUMBER = 2;
        public final static int USER_ID_FIELD_NUMBER = 3;
        /**
         * The wire types alternate here: client_type is a varint at field 1 (tag 8), lang is a
         * string at field 2 (2<<3|2 = 18) and user_id is a varint at field 3 (3<<3|0 = 24). The
         * defaults 0, "" and 0 follow the same positions.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        8, 18, 24
                },
                new String[] {
                        "client_type", "lang", "user_id"
                },
                new Object[] {
                        0, "", 0
                },
                GetTabStickerListReq.class);
        // optional uint32 client_type = 1;
        public final PBUInt32Field client_type = PBField.initUInt32(0);

        // optional string lang = 2;
        public final PBStringField lang = PBField.initString("");

        // optional uint32 user_id = 3;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
    }
    
    /**
     * 
     * 分页获取贴纸查询- 回包结构体
     */
    public final static class GetTabStickerListRsp extends MessageMicro<GetTabStickerListRsp> {
        public final static int RETINFO_FIELD_NUMBER = 1;
        public final static int TAB_ITEM_FIELD_NUMBER = 2;
        /**
         * Unlike the gift responses, the result block here is named ret_info with an underscore,
         * and the name in the map matches the field declared below. Both entries are nested
         * messages tagged 10 and 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18
                },
                new String[] {
                        "ret_info", "tab_item"
                },
                new Object[] {
                        null, null
                },
                GetTabStickerListRsp.class);
        // optional .PBRetCommon.RetInfo ret_info = 1;
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        // repeated .PBTabSticker.StickerTabItem tab_item = 2;
        public final PBRepeatMessageField<StickerTabItem>
                tab_item = PBField.initRepeatMessage(StickerTabItem.class);
    }
}
