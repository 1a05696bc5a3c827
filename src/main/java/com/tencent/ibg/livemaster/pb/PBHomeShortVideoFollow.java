/*
 * Defines two paged list request/response pairs with the same layout. Each request carries a
 * PBList.ListOperationParam and a uin. Each response carries a RetInfo, a
 * PBList.ListReturnDataInfo and a repeated item list; the two responses differ only in the element
 * type of that list. Paging state travels through the shared PBList types, where the request's
 * last_page_info and the response's tail_page_info are both ListPageInfo. Each __fieldMap__ lists
 * tags, names and defaults in matching positions.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBHomeShortVideoFollow {

    @SuppressWarnings("serial")
    public static final class GetFollowShortVideoListReq extends MessageMicro<GetFollowShortVideoListReq> {

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;

        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBUInt32Field uin = PBField.initUInt32(0);

        /**
         * Tag 10 is field 1 as a nested message ((1 << 3) | 2), and tag 16 is field 2 as a varint
         * ((2 << 3) | 0). The nested page_param defaults to null in the map, while uin defaults to
         * 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] {
            "page_param", "uin" }, new Object[] {
            null, 0 }, GetFollowShortVideoListReq.class);
    }

    @SuppressWarnings("serial")
    public static final class GetFollowShortVideoListRsp extends MessageMicro<GetFollowShortVideoListRsp> {

        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int ITEM_LIST_FIELD_NUMBER = 3;

        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * This is a repeated message field whose map default is null; under standard protobuf
         * encoding, an empty list writes no bytes at all.
         */
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> item_list = PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

        /**
         * All three fields are length-delimited, giving tags 10, 18 and 26 for fields 1 to 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] {
            "ret_info", "page_info", "item_list" }, new Object[] {
            null, null, null
        }, GetFollowShortVideoListRsp.class);
    }

    @SuppressWarnings("serial")
    public static final class GetFollowReplayListReq extends MessageMicro<GetFollowReplayListReq> {

        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;

        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        public final PBUInt32Field uin = PBField.initUInt32(0);

        /**
         * The tags, names and defaults are the same as in GetFollowShortVideoListReq, so the two
         * requests are identical on the wire.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] {
            "page_param", "uin" }, new Object[] {
            null, 0 }, GetFollowReplayListReq.class);
    }

    @SuppressWarnings("serial")
    public static final class GetFollowReplayListRsp extends MessageMicro<GetFollowReplayListRsp> {

        public static final int RET_INFO_FIELD_NUMBER = 1;
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int ITEM_LIST_FIELD_NUMBER = 3;

        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
        /**
         * The element type VideoRecordEntranceInfoV2 is the only difference between this response
         * and GetFollowShortVideoListRsp; the tags are the same.
         */
        public final PBRepeatMessageField<PBVideoRecordElement.VideoRecordEntranceInfoV2> item_list = PBField.initRepeatMessage(PBVideoRecordElement.VideoRecordEntranceInfoV2.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] {
            "ret_info", "page_info", "item_list" }, new Object[] {
            null, null, null
        }, GetFollowReplayListRsp.class);
    }
}
