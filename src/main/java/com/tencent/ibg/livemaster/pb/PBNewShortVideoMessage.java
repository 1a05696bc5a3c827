/*
 * Request and response messages for short-video messages: deleting one message by id, deleting all
 * of them for a user, and fetching a paged list. Each response carries a PBRet.RetInfo result as
 * field 1, and the list response adds paging info and repeated ShortVideoMessage items. Every
 * class keeps field-number constants and a static __fieldMap__ of parallel tag, name and default
 * arrays. Its constructor fills each field with an empty value or a fresh nested message.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBNewShortVideoMessage {

    /**
     * Carries only the string id of the message to remove, as field 1 with tag 1<<3|2 = 10.
     */
    public static final class DeleteShortVideoMsgReq extends MessageMicro<DeleteShortVideoMsgReq> {

        // string message_id = 1;

        public final PBStringField message_id;

        public static final int MESSAGE_ID_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10
                },
                new String[] {
                        "message_id"
                },
                new Object[] {
                        ""
                },
                DeleteShortVideoMsgReq.class);
        public DeleteShortVideoMsgReq() {
            this.message_id = PBField.initString("");
        }
    }

    /**
     * Response holding just the result record. RetInfo is a nested message, so its tag is 10 and
     * its map default is null, while the constructor supplies an empty instance.
     */
    public static final class DeleteShortVideoMsgRsp extends MessageMicro<DeleteShortVideoMsgRsp> {

        // RetInfo retinfo = 1;

        public PBRet.RetInfo retinfo;

        public static final int RETINFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10
                },
                new String[] {
                        "retinfo"
                },
                new Object[] {
                        null
                },
                DeleteShortVideoMsgRsp.class);
        public DeleteShortVideoMsgRsp() {
            this.retinfo = new PBRet.RetInfo();
        }

    }

    /**
     * Names the target only by a uint32 user id. Tag 8 is field 1 with varint wire type 0, unlike
     * the string id in DeleteShortVideoMsgReq.
     */
    public static final class DeleteAllShortVideoMsgReq extends MessageMicro<DeleteAllShortVideoMsgReq> {

        // uint32 user_id = 1;

        public final PBUInt32Field user_id;

        public static final int USER_ID_FIELD_NUMBER = 1;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        8
                },
                new String[] {
                        "user_id"
                },
                new Object[] {
                        0
                },
                DeleteAllShortVideoMsgReq.class);
        public DeleteAllShortVideoMsgReq() {
            this.user_id = PBField.initUInt32(0);
        }
    }

    /**
     * Same shape as DeleteShortVideoMsgRsp: one RetInfo at tag 10, created empty by the
     * constructor.
     */
    public static final class DeleteAllShortVideoMsgRsp extends MessageMicro<DeleteAllShortVideoMsgRsp> {

        // RetInfo retinfo = 1;

        public PBRet.RetInfo retinfo;

        public static final int RETINFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10
                },
                new String[] {
                        "retinfo"
                },
                new Object[] {
                        null
                },
                DeleteAllShortVideoMsgRsp.class);
        public DeleteAllShortVideoMsgRsp() {
            this.retinfo = new PBRet.RetInfo();
        }

    }

    /**
     * Paging request: the whole query is a ListOperationParam from PBListPaging, created by the
     * constructor so its fields can be set in place.
     */
    public static final class ShortVideoMessageListReq extends MessageMicro<ShortVideoMessageListReq> {

        // ListOperationParam page_param = 1;


        public PBListPaging.ListOperationParam page_param;

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10
                },
                new String[] {
                        "page_param"
                },
                new Object[] {
                        null
                },
                ShortVideoMessageListReq.class);
        public ShortVideoMessageListReq() {
            this.page_param = new PBListPaging.ListOperationParam();
        }


    }

    /**
     * Paged result: retinfo, then page_info describing the page, then the items. The three tags
     * 10, 18 and 26 are all length-delimited, and each list item is written as its own field-3
     * entry.
     */
    public static final class ShortVideoMessageListRsp extends MessageMicro<ShortVideoMessageListRsp> {

        // RetInfo retinfo = 1;
        public PBRet.RetInfo retinfo;
        // ListReturnDataInfo page_info = 2;
        public PBListPaging.ListReturnDataInfo page_info;
        // repeated ShortVideoMessage video_message_item = 3;
        public final PBRepeatMessageField<ShortVideoMessage> video_message_item;
        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int VIDEO_MESSAGE_ITEM_FIELD_NUMBER = 3;

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26
                },
                new String[] {
                        "retinfo", "page_info", "video_message_item"
                },
                new Object[] {
                        null, null, null
                },
                ShortVideoMessageListRsp.class);
        public ShortVideoMessageListRsp() {
            this.retinfo = new PBRet.RetInfo();
            this.page_info = new PBListPaging.ListReturnDataInfo();
            // The list is bound to ShortVideoMessage, declared below in this class.
            this.video_message_item = PBField.initRepeatMessage(ShortVideoMessage.class);
        }
    }

    /**
     * One entry in the list: the sender, the ids of the message, video and comment, a cover URL,
     * display flags and counters. is_show_red_dot and message_type are plain uint32 values, and
     * this class places no limits on them.
     */
    public static final class ShortVideoMessage extends MessageMicro<ShortVideoMessage> {

        // UserInfo user_info = 1;
        public PBNewUserInfo.UserInfo user_info;
        // string message_id = 2;
        public final PBStringField message_id;
        // string video_id = 3;
        public final PBStringField video_id;
        // string cover_url = 4;
        public final PBStringField cover_url;
        // uint32 is_show_red_dot = 5;
        public final PBUInt32Field is_show_red_dot;
        // uint32 message_type = 6;
        public final PBUInt32Field message_type;
        // string title = 7;
        public final PBStringField title;
        // uint32 timestamp = 8;
        public final PBUInt32Field timestamp;
        // string comment = 9;
        public final PBStringField comment;
        // uint32 like_count = 10;
        public final PBUInt32Field like_count;
        // string comment_id = 11;
        public final PBStringField comment_id;
        public static final int USER_INFO_FIELD_NUMBER = 1;
        public static final int MESSAGE_ID_FIELD_NUMBER = 2;
        public static final int VIDEO_ID_FIELD_NUMBER = 3;
        public static final int COVER_URL_FIELD_NUMBER = 4;
        public static final int IS_SHOW_RED_DOT_FIELD_NUMBER = 5;
        public static final int MESSAGE_TYPE_FIELD_NUMBER = 6;
        public static final int TITLE_FIELD_NUMBER = 7;
        public static final int TIMESTAMP_FIELD_NUMBER = 8;
        public static final int COMMENT_FIELD_NUMBER = 9;
        public static final int LIKE_COUNT_FIELD_NUMBER = 10;
        public static final int COMMENT_ID_FIELD_NUMBER = 11;
        /**
         * Eleven parallel entries. Strings and the user record use wire type 2, for example title
         * 7<<3|2 = 58 and comment_id 11<<3|2 = 90. The uint32 fields use varint keys, for example
         * timestamp 8<<3|0 = 64 and like_count 10<<3|0 = 80.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                        10, 18, 26, 34, 40, 48, 58, 64, 74, 80, 90
                },
                new String[] {
                        "user_info", "message_id", "video_id", "cover_url", "is_show_red_dot","message_type",
                        "title", "timestamp", "comment", "like_count","comment_id"
                },
                new Object[] {
                        null, "", "", "", 0, 0, "", 0, "", 0, ""
                },
                ShortVideoMessage.class);
        public ShortVideoMessage() {
            this.user_info = new PBNewUserInfo.UserInfo();
            this.message_id = PBField.initString("");
            this.video_id = PBField.initString("");
            this.cover_url = PBField.initString("");
            this.is_show_red_dot = PBField.initUInt32(0);
            this.message_type= PBField.initUInt32(0);
            this.title = PBField.initString("");
            this.timestamp = PBField.initUInt32(0);
            this.comment = PBField.initString("");
            this.like_count = PBField.initUInt32(0);
            this.comment_id = PBField.initString("");
        }
    }
}
