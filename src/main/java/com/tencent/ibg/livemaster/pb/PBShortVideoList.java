/*
 * Declares the messages for fetching a paged short-video list for one account and for deleting
 * short videos by id. Each nested class extends MessageMicro and registers a __fieldMap__ of tags,
 * names and defaults for encoding and decoding. The list reply pairs a PBRetCommon result and
 * PBList paging data with a column count and ShortVideoSummary entries. The delete request sends
 * repeated video id strings with an op_channel number, and its reply returns a repeated id list
 * next to the result.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBShortVideoList
{
	//拉取列表
	public final static class GetShortVideoListReq extends MessageMicro<GetShortVideoListReq>
	{
		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//自定义参数
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		public static final int UIN_FIELD_NUMBER = 2;
		//目标账户
		public final PBUInt32Field uin = PBField.initUInt32(0);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "page_param", "uin" }, new Object[] { null, 0 }, GetShortVideoListReq.class);
	}
	
	//拉取回包
	public final static class GetShortVideoListRsp extends MessageMicro<GetShortVideoListRsp>
	{
		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回包返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//翻页信息
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int COLUMN_COUNT_FIELD_NUMBER = 3;
		//列数
		public final PBUInt32Field column_count = PBField.initUInt32(0);

		public static final int VIDEO_LIST_FIELD_NUMBER = 4;
		//短视频列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoSummary> video_list =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoSummary.class);

		/**
		 * Tag 24 = 3<<3|0 is column_count as a varint, with default 0; tag 34 = 4<<3|2 is
		 * video_list as field 4, length-delimited.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34 }, new String[] { "ret_info", "page_info", "column_count", "video_list" }, new Object[] { null, null, 0, null }, GetShortVideoListRsp.class);
	}

	//删除请求
	public final static class DeleteShortVideoReq extends MessageMicro<DeleteShortVideoReq> {
		public DeleteShortVideoReq() {
		}

		public static final int VIDEO_ID_FIELD_NUMBER = 1;
		/**
		 * Repeated string field built with PBStringField's repeat helper; it starts empty, and one
		 * request can list several ids.
		 */
		public final PBRepeatField<String> video_id = PBField.initRepeat(PBStringField.__repeatHelper__);

		public static final int OP_CHANNEL_FIELD_NUMBER = 2;
		//删除渠道
		public final PBUInt32Field op_channel = PBField.initUInt32(0);

		/**
		 * Tag 10 marks video_id as field 1, length-delimited, and tag 16 marks op_channel as field
		 * 2, varint; the repeated string's default is an empty string rather than null.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"video_id", "op_channel"}, new Object[]{"", 0}, DeleteShortVideoReq.class);
	}
	//删除回包
	public final static class DeleteShortVideoRsp extends MessageMicro<DeleteShortVideoRsp> {
		public DeleteShortVideoRsp() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int VIDEO_ID_FIELD_NUMBER = 2;
		public final PBRepeatField<String> video_id = PBField.initRepeat(PBStringField.__repeatHelper__);


		/**
		 * Tag 18 carries the returned id list as field 2, length-delimited, after the result under
		 * tag 10.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18}, new String[] {"ret_info", "video_id" }, new Object[] { null, "" }, DeleteShortVideoRsp.class);
	}
}
