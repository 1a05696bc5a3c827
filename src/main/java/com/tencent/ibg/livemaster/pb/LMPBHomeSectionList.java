/*
 * Request and response messages on MessageMicro for paged category lists, with one pair for live
 * items and one for replays. Each request carries a paging parameter plus type and params strings.
 * Each response carries a return-status message, paging info and a repeated list of items. Both
 * pairs share the same layout and tags and differ only in the element type of field 3.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class LMPBHomeSectionList {
    public static final class CategoryLiveListReq extends MessageMicro<CategoryLiveListReq> {
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int PARAMS_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Tags 10, 18 and 26 are fields 1, 2 and 3, all length-delimited; page_param is an
         * embedded message with a null default, and the two strings default to "".
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"page_param", "type", "params"}, new Object[]{null, "", ""}, CategoryLiveListReq.class);
        /**
         * Embedded message fields are plain non-final instances created with each object, unlike
         * the final PB field wrappers beside them.
         */
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField type = PBField.initString("");
        public final PBStringField params = PBField.initString("");
    }

    public static final class CategoryLiveListRsp extends MessageMicro<CategoryLiveListRsp> {
        public static final int LIVE_INFO_FIELD_NUMBER = 3;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int RETINFO_FIELD_NUMBER = 1;
        /**
         * All three defaults are null because every field here is a message: two single
         * submessages and one repeated list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"retInfo", "page_info", "live_info"}, new Object[]{null, null, null}, CategoryLiveListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * Field 3 may occur any number of times on the wire, and each occurrence is one RcmdAnchor
         * message.
         */
        public final PBRepeatMessageField<PBLiveInfo.RcmdAnchor> live_info = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);
    }

    public static final class CategoryReplayListReq extends MessageMicro<CategoryReplayListReq> {
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int PARAMS_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"page_param", "type", "params"}, new Object[]{null, "", ""}, CategoryReplayListReq.class);
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBStringField type = PBField.initString("");
        public final PBStringField params = PBField.initString("");
    }

    public static final class CategoryReplayListRsp extends MessageMicro<CategoryReplayListRsp> {
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int REPLAY_INFO_FIELD_NUMBER = 3;
        public static final int RETINFO_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"retInfo", "page_info", "replay_info"}, new Object[]{null, null, null}, CategoryReplayListRsp.class);
        public PBRetCommon.RetInfo retInfo = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * Same position and tag as live_info in the live-list response, but each element is a
         * VideoRecordInfo.
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> replay_info = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);
    }
}
