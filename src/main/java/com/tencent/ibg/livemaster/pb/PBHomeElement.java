/*
 * Declares the protobuf messages that make up the home page's content blocks: banners built from
 * repeated VOOVBannerItem entries, channel lists, category video and short-video sections, a paged
 * video-record list, a short-video section and an activity card. Blocks nest messages from other
 * generated classes (channel, live, short-video and video-record elements, and list paging info)
 * through repeated or single message fields. VOOVBanner nests VOOVBannerItem from this same class.
 * Each class registers a static field map whose tag, name and default arrays line up one-to-one
 * with its field declarations, and the MessageMicro base works from that map.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomeElement {
    /**
     * Mixes two repeated message lists with a uint32 show_more and an action string.
     * short_video_info and short_video_list_item hold different element types, so entries cannot
     * be moved between them.
     */
    public static final class VOOVShortVideo extends MessageMicro<VOOVShortVideo> {
        public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 1;
        public static final int SHOW_MORE_FIELD_NUMBER = 2;
        public static final int ACTION_FIELD_NUMBER = 3;
        public static final int SHORT_VIDEO_LIST_ITEM_FIELD_NUMBER = 4;

        /**
         * Tags follow field number << 3 | wire type. show_more is the only varint, 2<<3|0 = 16,
         * while the repeated lists and action are length-delimited: 1<<3|2 = 10, 3<<3|2 = 26 and
         * 4<<3|2 = 34. Changing a field's type means recomputing its tag here.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 16, 26, 34
            },
                new String[] {
                "short_video_info", "show_more", "action", "short_video_list_item"
            },
                new Object[] {
                null, 0, "", null
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVShortVideo.class
        );

        /**
         * @type_id = 1
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> short_video_info = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

        /**
         * @type_id = 2
         */
        public final PBUInt32Field show_more = PBField.initUInt32(0);

        /**
         * @type_id = 3
         */
        public final PBStringField action = PBField.initString("");

        /**
         * @type_id = 4
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoListItem> short_video_list_item = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoListItem.class);
    }

    /**
     * Pairs a column count with one page of video records and its returned paging info.
     * GetFollowPageReplayListRsp carries the same trio at the top level but under different field
     * numbers.
     */
    public static final class VOOVVideoRecordList extends MessageMicro<VOOVVideoRecordList> {
        public static final int COLUMN_COUNT_FIELD_NUMBER = 1;
        public static final int VIDEO_LIST_FIELD_NUMBER = 2;
        public static final int PAGE_INFO_FIELD_NUMBER = 3;

        /**
         * column_count is field 1 as a varint, so its tag is 8; video_list and page_info are
         * messages at tags 18 and 26 with null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 18, 26
            },
                new String[] {
                "column_count", "video_list", "page_info"
            },
                new Object[] {
                0, null, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVVideoRecordList.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field column_count = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> video_list = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);

        /**
         * @type_id = 3
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo page_info = new com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo();
    }

    /**
     * An activity card made only of string fields, numbered 1 to 7 in declaration order.
     */
    public static final class VOOVActivity extends MessageMicro<VOOVActivity> {
        public static final int STRING_TITLE_FIELD_NUMBER = 1;
        public static final int STRING_SUBTITLE_FIELD_NUMBER = 2;
        public static final int STRING_DESC_FIELD_NUMBER = 3;
        public static final int STRING_IMAGE_URL_FIELD_NUMBER = 4;
        public static final int STRING_JUMP_ACTION_FIELD_NUMBER = 5;
        public static final int STRING_IMAGE_KEY_FIELD_NUMBER = 6;
        public static final int STRING_OPERATION_ID_FIELD_NUMBER = 7;

        /**
         * All seven fields are length-delimited strings, so tags rise in steps of eight from
         * 1<<3|2 = 10 to 7<<3|2 = 58. Each default is the same value passed to each initString
         * call.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 26, 34, 42, 50, 58
            },
                new String[] {
                "string_title", "string_subtitle", "string_desc", "string_image_url", "string_jump_action", "string_image_key", "string_operation_id"
            },
                new Object[] {
                "", "", "", "", "", "", ""
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVActivity.class
        );

        /**
         * @type_id = 1
         */
        public final PBStringField string_title = PBField.initString("");

        /**
         * @type_id = 2
         */
        public final PBStringField string_subtitle = PBField.initString("");

        /**
         * @type_id = 3
         */
        public final PBStringField string_desc = PBField.initString("");

        /**
         * @type_id = 4
         */
        public final PBStringField string_image_url = PBField.initString("");

        /**
         * @type_id = 5
         */
        public final PBStringField string_jump_action = PBField.initString("");

        /**
         * @type_id = 6
         */
        public final PBStringField string_image_key = PBField.initString("");

        /**
         * @type_id = 7
         */
        public final PBStringField string_operation_id = PBField.initString("");
    }

    /**
     * One banner entry with six string fields; VOOVBanner holds a repeated list of these.
     */
    public static final class VOOVBannerItem extends MessageMicro<VOOVBannerItem> {
        public static final int STRING_IMAGE_DESC_FIELD_NUMBER = 1;
        public static final int STRING_IMAGE_TITLE_FIELD_NUMBER = 2;
        public static final int STRING_IMAGE_URL_FIELD_NUMBER = 3;
        public static final int STRING_JUMP_ACTION_FIELD_NUMBER = 4;
        public static final int STRING_IMAGE_KEY_FIELD_NUMBER = 5;
        public static final int STRING_BANNER_ID_FIELD_NUMBER = 6;

        /**
         * Same string layout as VOOVActivity but with six fields, tags 10 through 6<<3|2 = 50.
         * Here field numbers 3, 4 and 5 carry the image URL, jump action and image key, which sit
         * at 4, 5 and 6 in VOOVActivity, so one message cannot be decoded as the other.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 26, 34, 42, 50
            },
                new String[] {
                "string_image_desc", "string_image_title", "string_image_url", "string_jump_action", "string_image_key", "string_banner_id"
            },
                new Object[] {
                "", "", "", "", "", ""
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVBannerItem.class
        );

        /**
         * @type_id = 1
         */
        public final PBStringField string_image_desc = PBField.initString("");

        /**
         * @type_id = 2
         */
        public final PBStringField string_image_title = PBField.initString("");

        /**
         * @type_id = 3
         */
        public final PBStringField string_image_url = PBField.initString("");

        /**
         * @type_id = 4
         */
        public final PBStringField string_jump_action = PBField.initString("");

        /**
         * @type_id = 5
         */
        public final PBStringField string_image_key = PBField.initString("");

        /**
         * @type_id = 6
         */
        public final PBStringField string_banner_id = PBField.initString("");
    }

    public static final class VOOVBanner extends MessageMicro<VOOVBanner> {
        public static final int RPT_BANNER_ITEM_FIELD_NUMBER = 1;

        /**
         * A single repeated message field: each banner item is written as its own field-1
         * length-delimited entry with tag 10.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10
            },
                new String[] {
                "rpt_banner_item"
            },
                new Object[] {
                null
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVBanner.class
        );

        /**
         * @type_id = 1
         */
        public final PBRepeatMessageField<VOOVBannerItem> rpt_banner_item = PBField.initRepeatMessage(VOOVBannerItem.class);
    }

    /**
     * A list of channel entries together with a jump action string and a uint32
     * jump_button_visible.
     */
    public static final class VOOVChannel extends MessageMicro<VOOVChannel> {
        public static final int CHANNEL_LIST_FIELD_NUMBER = 1;
        public static final int JUMP_ACTION_FIELD_NUMBER = 2;
        public static final int JUMP_BUTTON_VISIBLE_FIELD_NUMBER = 3;

        /**
         * channel_list and jump_action are length-delimited at tags 10 and 18, while
         * jump_button_visible is a varint, 3<<3|0 = 24, defaulting to 0 like its initUInt32 call.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 24
            },
                new String[] {
                "channel_list", "jump_action", "jump_button_visible"
            },
                new Object[] {
                null, "", 0
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVChannel.class
        );

        /**
         * @type_id = 1
         */
        public final PBRepeatMessageField<PBChannel.ChannelInfo> channel_list = PBField.initRepeatMessage(PBChannel.ChannelInfo.class);

        /**
         * @type_id = 2
         */
        public final PBStringField jump_action = PBField.initString("");

        /**
         * @type_id = 3
         */
        public final PBUInt32Field jump_button_visible = PBField.initUInt32(0);
    }

    /**
     * Field numbers skip 3: show_more is field 4 and action is field 5. These are the same numbers
     * those fields have in VOOVCategoryVideo, where 3 is replay_info.
     */
    public static final class VOOVCategoryShortVideo extends MessageMicro<VOOVCategoryShortVideo> {
        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 2;
        public static final int SHOW_MORE_FIELD_NUMBER = 4;
        public static final int ACTION_FIELD_NUMBER = 5;

        /**
         * show_more as field 4 with varint wire type gives 4<<3|0 = 32, and action as field 5 with
         * length-delimited type gives 5<<3|2 = 42; title and short_video_info take 10 and 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 32, 42
            },
                new String[] {
                "title", "short_video_info", "show_more", "action"
            },
                new Object[] {
                "", null, 0, ""
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVCategoryShortVideo.class
        );

        /**
         * @type_id = 1
         */
        public final PBStringField title = PBField.initString("");

        /**
         * @type_id = 2
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> short_video_info = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

        /**
         * @type_id = 4
         */
        public final PBUInt32Field show_more = PBField.initUInt32(0);

        /**
         * @type_id = 5
         */
        public final PBStringField action = PBField.initString("");
    }

    /**
     * A titled section with two repeated lists, live_info of RcmdAnchor entries and replay_info of
     * VideoRecordInfo entries, plus show_more and action.
     */
    public static final class VOOVCategoryVideo extends MessageMicro<VOOVCategoryVideo> {
        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int LIVE_INFO_FIELD_NUMBER = 2;
        public static final int REPLAY_INFO_FIELD_NUMBER = 3;
        public static final int SHOW_MORE_FIELD_NUMBER = 4;
        public static final int ACTION_FIELD_NUMBER = 5;

        /**
         * Only show_more is a varint (tag 32); the title, both repeated lists and action are
         * length-delimited at tags 10, 18, 26 and 42. Defaults follow the same order: empty
         * strings for text, null for the lists and 0 for show_more.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 26, 32, 42
            },
                new String[] {
                "title", "live_info", "replay_info", "show_more", "action"
            },
                new Object[] {
                "", null, null, 0, ""
            },
                com.tencent.ibg.livemaster.pb.PBHomeElement.VOOVCategoryVideo.class
        );

        /**
         * @type_id = 1
         */
        public final PBStringField title = PBField.initString("");

        /**
         * @type_id = 2
         */
        public final PBRepeatMessageField<PBLiveInfo.RcmdAnchor> live_info = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);

        /**
         * @type_id = 3
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> replay_info = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);

        /**
         * @type_id = 4
         */
        public final PBUInt32Field show_more = PBField.initUInt32(0);

        /**
         * @type_id = 5
         */
        public final PBStringField action = PBField.initString("");
    }
}
