/*
 * Defines two request/response pairs for the follow page. HomeFollowPageReq/Rsp fetch a page of
 * live anchors, and GetFollowPageReplayListReq/Rsp fetch a page of video records with a column
 * count. Both requests carry the same two fields, a uint32 account_uin and a ListOperationParam
 * page_param. Both responses start with a RetInfo and a ListReturnDataInfo page_info at fields 1
 * and 2. Each class's static field map must list tags, names and defaults in the same order as its
 * declared fields.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomeFollowPage {
    /**
     * Response carrying return status, paging info and a repeated list of LiveAnchorItem messages
     * from PBLiveInfo.
     */
    public static final class HomeFollowPageRsp extends MessageMicro<HomeFollowPageRsp> {
        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int LIVE_ANCHOR_FIELD_NUMBER = 3;

        /**
         * All three fields are messages or a repeated message list, so each uses wire type 2: tags
         * 10, 18 and 26 for fields 1 to 3, with null defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 26
            },
                new String[] {
                "retInfo", "page_info", "live_anchor"
            },
                new Object[] {
                null, null, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeFollowPage.HomeFollowPageRsp.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo retInfo = new com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo();

        /**
         * @type_id = 2
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo page_info = new com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo();

        /**
         * @type_id = 3
         */
        public final PBRepeatMessageField<PBLiveInfo.LiveAnchorItem> live_anchor = PBField.initRepeatMessage(PBLiveInfo.LiveAnchorItem.class);
    }

    public static final class HomeFollowPageReq extends MessageMicro<HomeFollowPageReq> {
        public static final int ACCOUNT_UIN_FIELD_NUMBER = 1;
        public static final int PAGE_PARAM_FIELD_NUMBER = 2;

        /**
         * account_uin is field 1 as a varint, 1<<3|0 = 8, defaulting to 0 as in initUInt32(0);
         * page_param is field 2 as a nested message, 2<<3|2 = 18.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 18
            },
                new String[] {
                "account_uin", "page_param"
            },
                new Object[] {
                0, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeFollowPage.HomeFollowPageReq.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field account_uin = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListOperationParam page_param = new com.tencent.ibg.livemaster.pb.PBList.ListOperationParam();
    }

    /**
     * VOOVVideoRecordList holds column_count, video_list and page_info as fields 1, 2 and 3. This
     * response numbers them 3, 4 and 2 after a leading retInfo, so the two messages are not
     * interchangeable on the wire.
     */
    public static final class GetFollowPageReplayListRsp extends MessageMicro<GetFollowPageReplayListRsp> {
        public static final int RETINFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int COLUMN_COUNT_FIELD_NUMBER = 3;
        public static final int VIDEO_LIST_FIELD_NUMBER = 4;

        /**
         * column_count is the only varint here: field 3 gives 3<<3|0 = 24. video_list as field 4
         * is length-delimited, 4<<3|2 = 34.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                10, 18, 24, 34
            },
                new String[] {
                "retInfo", "page_info", "column_count", "video_list"
            },
                new Object[] {
                null, null, 0, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeFollowPage.GetFollowPageReplayListRsp.class
        );

        /**
         * @type_id = 1
         */
        public com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo retInfo = new com.tencent.ibg.livemaster.pb.PBRetCommon.RetInfo();

        /**
         * @type_id = 2
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo page_info = new com.tencent.ibg.livemaster.pb.PBList.ListReturnDataInfo();

        /**
         * @type_id = 3
         */
        public final PBUInt32Field column_count = PBField.initUInt32(0);

        /**
         * @type_id = 4
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordInfo> video_list = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordInfo.class);
    }

    public static final class GetFollowPageReplayListReq extends MessageMicro<GetFollowPageReplayListReq> {
        public static final int ACCOUNT_UIN_FIELD_NUMBER = 1;
        public static final int PAGE_PARAM_FIELD_NUMBER = 2;

        /**
         * Same layout as HomeFollowPageReq: tag 8 for the varint account_uin and 18 for the
         * page_param message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] {
                8, 18
            },
                new String[] {
                "account_uin", "page_param"
            },
                new Object[] {
                0, null
            },
                com.tencent.ibg.livemaster.pb.PBHomeFollowPage.GetFollowPageReplayListReq.class
        );

        /**
         * @type_id = 1
         */
        public final PBUInt32Field account_uin = PBField.initUInt32(0);

        /**
         * @type_id = 2
         */
        public com.tencent.ibg.livemaster.pb.PBList.ListOperationParam page_param = new com.tencent.ibg.livemaster.pb.PBList.ListOperationParam();
    }
}
