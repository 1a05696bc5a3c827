/*
 * Describes a channel and the anchors shown in it as two protobuf messages, with ChannelInfo
 * holding a repeated list of AnchorInfo. Counts, ids and yes/no flags are all unsigned 32-bit
 * varints, and text and images are strings. Both classes register a field map with MessageMicro
 * whose names match their public fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBChannel {

    public static final class AnchorInfo extends MessageMicro<AnchorInfo> {
        /**
         * Tags follow fieldNumber<<3|wireType: 8 = 1<<3|0 is the varint anchor_id, and 18 = 2<<3|2
         * and 26 = 3<<3|2 are the length-delimited name and logo strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40, 48}, new String[]{"anchor_id", "anchor_name", "anchor_logo", "is_followed", "fans_count", "is_following"}, new Object[]{0, "", "", 0, 0, 0}, AnchorInfo.class);
        public static final int ANCHOR_ID_FIELD_NUMBER = 1;
        public static final int ANCHOR_LOGO_FIELD_NUMBER = 3;
        public static final int ANCHOR_NAME_FIELD_NUMBER = 2;
        public static final int FANS_COUNT_FIELD_NUMBER = 5;
        public static final int IS_FOLLOWED_FIELD_NUMBER = 4;
        public static final int IS_FOLLOWING_FIELD_NUMBER = 6;
        public final PBUInt32Field anchor_id = PBField.initUInt32(0);
        public final PBStringField anchor_name = PBField.initString("");
        public final PBStringField anchor_logo = PBField.initString("");
        /**
         * is_followed (field 4) and is_following (field 6) are separate flags with separate tags,
         * 32 and 48.
         */
        public final PBUInt32Field is_followed = PBField.initUInt32(0);
        public final PBUInt32Field fans_count = PBField.initUInt32(0);
        public final PBUInt32Field is_following = PBField.initUInt32(0);
    }

    public static final class ChannelInfo extends MessageMicro<ChannelInfo> {
        /**
         * anchor_list is tag 58 = 7<<3|2 with a null default, because a repeated message field has
         * no scalar default; all other entries are either 0 for varints or "" for strings.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40, 48, 58, 64, 74, 82, 90}, new String[]{"channel_id", "name", "logo", "description", "subscribe_count", "anchor_count", "anchor_list", "is_subscribe", "cover", "jump_action", "logo_v120"}, new Object[]{0, "", "", "", 0, 0, null, 0, "", "", ""}, ChannelInfo.class);
        public static final int ANCHOR_COUNT_FIELD_NUMBER = 6;
        public static final int ANCHOR_LIST_FIELD_NUMBER = 7;
        public static final int CHANNEL_ID_FIELD_NUMBER = 1;
        public static final int COVER_FIELD_NUMBER = 9;
        public static final int DESCRIPTION_FIELD_NUMBER = 4;
        public static final int IS_SUBSCRIBE_FIELD_NUMBER = 8;
        public static final int JUMP_ACTION_FIELD_NUMBER = 10;
        public static final int LOGO_FIELD_NUMBER = 3;
        public static final int LOGO_V120_FIELD_NUMBER = 11;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int SUBSCRIBE_COUNT_FIELD_NUMBER = 5;
        public final PBUInt32Field channel_id = PBField.initUInt32(0);
        public final PBStringField name = PBField.initString("");
        public final PBStringField logo = PBField.initString("");
        public final PBStringField description = PBField.initString("");
        public final PBUInt32Field subscribe_count = PBField.initUInt32(0);
        public final PBUInt32Field anchor_count = PBField.initUInt32(0);
        /**
         * Built with AnchorInfo.class so the decoder knows which message type to create for each
         * list element.
         */
        public final PBRepeatMessageField<AnchorInfo> anchor_list = PBField.initRepeatMessage(AnchorInfo.class);
        public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
        public final PBStringField cover = PBField.initString("");
        public final PBStringField jump_action = PBField.initString("");
        /**
         * logo_v120 is its own string at field 11 (tag 90), separate from logo at field 3.
         */
        public final PBStringField logo_v120 = PBField.initString("");
    }
}
