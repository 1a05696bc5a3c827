/*
 * Defines the protobuf message types for a user's short-video notification inbox: one message
 * entry, a paged list request and response, and requests and responses to delete a single entry or
 * all entries. Each class extends MessageMicro and declares a static field map whose tag, name and
 * default arrays line up index by index with the public PBField members below it. The list
 * response nests ShortVideoMessage as a repeated field. The list and delete responses carry a
 * PBRetCommon.RetInfo, and the list types reuse PBList paging messages.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoMessage {

    /**
     * One inbox entry about a short video, with ten scalar fields. It is sent only as an element
     * of ShortVideoMessageListRsp.video_message_item.
     */
    public static final class ShortVideoMessage extends MessageMicro<ShortVideoMessage> {

        public static final int USER_ID_FIELD_NUMBER = 1;

        public static final int MESSAGE_ID_FIELD_NUMBER = 2;

        public static final int VIDEO_ID_FIELD_NUMBER = 3;

        public static final int COVER_URL_FIELD_NUMBER = 4;

        public static final int IS_SHOW_RED_DOT_FIELD_NUMBER = 5;

        public static final int MESSAGE_TYPE_FIELD_NUMBER = 6;

        public static final int TITLE_FIELD_NUMBER = 7;

        public static final int TIMESTAMP_FIELD_NUMBER = 8;

        public static final int COMMENT_FIELD_NUMBER = 9;

        public static final int LIKE_COUNT_FIELD_NUMBER = 10;


        public ShortVideoMessage() {
        }

        /**
         * Each tag is the field number shifted left three bits, OR'd with the protobuf wire type.
         * For example user_id is 1<<3|0 = 8 (varint) and message_id is 2<<3|2 = 18
         * (length-delimited). String fields get type 2 and uint32 fields get type 0. Adding a
         * field means appending to all three arrays at the same index.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 40, 48, 58, 64, 74, 80}, new String[]{"user_id", "message_id", "video_id", "cover_url", "is_show_red_dot", "message_type", "title", "timestamp", "comment", "like_count"}, new Object[]{0, "", "", "", 0, 0, "", 0, "", 0}, ShortVideoMessage.class);

        public final PBUInt32Field user_id = PBField.initUInt32(0);

        public final PBStringField message_id = PBField.initString("");

        public final PBStringField video_id = PBField.initString("");

        public final PBStringField cover_url = PBField.initString("");

        /**
         * Encoded as a uint32 varint, not a bool, so any non-zero value can be sent.
         */
        public final PBUInt32Field is_show_red_dot = PBField.initUInt32(0);

        public final PBUInt32Field message_type = PBField.initUInt32(0);

        public final PBStringField title = PBField.initString("");

        /**
         * Unsigned 32-bit value, so it holds a count of seconds rather than milliseconds within
         * its range.
         */
        public final PBUInt32Field timestamp = PBField.initUInt32(0);

        public final PBStringField comment = PBField.initString("");

        public final PBUInt32Field like_count = PBField.initUInt32(0);
    }

    public static final class ShortVideoMessageListReq extends MessageMicro<ShortVideoMessageListReq> {

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;


        public ShortVideoMessageListReq() {
        }

        /**
         * Tag 10 is field 1, length-delimited, because page_param is a nested message. Nested
         * messages take null in the defaults array.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"page_param"}, new Object[]{null}, ShortVideoMessageListReq.class);

        /**
         * Not final and constructed eagerly, so it is never null unless a caller reassigns it.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    }

    public static final class ShortVideoMessageListRsp extends MessageMicro<ShortVideoMessageListRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;

        public static final int PAGE_INFO_FIELD_NUMBER = 2;

        public static final int VIDEO_MESSAGE_ITEM_FIELD_NUMBER = 3;


        public ShortVideoMessageListRsp() {
        }

        /**
         * All three tags (10, 18, 26) are length-delimited, since every field here is a nested or
         * repeated message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"retInfo", "page_info", "video_message_item"}, new Object[]{null, null, null}, ShortVideoMessageListRsp.class);

        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();

        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

        /**
         * Repeated nested message. Each list element is written as its own tag-26 entry, and an
         * empty list writes nothing.
         */
        public final PBRepeatMessageField<PBShortVideoMessage.ShortVideoMessage> video_message_item = PBField.initRepeatMessage(PBShortVideoMessage.ShortVideoMessage.class);
    }

    public static final class DeleteShortVideoMsgReq extends MessageMicro<DeleteShortVideoMsgReq> {

        public static final int MESSAGE_ID_FIELD_NUMBER = 1;


        public DeleteShortVideoMsgReq() {
        }

        /**
         * Field number 1 here, so message_id encodes as tag 10, unlike the tag 18 it has inside
         * ShortVideoMessage.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"message_id"}, new Object[]{""}, DeleteShortVideoMsgReq.class);

        public final PBStringField message_id = PBField.initString("");
    }

    public static final class DeleteShortVideoMsgRsp extends MessageMicro<DeleteShortVideoMsgRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;


        public DeleteShortVideoMsgRsp() {
        }

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"retInfo"}, new Object[]{null}, DeleteShortVideoMsgRsp.class);

        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
    }

    public static final class DeleteAllShortVideoMsgReq extends MessageMicro<DeleteAllShortVideoMsgReq> {

        public static final int USER_ID_FIELD_NUMBER = 1;


        public DeleteAllShortVideoMsgReq() {
        }

        /**
         * Tag 8 is field 1 as a varint, matching the uint32 user_id. A value of 0 is the default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"user_id"}, new Object[]{0}, DeleteAllShortVideoMsgReq.class);

        public final PBUInt32Field user_id = PBField.initUInt32(0);
    }

    public static final class DeleteAllShortVideoMsgRsp extends MessageMicro<DeleteAllShortVideoMsgRsp> {

        public static final int RETINFO_FIELD_NUMBER = 1;


        public DeleteAllShortVideoMsgRsp() {
        }

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"retInfo"}, new Object[]{null}, DeleteAllShortVideoMsgRsp.class);

        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
    }

}
