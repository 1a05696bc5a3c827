/*
 * Describes a live anchor card twice, once as RcmdAnchor and once as LiveAnchorItem, with the same
 * field numbers, names, types and defaults. In each class the *_FIELD_NUMBER constants, the
 * PBField members and the parallel arrays of __fieldMap__ run through fields 1 to 15 in the same
 * order. Because the two layouts match field for field, equal values encode to the same bytes in
 * either class. A field added to one class has no counterpart in the other unless it is added
 * there too.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Anchors that are live: RcmdAnchor in recommended, channel, tag and search lists, and
 * LiveAnchorItem in the followed anchors' list. The two carry the same fields.
 * Each tag in a __fieldMap__ is (field number << 3) | wire type: 0 for varints, 2 for strings,
 * bytes and messages.
 */
public final class PBLiveInfo {

    /**
     * channel, field 14, is an embedded PBChannel.ChannelInfo (tag 114 = 14<<3|2).
     */
    public static final class RcmdAnchor extends MessageMicro<RcmdAnchor> {
        public static final int STRING_ID_FIELD_NUMBER = 1;
        public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 2;
        public static final int AUTHEN_TYPE_FIELD_NUMBER = 3;
        public static final int AUTHEN_ICON_FIELD_NUMBER = 4;
        public static final int STRING_ROOM_IMG_URL_FIELD_NUMBER = 5;
        public static final int STRING_NAME_FIELD_NUMBER = 6;
        public static final int STRING_DESCRIPTION_FIELD_NUMBER = 7;
        public static final int STRING_LOCATION_FIELD_NUMBER = 8;
        public static final int STRING_JUMP_URL_FIELD_NUMBER = 9;
        public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 10;
        public static final int ROOM_ID_FIELD_NUMBER = 11;
        public static final int ROOM_LOGO_STAMP_FIELD_NUMBER = 12;
        public static final int HEAD_KEY_FIELD_NUMBER = 13;
        public static final int CHANNEL_FIELD_NUMBER = 14;
        public static final int VIEW_COUNT_FIELD_NUMBER = 15;
        /**
         * Fields 1, 2, 4 to 9 and 13 are strings, so their tags are n<<3|2; for example, field 6
         * gives 50 and field 13 gives 106.
         */
        public final PBStringField string_id = PBField.initString("");
        public final PBStringField string_head_img_url = PBField.initString("");
        /**
         * authen_type, uint32_watch_count, room_id, room_logo_stamp and view_count are uint32
         * varints with tag n<<3; for example, field 11 gives 88 and field 12 gives 96.
         */
        public final PBUInt32Field authen_type = PBField.initUInt32(0);
        public final PBStringField authen_icon = PBField.initString("");
        public final PBStringField string_room_img_url = PBField.initString("");
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_description = PBField.initString("");
        public final PBStringField string_location = PBField.initString("");
        public final PBStringField string_jump_url = PBField.initString("");
        public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_logo_stamp = PBField.initUInt32(0);
        public final PBStringField head_key = PBField.initString("");
        /**
         * Unlike the other members, this field is neither final nor a PBField. The __fieldMap__
         * default for it is null, but this initializer gives every instance its own empty
         * ChannelInfo.
         */
        public PBChannel.ChannelInfo channel = new PBChannel.ChannelInfo();
        /**
         * Field 15 is the highest field number whose tag fits in one varint byte: 15<<3 = 120. A
         * field 16 would give 128 and need a two-byte tag.
         */
        public final PBUInt32Field view_count = PBField.initUInt32(0);
        /**
         * The three arrays line up by index; for example, the 14th entries are tag 114, name
         * channel and default null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 50, 58, 66, 74, 80, 88, 96, 106, 114, 120}, new String[]{"string_id", "string_head_img_url", "authen_type", "authen_icon", "string_room_img_url", "string_name", "string_description", "string_location", "string_jump_url", "uint32_watch_count", "room_id", "room_logo_stamp", "head_key", "channel", "view_count"}, new Object[]{"", "", 0, "", "", "", "", "", "", 0, 0, 0, "", null, 0}, RcmdAnchor.class);
    }

    /**
     * This is a separate Java type from RcmdAnchor, so an instance of one cannot be assigned to
     * the other, even though their encoded bytes match.
     */
    public static final class LiveAnchorItem extends MessageMicro<LiveAnchorItem> {
        public static final int STRING_ID_FIELD_NUMBER = 1;
        public static final int STRING_HEAD_IMG_URL_FIELD_NUMBER = 2;
        public static final int AUTHEN_TYPE_FIELD_NUMBER = 3;
        public static final int AUTHEN_ICON_FIELD_NUMBER = 4;
        public static final int STRING_ROOM_IMG_URL_FIELD_NUMBER = 5;
        public static final int STRING_NAME_FIELD_NUMBER = 6;
        public static final int STRING_DESCRIPTION_FIELD_NUMBER = 7;
        public static final int STRING_LOCATION_FIELD_NUMBER = 8;
        public static final int STRING_JUMP_URL_FIELD_NUMBER = 9;
        public static final int UINT32_WATCH_COUNT_FIELD_NUMBER = 10;
        public static final int ROOM_ID_FIELD_NUMBER = 11;
        public static final int ROOM_LOGO_STAMP_FIELD_NUMBER = 12;
        public static final int HEAD_KEY_FIELD_NUMBER = 13;
        public static final int CHANNEL_FIELD_NUMBER = 14;
        public static final int VIEW_COUNT_FIELD_NUMBER = 15;
        public final PBStringField string_id = PBField.initString("");
        public final PBStringField string_head_img_url = PBField.initString("");
        public final PBUInt32Field authen_type = PBField.initUInt32(0);
        public final PBStringField authen_icon = PBField.initString("");
        public final PBStringField string_room_img_url = PBField.initString("");
        public final PBStringField string_name = PBField.initString("");
        public final PBStringField string_description = PBField.initString("");
        public final PBStringField string_location = PBField.initString("");
        public final PBStringField string_jump_url = PBField.initString("");
        public final PBUInt32Field uint32_watch_count = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_logo_stamp = PBField.initUInt32(0);
        public final PBStringField head_key = PBField.initString("");
        /**
         * Each item owns its own ChannelInfo instance, so changing one item's channel leaves every
         * other item's channel untouched.
         */
        public PBChannel.ChannelInfo channel = new PBChannel.ChannelInfo();
        public final PBUInt32Field view_count = PBField.initUInt32(0);
        /**
         * The tags, names and defaults are identical to RcmdAnchor's map; only the class argument
         * differs.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 50, 58, 66, 74, 80, 88, 96, 106, 114, 120}, new String[]{"string_id", "string_head_img_url", "authen_type", "authen_icon", "string_room_img_url", "string_name", "string_description", "string_location", "string_jump_url", "uint32_watch_count", "room_id", "room_logo_stamp", "head_key", "channel", "view_count"}, new Object[]{"", "", 0, "", "", "", "", "", "", 0, 0, 0, "", null, 0}, LiveAnchorItem.class);
    }
}
