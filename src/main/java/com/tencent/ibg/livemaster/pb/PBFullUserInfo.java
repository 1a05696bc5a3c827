package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Namespace only: it has no members besides the nested static classes.
 */
public final class  PBFullUserInfo {
    /**
     * Top-level profile record: field 1 is the uid, and fields 2 to 8 are embedded messages.
     */
    public static final class user_info extends MessageMicro<user_info> {
        public static final int AUTHEN_FIELD_NUMBER = 3;
        public static final int BASE_FIELD_NUMBER = 2;
        public static final int CHANNEL_FIELD_NUMBER = 6;
        public static final int COPYRIGHT_FIELD_NUMBER = 7;
        public static final int LOCATION_FIELD_NUMBER = 4;
        public static final int ROOM_FIELD_NUMBER = 5;
        public static final int UID_FIELD_NUMBER = 1;
        public static final int VERSION_FIELD_NUMBER = 8;
        /**
         * Every embedded message has a null default in the map; tags 18 through 66 rise by 8, so
         * fields 2 to 8 are each length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58, 66}, new String[]{"uid", "base", "authen", "location", "room", "channel", "copyright", "version"}, new Object[]{Integer.valueOf(0), null, null, null, null, null, null, null}, user_info.class);
        /**
         * Unlike uid, the embedded-message fields are not final, so a caller may replace a whole
         * sub-message rather than only set its fields.
         */
        public authen_info authen;
        public channel_info channel;
        public copyright_info copyright;
        public location_info location;
        public room_info room;
        public final PBUInt32Field uid;
        public user_base base;
        public version_info version;

        /**
         * Each sub-message starts as a fresh empty instance, so reading something like
         * base.nickname on a new object reaches an initialized field instead of a null reference.
         */
        public user_info() {
            this.uid = PBField.initUInt32( 0);
            this.base = new user_base();
            this.authen = new authen_info();
            this.location = new location_info();
            this.room = new room_info();
            this.channel = new channel_info();
            this.copyright = new copyright_info();
            this.version = new version_info();
        }
    }

    /**
     * Basic profile fields: nickname, signature and head_key are strings, and sex is an unsigned
     * number.
     */
    public static final class user_base extends MessageMicro<user_base> {
        public static final int HEAD_KEY_FIELD_NUMBER = 4;
        public static final int NICKNAME_FIELD_NUMBER = 1;
        public static final int SEX_FIELD_NUMBER = 2;
        public static final int SIGNATURE_FIELD_NUMBER = 3;
        /**
         * Field 1 is a string (tag 10 = 1 << 3 | 2) and field 2 is a varint (16), so the tag list
         * mixes wire types; the string defaults are empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34}, new String[]{"nickname", "sex", "signature", "head_key"}, new Object[]{"", Integer.valueOf(0), "", ""}, user_base.class);
        public final PBStringField head_key;
        public final PBStringField nickname;
        public final PBUInt32Field sex;
        public final PBStringField signature;

        public user_base() {
            this.nickname = PBField.initString( "");
            this.sex = PBField.initUInt32( 0);
            this.signature = PBField.initString( "");
            this.head_key = PBField.initString( "");
        }
    }

    /**
     * Authentication details: a numeric type plus icon and text strings.
     */
    public static final class authen_info extends MessageMicro<authen_info> {
        public static final int AUTHEN_ICON_FIELD_NUMBER = 2;
        public static final int AUTHEN_TEXT_FIELD_NUMBER = 3;
        public static final int AUTHEN_TYPE_FIELD_NUMBER = 1;
        /**
         * authen_type is a varint at tag 8, while the two strings are length-delimited at tags 18
         * and 26.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"authen_type", "authen_icon", "authen_text"}, new Object[]{Integer.valueOf(0), "", ""}, authen_info.class);
        public final PBStringField authen_icon;
        public final PBStringField authen_text;
        public final PBUInt32Field authen_type;

        public authen_info() {
            this.authen_type = PBField.initUInt32( 0);
            this.authen_icon = PBField.initString( "");
            this.authen_text = PBField.initString( "");
        }
    }

    /**
     * Three strings, country name, city name and province, numbered 1 to 3 and all defaulting to
     * empty.
     */
    public static final class location_info extends MessageMicro<location_info> {
        public static final int CITY_NAME_FIELD_NUMBER = 2;
        public static final int COUNTRY_NAME_FIELD_NUMBER = 1;
        public static final int PROVINCE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"country_name", "city_name", "province"}, new Object[]{"", "", ""}, location_info.class);
        public final PBStringField city_name;
        public final PBStringField country_name;
        public final PBStringField province;

        public location_info() {
            this.country_name = PBField.initString( "");
            this.city_name = PBField.initString( "");
            this.province = PBField.initString( "");
        }
    }

    /**
     * Room and sub-room ids as unsigned 32-bit varints, the same pair the free-gift messages carry
     * as flat fields.
     */
    public static final class room_info extends MessageMicro<room_info> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"room_id", "sub_room_id"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, room_info.class);
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;

        public room_info() {
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
        }
    }

    /**
     * Channel data: id, name, logo, description, subscriber and anchor counts, and cover.
     */
    public static final class channel_info extends MessageMicro<channel_info> {
        public static final int ANCHOR_COUNT_FIELD_NUMBER = 6;
        public static final int CHANNEL_ID_FIELD_NUMBER = 1;
        public static final int COVER_FIELD_NUMBER = 7;
        public static final int DESCRIPTION_FIELD_NUMBER = 4;
        public static final int LOGO_FIELD_NUMBER = 3;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int SUBSCRIBE_COUNT_FIELD_NUMBER = 5;
        /**
         * Wire types follow each field's type: channel_id (8), subscribe_count (40) and
         * anchor_count (48) are varints, and the strings at 18, 26, 34 and 58 are
         * length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40, 48, 58}, new String[]{"channel_id", "name", "logo", "description", "subscribe_count", "anchor_count", "cover"}, new Object[]{Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), ""}, channel_info.class);
        public final PBUInt32Field anchor_count;
        public final PBUInt32Field channel_id;
        public final PBStringField cover;
        public final PBStringField description;
        public final PBStringField logo;
        public final PBStringField name;
        public final PBUInt32Field subscribe_count;

        public channel_info() {
            this.channel_id = PBField.initUInt32( 0);
            this.name = PBField.initString( "");
            this.logo = PBField.initString( "");
            this.description = PBField.initString( "");
            this.subscribe_count = PBField.initUInt32( 0);
            this.anchor_count = PBField.initUInt32( 0);
            this.cover = PBField.initString( "");
        }
    }

    /**
     * A single varint has_copyright; it is a uint32 rather than a boolean, so any nonzero value
     * reaches callers unchanged, and the default is 0.
     */
    public static final class copyright_info extends MessageMicro<copyright_info> {
        public static final int HAS_COPYRIGHT_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"has_copyright"}, new Object[]{Integer.valueOf(0)}, copyright_info.class);
        public final PBUInt32Field has_copyright;

        public copyright_info() {
            this.has_copyright = PBField.initUInt32( 0);
        }
    }

    /**
     * A single string version at tag 10 (field 1, length-delimited), defaulting to empty.
     */
    public static final class version_info extends MessageMicro<version_info> {
        public static final int VERSION_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"version"}, new Object[]{""}, version_info.class);
        public final PBStringField version;

        public version_info() {
            this.version = PBField.initString( "");
        }
    }
}
