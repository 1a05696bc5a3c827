/*
 * Messages on MessageMicro for a home page of short videos and its paged detail list. A page
 * request sends paging and language, and its response returns status, paging info and a list of
 * items. Each item is a type number plus three submessages: a banner, a recommended short video
 * and a category section. A detail request adds a page_id number that its response also holds as
 * field 4, next to the list of short video entries.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class LMPBHomeShortVideo {
    public static final class HomeRecommendShortVideoDetailReq extends MessageMicro<HomeRecommendShortVideoDetailReq> {
        public static final int LANG_FIELD_NUMBER = 2;
        public static final int PAGE_ID_FIELD_NUMBER = 3;
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        /**
         * Tag 24 is field 3 as a varint, which matches page_id being a uint32 with default 0,
         * while 10 and 18 are the length-delimited page_param and lang.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"page_param", "lang", "page_id"}, new Object[]{null, "", 0}, HomeRecommendShortVideoDetailReq.class);
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField lang = PBField.initString("");
        public final PBUInt32Field page_id = PBField.initUInt32(0);
    }

    public static final class HomeRecommendShortVideoDetailRsp extends MessageMicro<HomeRecommendShortVideoDetailRsp> {
        public static final int LIST_FIELD_NUMBER = 3;
        public static final int PAGE_ID_FIELD_NUMBER = 4;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        /**
         * page_id sits at tag 32 (4 << 3, varint), after three length-delimited message fields at
         * 10, 18 and 26, so it is the only non-message field in the response.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32}, new String[]{"ret_info", "page_info", "list", "page_id"}, new Object[]{null, null, null, 0}, HomeRecommendShortVideoDetailRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoListItem> list = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoListItem.class);
        public final PBUInt32Field page_id = PBField.initUInt32(0);
    }

    public static final class HomeShortVideoListItem extends MessageMicro<HomeShortVideoListItem> {
        public static final int BANNER_FIELD_NUMBER = 2;
        public static final int RECOMMEND_SHORT_VIDEO_FIELD_NUMBER = 3;
        public static final int SECTION_SHORT_VIDEO_FIELD_NUMBER = 4;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * Tag 8 makes type a varint at field 1, and the three submessages follow at 18, 26 and 34;
         * the class does not link type to any one of them, so each submessage is its own
         * independent field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"type", "banner", "recommend_short_video", "section_short_video"}, new Object[]{0, null, null, null}, HomeShortVideoListItem.class);
        /**
         * The default 0 here matches the 0 given for type in the field map.
         */
        public final PBUInt32Field type = PBField.initUInt32(0);
        public PBHomeElement.VOOVBanner banner = new PBHomeElement.VOOVBanner();
        public PBHomeElement.VOOVShortVideo recommend_short_video = new PBHomeElement.VOOVShortVideo();
        public PBHomeElement.VOOVCategoryShortVideo section_short_video = new PBHomeElement.VOOVCategoryShortVideo();
    }

    public static final class HomeShortVideoPageReq extends MessageMicro<HomeShortVideoPageReq> {
        public static final int LANG_FIELD_NUMBER = 2;
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"page_param", "lang"}, new Object[]{null, ""}, HomeShortVideoPageReq.class);
        /**
         * Same paging message and tag as in the detail request, but this request has no page_id
         * field.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField lang = PBField.initString("");
    }

    public static final class HomeShortVideoPageRsp extends MessageMicro<HomeShortVideoPageRsp> {
        public static final int ITEMS_FIELD_NUMBER = 3;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int RET_INFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"ret_info", "page_info", "items"}, new Object[]{null, null, null}, HomeShortVideoPageRsp.class);
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * Each entry is one HomeShortVideoListItem as defined in this file, so a page response
         * nests a banner, a recommended video and a section per item.
         */
        public final PBRepeatMessageField<HomeShortVideoListItem> items = PBField.initRepeatMessage(HomeShortVideoListItem.class);
    }
}
