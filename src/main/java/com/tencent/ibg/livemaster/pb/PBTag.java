/*
 * Declares the protobuf-micro message classes for tag features: request and response pairs for tag
 * short-video lists (latest, featured, ranked, detail), replay and live lists, rank activities,
 * rank info, tag type, recommended tags and tag head info, plus the small item messages these
 * lists carry. The classes hold no logic of their own. Each one registers a static field map with
 * MessageMicro that lines up wire tags, field names and defaults. Every response class puts a
 * PBRetCommon.RetInfo at field 1. Paged list requests carry a PBList.ListOperationParam, and their
 * responses carry a PBList.ListReturnDataInfo.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * A namespace only: it holds static nested message classes and no instance state, so nothing here
 * needs to be created before use.
 */
final public class PBTag {
    /**
     * Request for a tag's latest short videos. The tag is field 1, the paging parameters are field
     * 2 and the region is field 3.
     */
    final public static class GetTagLatestShortVideoListReq extends MessageMicro<GetTagLatestShortVideoListReq> {
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int REGION_FIELD_NUMBER = 3;
        final public static int TAG_FIELD_NUMBER = 1;
        /**
         * The three arrays are read by position and must stay the same length and order. Each int
         * is a protobuf wire tag, field number times 8 plus wire type, for example 18 = 2*8 + 2
         * for the length-delimited page_param. Each name matches a field declared below. A nested
         * message gets a null default, a string gets "" and a uint32 gets 0.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"tag", "page_param", "region"}, new Object[]{"", null, ""}, GetTagLatestShortVideoListReq.class);
        final public PBStringField tag = PBField.initString("");
        /**
         * Message-typed fields are non-final and start as a fresh default instance, so a caller
         * can fill in page_param.* without null checks.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        final public PBStringField region = PBField.initString("");
    }

    /**
     * Response to the latest-video request. Field 1 holds the result status, field 2 the paging
     * state and field 3 the repeated TagDetailItemInfo entries.
     */
    final public static class GetTagLatestShortVideoListRsp extends MessageMicro<GetTagLatestShortVideoListRsp> {
        final public static int ITEM_LIST_FIELD_NUMBER = 3;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        /**
         * All three tags (10, 18, 26) use wire type 2, because each field is a nested or repeated
         * message. That is also why all three defaults are null.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"ret_info", "page_info", "item_list"}, new Object[]{null, null, null}, GetTagLatestShortVideoListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * A repeated field starts empty. Its element class is passed in here so that decoded
         * entries can be built as TagDetailItemInfo.
         */
        final public PBRepeatMessageField<TagDetailItemInfo> item_list = PBField.initRepeatMessage(TagDetailItemInfo.class);
    }

    /**
     * Same shape as the latest-video request, plus a uint32 page_id at field 4.
     */
    final public static class GetTagFeaturedShortVideoListReq extends MessageMicro<GetTagFeaturedShortVideoListReq> {
        final public static int PAGE_ID_FIELD_NUMBER = 4;
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int REGION_FIELD_NUMBER = 3;
        final public static int TAG_FIELD_NUMBER = 1;
        /**
         * page_id's tag 32 = 4*8 + 0 marks a varint. Its default is the boxed int 0 and not "",
         * because it is a uint32 field.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32}, new String[]{"tag", "page_param", "region", "page_id"}, new Object[]{"", null, "", 0}, GetTagFeaturedShortVideoListReq.class);
        final public PBStringField tag = PBField.initString("");
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        final public PBStringField region = PBField.initString("");
        final public PBUInt32Field page_id = PBField.initUInt32(0);
    }

    /**
     * Featured-list response. It mirrors the latest-video response and adds page_id at field 4,
     * again tagged 32 as a varint.
     */
    final public static class GetTagFeaturedShortVideoListRsp extends MessageMicro<GetTagFeaturedShortVideoListRsp> {
        final public static int ITEM_LIST_FIELD_NUMBER = 3;
        final public static int PAGE_ID_FIELD_NUMBER = 4;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32}, new String[]{"ret_info", "page_info", "item_list", "page_id"}, new Object[]{null, null, null, 0}, GetTagFeaturedShortVideoListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        final public PBRepeatMessageField<TagDetailItemInfo> item_list = PBField.initRepeatMessage(TagDetailItemInfo.class);
        final public PBUInt32Field page_id = PBField.initUInt32(0);
    }

    /**
     * Request for a tag's rank activities. It carries a tag and a lang string, a numeric num and a
     * region. region is field 4, so the tags run 10, 18, 24, 34.
     */
    final public static class GetTagAllRankActivityInfoReq extends MessageMicro<GetTagAllRankActivityInfoReq> {
        final public static int LANG_FIELD_NUMBER = 2;
        final public static int NUM_FIELD_NUMBER = 3;
        final public static int REGION_FIELD_NUMBER = 4;
        final public static int TAG_FIELD_NUMBER = 1;
        /**
         * num is the only varint here, with tag 24 = 3*8 + 0. The other three fields are strings
         * with wire type 2.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34}, new String[]{"tag", "lang", "num", "region"}, new Object[]{"", "", 0, ""}, GetTagAllRankActivityInfoReq.class);
        final public PBStringField tag = PBField.initString("");
        final public PBStringField lang = PBField.initString("");
        final public PBUInt32Field num = PBField.initUInt32(0);
        final public PBStringField region = PBField.initString("");
    }

    /**
     * Response listing RankActivityItem entries, plus a uint32 rank_num at field 3.
     */
    final public static class GetTagAllRankActivityInfoRsp extends MessageMicro<GetTagAllRankActivityInfoRsp> {
        final public static int LIST_FIELD_NUMBER = 2;
        final public static int RANK_NUM_FIELD_NUMBER = 3;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        /**
         * The defaults are null for ret_info and list and 0 for rank_num, which matches the tag
         * wire types 2, 2 and 0.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"ret_info", "list", "rank_num"}, new Object[]{null, null, 0}, GetTagAllRankActivityInfoRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        final public PBRepeatMessageField<RankActivityItem> list = PBField.initRepeatMessage(RankActivityItem.class);
        final public PBUInt32Field rank_num = PBField.initUInt32(0);
    }

    /**
     * One rank activity: three string fields followed by two uint32 time fields. The code here
     * gives no unit for the time values.
     */
    final public static class RankActivityItem extends MessageMicro<RankActivityItem> {
        final public static int END_TIME_FIELD_NUMBER = 5;
        final public static int RANK_ID_FIELD_NUMBER = 1;
        final public static int SHORT_DESC_FIELD_NUMBER = 3;
        final public static int START_TIME_FIELD_NUMBER = 4;
        final public static int TITLE_FIELD_NUMBER = 2;
        /**
         * Strings take fields 1 to 3 (tags 10, 18, 26) and the two times take fields 4 and 5 as
         * varints (32 = 4*8, 40 = 5*8).
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 40}, new String[]{"rank_id", "title", "short_desc", "start_time", "end_time"}, new Object[]{"", "", "", 0, 0}, RankActivityItem.class);
        final public PBStringField rank_id = PBField.initString("");
        final public PBStringField title = PBField.initString("");
        final public PBStringField short_desc = PBField.initString("");
        final public PBUInt32Field start_time = PBField.initUInt32(0);
        final public PBUInt32Field end_time = PBField.initUInt32(0);
    }

    /**
     * Request for a tag's ranked short videos. It adds a nested RankQuery at field 3 and a page_id
     * at field 4, and moves region to field 5.
     */
    final public static class GetTagShortVideoRankListReq extends MessageMicro<GetTagShortVideoRankListReq> {
        final public static int PAGE_ID_FIELD_NUMBER = 4;
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int RANK_QUERY_FIELD_NUMBER = 3;
        final public static int REGION_FIELD_NUMBER = 5;
        final public static int TAG_FIELD_NUMBER = 1;
        /**
         * region, at field 5 with wire type 2, gives tag 42 = 5*8 + 2, while page_id at field 4
         * gives the varint tag 32. The names array follows field-number order, not the declaration
         * order of the constants above.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 42}, new String[]{"tag", "page_param", "rank_query", "page_id", "region"}, new Object[]{"", null, null, 0, ""}, GetTagShortVideoRankListReq.class);
        final public PBStringField tag = PBField.initString("");
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        /**
         * Like page_param, rank_query starts as an empty RankQuery instance, so its subfields can
         * be set directly.
         */
        public RankQuery rank_query = new RankQuery();
        final public PBUInt32Field page_id = PBField.initUInt32(0);
        final public PBStringField region = PBField.initString("");
    }

    /**
     * Nested query inside GetTagShortVideoRankListReq: a string rank_id and a uint32 timestamp.
     */
    final public static class RankQuery extends MessageMicro<RankQuery> {
        final public static int RANK_ID_FIELD_NUMBER = 1;
        final public static int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * The timestamp tag is 16 = 2*8 + 0, a varint. rank_id is tag 10, a string.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"rank_id", "timestamp"}, new Object[]{"", 0}, RankQuery.class);
        final public PBStringField rank_id = PBField.initString("");
        final public PBUInt32Field timestamp = PBField.initUInt32(0);
    }

    /**
     * Ranked-video response. column_count is field 3, the ShortVideoEntranceInfo list is field 4
     * and page_id is field 5.
     */
    final public static class GetTagShortVideoRankListRsp extends MessageMicro<GetTagShortVideoRankListRsp> {
        final public static int COLUMN_COUNT_FIELD_NUMBER = 3;
        final public static int PAGE_ID_FIELD_NUMBER = 5;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        final public static int VIDEO_LIST_FIELD_NUMBER = 4;
        /**
         * The tags mix the two wire types: 24 and 40 are varints for column_count and page_id, and
         * 34 = 4*8 + 2 is the length-delimited video_list.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40}, new String[]{"ret_info", "page_info", "column_count", "video_list", "page_id"}, new Object[]{null, null, 0, null, 0}, GetTagShortVideoRankListRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        final public PBUInt32Field column_count = PBField.initUInt32(0);
        /**
         * Unlike the other video-list responses here, these entries are ShortVideoEntranceInfo
         * messages used directly, not TagDetailItemInfo wrappers.
         */
        final public PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> video_list = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);
        final public PBUInt32Field page_id = PBField.initUInt32(0);
    }

    /**
     * Request for a tag's rank info, made up of three strings: tag, lang and region.
     */
    final public static class GetTagRankInfoReq extends MessageMicro<GetTagRankInfoReq> {
        final public static int LANG_FIELD_NUMBER = 2;
        final public static int REGION_FIELD_NUMBER = 3;
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"tag", "lang", "region"}, new Object[]{"", "", ""}, GetTagRankInfoReq.class);
        final public PBStringField tag = PBField.initString("");
        final public PBStringField lang = PBField.initString("");
        final public PBStringField region = PBField.initString("");
    }

    /**
     * Rank-info response: five text fields and a repeated user_info list at field 7.
     */
    final public static class GetTagRankInfoRsp extends MessageMicro<GetTagRankInfoRsp> {
        final public static int ACTION_FIELD_NUMBER = 6;
        final public static int DETAIL_ACTION_FIELD_NUMBER = 5;
        final public static int DETAIL_DESC_FIELD_NUMBER = 4;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        final public static int SHORT_DESC_FIELD_NUMBER = 3;
        final public static int TITLE_FIELD_NUMBER = 2;
        final public static int USER_LIST_FIELD_NUMBER = 7;
        /**
         * Every field is length-delimited, so the tags step by 8 from 10 up to 58 = 7*8 + 2. The
         * string defaults are "" and the two message slots are null.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 58}, new String[]{"ret_info", "title", "short_desc", "detail_desc", "detail_action", "action", "user_list"}, new Object[]{null, "", "", "", "", "", null}, GetTagRankInfoRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        final public PBStringField title = PBField.initString("");
        final public PBStringField short_desc = PBField.initString("");
        final public PBStringField detail_desc = PBField.initString("");
        final public PBStringField detail_action = PBField.initString("");
        final public PBStringField action = PBField.initString("");
        final public PBRepeatMessageField<PBFullUserInfo.user_info> user_list = PBField.initRepeatMessage(PBFullUserInfo.user_info.class);
    }

    /**
     * The smallest request in the file: just the tag string at field 1.
     */
    final public static class GetTagTypeReq extends MessageMicro<GetTagTypeReq> {
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"tag"}, new Object[]{""}, GetTagTypeReq.class);
        final public PBStringField tag = PBField.initString("");
    }

    /**
     * Response carrying a uint32 type at field 2. The code here does not spell out what its values
     * mean.
     */
    final public static class GetTagTypeRsp extends MessageMicro<GetTagTypeRsp> {
        final public static int RET_INFO_FIELD_NUMBER = 1;
        final public static int TYPE_FIELD_NUMBER = 2;
        /**
         * type uses tag 16 = 2*8 + 0 with a default of 0. ret_info is tag 10.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"ret_info", "type"}, new Object[]{null, 0}, GetTagTypeRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        final public PBUInt32Field type = PBField.initUInt32(0);
    }

    /**
     * One entry of the tag detail and latest/featured lists. A uint32 type at field 1 sits next to
     * an embedded ShortVideoEntranceInfo at field 2.
     */
    final public static class TagDetailItemInfo extends MessageMicro<TagDetailItemInfo> {
        final public static int SHORT_VIDEO_INFO_FIELD_NUMBER = 2;
        final public static int TYPE_FIELD_NUMBER = 1;
        /**
         * Here field 1 is a varint, so its tag is 8 = 1*8 + 0, not 10. The default array matches
         * this with 0 and null.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"type", "short_video_info"}, new Object[]{0, null}, TagDetailItemInfo.class);
        final public PBUInt32Field type = PBField.initUInt32(0);
        public PBShortVideoElement.ShortVideoEntranceInfo short_video_info = new PBShortVideoElement.ShortVideoEntranceInfo();
    }

    /**
     * Request with two uint32 fields, type and type_sub, tagged 8 and 16. It has no tag or paging
     * field.
     */
    final public static class GetRecommendTagListReq extends MessageMicro<GetRecommendTagListReq> {
        final public static int TYPE_FIELD_NUMBER = 1;
        final public static int TYPE_SUB_FIELD_NUMBER = 2;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"type", "type_sub"}, new Object[]{0, 0}, GetRecommendTagListReq.class);
        final public PBUInt32Field type = PBField.initUInt32(0);
        final public PBUInt32Field type_sub = PBField.initUInt32(0);
    }

    /**
     * A wrapper holding one tag string at field 1. It is used as the element type of
     * GetRecommendTagListRsp.tags.
     */
    final public static class TagInfo extends MessageMicro<TagInfo> {
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"tag"}, new Object[]{""}, TagInfo.class);
        final public PBStringField tag = PBField.initString("");
    }

    /**
     * Recommended-tag response. It names its status field retInfo, not ret_info.
     */
    final public static class GetRecommendTagListRsp extends MessageMicro<GetRecommendTagListRsp> {
        final public static int RETINFO_FIELD_NUMBER = 1;
        final public static int TAGS_FIELD_NUMBER = 2;
        /**
         * The name string "retInfo" matches this class's own field, so it has to stay in step with
         * the Java field name below, not with the snake_case used elsewhere.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"retInfo", "tags"}, new Object[]{null, null}, GetRecommendTagListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        final public PBRepeatMessageField<TagInfo> tags = PBField.initRepeatMessage(TagInfo.class);
    }

    /**
     * Request that carries only a tag string.
     */
    final public static class GetUserTagDetailHeadInfoReq extends MessageMicro<GetUserTagDetailHeadInfoReq> {
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"tag"}, new Object[]{""}, GetUserTagDetailHeadInfoReq.class);
        final public PBStringField tag = PBField.initString("");
    }

    /**
     * Response with a full user_info message at field 2 and a desc string at field 3.
     */
    final public static class GetUserTagDetailHeadInfoRsp extends MessageMicro<GetUserTagDetailHeadInfoRsp> {
        final public static int DESC_FIELD_NUMBER = 3;
        final public static int RET_INFO_FIELD_NUMBER = 1;
        final public static int USER_INFO_FIELD_NUMBER = 2;
        /**
         * user_info is a nested message, so its default is null. desc gets "".
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"ret_info", "user_info", "desc"}, new Object[]{null, null, ""}, GetUserTagDetailHeadInfoRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBFullUserInfo.user_info user_info = new PBFullUserInfo.user_info();
        final public PBStringField desc = PBField.initString("");
    }

    /**
     * Tag head-info request. It has the same tag, lang and region layout as GetTagRankInfoReq.
     */
    final public static class GetTagDetailHeadInfoReq extends MessageMicro<GetTagDetailHeadInfoReq> {
        final public static int LANG_FIELD_NUMBER = 2;
        final public static int REGION_FIELD_NUMBER = 3;
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"tag", "lang", "region"}, new Object[]{"", "", ""}, GetTagDetailHeadInfoReq.class);
        final public PBStringField tag = PBField.initString("");
        final public PBStringField lang = PBField.initString("");
        final public PBStringField region = PBField.initString("");
    }

    /**
     * Head-info response made up of pickey, desc and action strings after retInfo.
     */
    final public static class GetTagDetailHeadInfoRsp extends MessageMicro<GetTagDetailHeadInfoRsp> {
        final public static int ACTION_FIELD_NUMBER = 4;
        final public static int DESC_FIELD_NUMBER = 3;
        final public static int PICKEY_FIELD_NUMBER = 2;
        final public static int RETINFO_FIELD_NUMBER = 1;
        /**
         * All four tags are length-delimited (10, 18, 26, 34). The name strings again use
         * camelCase "retInfo" to match the field.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34}, new String[]{"retInfo", "pickey", "desc", "action"}, new Object[]{null, "", "", ""}, GetTagDetailHeadInfoRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        final public PBStringField pickey = PBField.initString("");
        final public PBStringField desc = PBField.initString("");
        final public PBStringField action = PBField.initString("");
    }

    /**
     * Tag detail short-video request: a tag plus paging at fields 1 and 2 (tags 10 and 18), with
     * no region.
     */
    final public static class GetTagDetailShortVideoListReq extends MessageMicro<GetTagDetailShortVideoListReq> {
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"tag", "page_param"}, new Object[]{"", null}, GetTagDetailShortVideoListReq.class);
        final public PBStringField tag = PBField.initString("");
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    }

    /**
     * Detail short-video response. Its layout matches GetTagLatestShortVideoListRsp except that
     * the status field is named retInfo.
     */
    final public static class GetTagDetailShortVideoListRsp extends MessageMicro<GetTagDetailShortVideoListRsp> {
        final public static int ITEM_LIST_FIELD_NUMBER = 3;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RETINFO_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"retInfo", "page_info", "item_list"}, new Object[]{null, null, null}, GetTagDetailShortVideoListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        final public PBRepeatMessageField<TagDetailItemInfo> item_list = PBField.initRepeatMessage(TagDetailItemInfo.class);
    }

    /**
     * Replay-list request with the same two-field layout as the detail short-video request.
     */
    final public static class GetTagDetailReplayListReq extends MessageMicro<GetTagDetailReplayListReq> {
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"tag", "page_param"}, new Object[]{"", null}, GetTagDetailReplayListReq.class);
        final public PBStringField tag = PBField.initString("");
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    }

    /**
     * Replay response. column_count is a varint at field 3, and the list holds VideoRecordInfo
     * entries at field 4.
     */
    final public static class GetTagDetailReplayListRsp extends MessageMicro<GetTagDetailReplayListRsp> {
        final public static int COLUMN_COUNT_FIELD_NUMBER = 3;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RETINFO_FIELD_NUMBER = 1;
        final public static int VIDEO_LIST_FIELD_NUMBER = 4;
        /**
         * The tags 10, 18, 24, 34 show column_count at wire type 0 between two message fields. Its
         * default is 0 while the others are null.
         */
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34}, new String[]{"retInfo", "page_info", "column_count", "video_list"}, new Object[]{null, null, 0, null}, GetTagDetailReplayListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        final public PBUInt32Field column_count = PBField.initUInt32(0);
        final public PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> video_list = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);
    }

    /**
     * Live-list request: a tag plus paging.
     */
    final public static class GetTagDetailLiveListReq extends MessageMicro<GetTagDetailLiveListReq> {
        final public static int PAGE_PARAM_FIELD_NUMBER = 2;
        final public static int TAG_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"tag", "page_param"}, new Object[]{"", null}, GetTagDetailLiveListReq.class);
        final public PBStringField tag = PBField.initString("");
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
    }

    /**
     * Live-list response. Its entries are PBLiveInfo.RcmdAnchor messages at field 3.
     */
    final public static class GetTagDetailLiveListRsp extends MessageMicro<GetTagDetailLiveListRsp> {
        final public static int LIVE_INFO_FIELD_NUMBER = 3;
        final public static int PAGE_INFO_FIELD_NUMBER = 2;
        final public static int RETINFO_FIELD_NUMBER = 1;
        final static FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"retInfo", "page_info", "live_info"}, new Object[]{null, null, null}, GetTagDetailLiveListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * The element class passed here decides what type each decoded live_info entry takes.
         */
        final public PBRepeatMessageField<PBLiveInfo.RcmdAnchor> live_info = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);
    }
}
