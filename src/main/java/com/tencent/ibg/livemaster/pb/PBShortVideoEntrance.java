/*
 * Declares the request and reply messages for several short-video lists: region entrances,
 * recommendations, liked videos, newest and category lists, and mixed lists for a user, a channel
 * and a follow page. Each nested class extends MessageMicro, holds one PB field object per wire
 * field, and registers a static __fieldMap__ of tags, names and defaults that the library uses to
 * encode and decode it. Requests carry paging input, plus filter fields such as a uin, location,
 * type or channel id. Replies pair a PBRetCommon.RetInfo result and PBList.ListReturnDataInfo page
 * state with a repeated list of PBShortVideoElement entries or MixVideoItem entries. The three
 * mixed-list replies also return a page_token string.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder class only: each nested class is a separate message type, and the *_FIELD_NUMBER
 * constants give the field numbers from which the tags in every __fieldMap__ are built.
 */
public final class PBShortVideoEntrance
{
	//拉取短视频入口RPC(请求)
	public final static class RegionShortVideoReq extends MessageMicro<RegionShortVideoReq>
	{
		public RegionShortVideoReq() {
		}

		/**
		 * Field number 1 belongs to page_param, declared further down, which matches tag 10 in the
		 * map; uin is carried as field 2 under tag 16.
		 */
		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//UIN
		public final PBUInt32Field uin = PBField.initUInt32(0);

		/**
		 * Region is field 3, sent length-delimited under tag 26.
		 */
		public static final int REGION_FIELD_NUMBER = 3;
		//地域
		public final PBStringField region = PBField.initString("");


		/**
		 * Paging input here is a ListPageReqParam, unlike the ListOperationParam used by the other
		 * requests in this file; it starts as a fresh empty message rather than null.
		 */
		public PBList.ListPageReqParam page_param = new PBList.ListPageReqParam();

		/**
		 * Tags are (field number << 3) | wire type: 10 = 1<<3|2 is page_param, 16 = 2<<3|0 is the
		 * varint uin, and 26 = 3<<3|2 is region. The names and defaults must line up index by
		 * index with the tags, so the defaults are null for the nested message, 0 for the uint32
		 * and an empty string for the string.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "page_param", "uin", "region"}, new Object[] { null, 0, "" }, RegionShortVideoReq.class);
	}
	
	//拉取短视频入口RPC(回复)
	public final static class RegionShortVideoRsp extends MessageMicro<RegionShortVideoRsp>
	{
		public RegionShortVideoRsp() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回结果
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
	
		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//翻页属性
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
		
		public static final int VIDEO_LIST_FIELD_NUMBER = 3;
		//短视频入口列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> video_list =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

		/**
		 * All three fields are length-delimited (wire type 2): tags 10, 18 and 26 are fields 1, 2
		 * and 3, and every default is null because none of them is a scalar.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "video_list" }, new Object[] { null, null, null }, RegionShortVideoRsp.class);
	}
		
	//拉取推荐短视频
	public final static class RCMShortVideoListReq extends MessageMicro<RCMShortVideoListReq>
	{
		public RCMShortVideoListReq() {
		}

		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//翻页参数
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		public static final int SESSION_ID_FIELD_NUMBER = 2;
		//Session Id
		public final PBStringField session_id = PBField.initString("");

		public static final int RECOMMEND_GROUP_ID_FIELD_NUMBER = 3;
		//推荐结果ID
		public final PBStringField recommend_group_id = PBField.initString("");

		public static final int SCENE_ID_FIELD_NUMBER = 4;
		//场景ID
		public final PBUInt32Field scene_id = PBField.initUInt32(0);

		public static final int USER_ID_FIELD_NUMBER = 5;
		//用户ID
		public final PBUInt32Field user_id = PBField.initUInt32(0);

		public static final int DEVICE_ID_FIELD_NUMBER = 6;
		//设备ID
		public final PBStringField device_id = PBField.initString("");

		/**
		 * Debug mode is a uint32 field rather than a bool, with 0 as its default.
		 */
		public static final int DEBUG_MODE_FIELD_NUMBER = 7;
		//是否开启调试模式
		public final PBUInt32Field debug_mode = PBField.initUInt32(0);


		/**
		 * Worked tags: 32 = 4<<3|0, 40 = 5<<3|0 and 56 = 7<<3|0 are the varint fields scene_id,
		 * user_id and debug_mode. 10, 18, 26 and 50 = 6<<3|2 are the length-delimited page_param,
		 * session_id, recommend_group_id and device_id. The defaults array follows the same order.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 50, 56 }, new String[] { "page_param", "session_id", "recommend_group_id", "scene_id", "user_id", "device_id", "debug_mode" }, new Object[] { null, "", "", 0, 0, "", 0 }, RCMShortVideoListReq.class);
	}
	
	//拉取推荐短视频回包
	public final static class RCMShortVideoListRsp extends MessageMicro<RCMShortVideoListRsp>
	{
		public RCMShortVideoListRsp() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回包返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//翻页信息
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int ITEM_LIST_FIELD_NUMBER = 3;
		//推荐结果列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> item_list =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, RCMShortVideoListRsp.class);
	}

	//拉取推荐短视频回包v2
	public final static class RCMShortVideoListRspV2 extends MessageMicro<RCMShortVideoListRspV2>
	{
		public RCMShortVideoListRspV2() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回包返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//翻页信息
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int ITEM_LIST_FIELD_NUMBER = 3;
		//推荐结果列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfoV2> item_list =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfoV2.class);


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info", "item_list" }, new Object[] { null, null, null }, RCMShortVideoListRspV2.class);
	}
	////////////////////////////////////////////////////////////////////////////
	//拉取点赞短视频列表
	public final static class GetShortVideoLikedListReq extends MessageMicro<GetShortVideoLikedListReq>
	{
		public GetShortVideoLikedListReq() {
		}

		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//自定义参数
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		public static final int UIN_FIELD_NUMBER = 2;
		//目标账户
		public final PBUInt32Field uin = PBField.initUInt32(0);


		/**
		 * Tag 10 is page_param as field 1, length-delimited; tag 16 is uin as field 2, varint, and
		 * its default is 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "page_param", "uin" }, new Object[] { null, 0 }, GetShortVideoLikedListReq.class);
	}

	//拉取点赞短视频列表回包
	public final static class GetShortVideoLikedListRsp extends MessageMicro<GetShortVideoLikedListRsp>
	{
		public GetShortVideoLikedListRsp() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//返回翻页参数
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int LIST_ITEM_FIELD_NUMBER = 3;
		//短视频入口列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> list_item =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);


		/**
		 * Same three length-delimited tags as the other list replies, with list_item as field 3.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info","list_item" }, new Object[] { null, null, null }, GetShortVideoLikedListRsp.class);
	}
	////////////////////////////////////////////////////////////////////////////
	//拉取推荐短视频
	public final static class RecommendShortVideoListReq extends MessageMicro<RecommendShortVideoListReq>
	{
		public RecommendShortVideoListReq() {
		}

		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//翻页参数
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		/**
		 * Location goes out length-delimited under tag 18, with an empty string as its default.
		 */
		public static final int LOCATION_FIELD_NUMBER = 2;
		//地域
		public final PBStringField location = PBField.initString("");


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "page_param", "location" }, new Object[] { null, "" }, RecommendShortVideoListReq.class);
	}
	
	//拉取推荐短视频
	public final static class RecommendShortVideoListRsp extends MessageMicro<RecommendShortVideoListRsp>
	{
		public RecommendShortVideoListRsp() {
		}

		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		//翻页信息
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int LIST_ITEM_FIELD_NUMBER = 3;
		/**
		 * Unlike most list replies in this file, entries here are ShortVideoListItem rather than
		 * ShortVideoEntranceInfo.
		 */
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoListItem> list_item =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoListItem.class);


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "ret_info", "page_info","list_item" }, new Object[] { null, null, null }, RecommendShortVideoListRsp.class);
	}

	////////////////////////////////////////////////////////////////////////
	//最新短视频
	//拉取最新短视频列表的请求
    public final static class NewestShortVideoListReq extends MessageMicro<NewestShortVideoListReq> {

        /**
         * There is no explicit constructor, so the implicit default one leaves page_param as a
         * fresh empty message and location as an empty string.
         */
        public static final int PAGE_PARAM_FIELD_NUMBER = 1;
        public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

        public static final int LOCATION_FIELD_NUMBER = 2;
        public final PBStringField location = PBField.initString("");

        /**
         * Two length-delimited tags: 10 for page_param (field 1) and 18 for location (field 2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18},
                new String[]{"page_param", "location"},
                new Object[]{null, ""},
                NewestShortVideoListReq.class);
    }

    //拉取最新短视频列表的回包
    public final static class NewestShortVideoListRsp extends MessageMicro<NewestShortVideoListRsp> {

        /**
         * Reply fields mirror CategoryShortVideoListRsp: result, page state, then entrance entries
         * as field 3.
         */
        public static final int RET_INFO_FIELD_NUMBER = 1;
        //返回信息
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

        /**
         * The field name short_video_info and its element type match those in
         * CategoryShortVideoListRsp.
         */
        public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 3;
        //短视频入口列表
        public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> short_video_info =
                PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26},
                new String[]{"ret_info", "page_info", "short_video_info"},
                new Object[]{null, null, null},
                NewestShortVideoListRsp.class);
    }

	//拉取分类短视频列表
	public final static class CategoryShortVideoListReq extends MessageMicro<CategoryShortVideoListReq> {

		public CategoryShortVideoListReq(){
		}

		public static final int PAGE_PARAM_FIELD_NUMBER = 1;
		//翻页参数
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		/**
		 * Type and params are plain strings on the wire, and this class places no format on their
		 * content.
		 */
		public static final int TYPE_FIELD_NUMBER = 2;
		//类型
		public final PBStringField type = PBField.initString("");

		public static final int PARAMS_FIELD_NUMBER = 3;
		//参数
		public final PBStringField params = PBField.initString("");

		/**
		 * Tags 10, 18 and 26 are all length-delimited: the nested page_param, then the two
		 * strings, whose defaults are empty strings.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[]{10, 18, 26},
				new String[]{"page_param", "type", "params"},
				new Object[]{null, "", ""},
				CategoryShortVideoListReq.class);
	}

	//拉取分类短视频列表回包
	public final static class CategoryShortVideoListRsp extends MessageMicro<CategoryShortVideoListRsp> {
		/**
		 * This reply has no explicit constructor; its fields are set up by their initializers.
		 */
		public static final int RET_INFO_FIELD_NUMBER = 1;
		//返回信息
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 3;
		//短视频入口列表
		public final PBRepeatMessageField<PBShortVideoElement.ShortVideoEntranceInfo> short_video_info =
				PBField.initRepeatMessage(PBShortVideoElement.ShortVideoEntranceInfo.class);

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
				new int[]{10, 18, 26},
				new String[]{"ret_info", "page_info", "short_video_info"},
				new Object[]{null, null, null},
				CategoryShortVideoListRsp.class);
	}

	/**
	 * Mixed-list request for one user: unlike the earlier requests, the uint32 uin is field 1, and
	 * page_param moves to field 2.
	 */
	public static final class UserMixVideoListReq extends MessageMicro<UserMixVideoListReq>
	{
		public static final int UIN_FIELD_NUMBER = 1;
		public final PBUInt32Field uin = PBField.initUInt32(0);

		public static final int PAGE_PARAM_FIELD_NUMBER = 2;
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		/**
		 * String token sent as field 3 next to page_param; the mixed-list replies carry their own
		 * page_token as field 4.
		 */
		public static final int PAGE_TOKEN_FIELD_NUMBER = 3;
		public final PBStringField page_token = PBField.initString("");

		/**
		 * Tag 8 is uin as field 1, varint; tags 18 and 26 are page_param and page_token as fields
		 * 2 and 3, length-delimited. The defaults are 0, null and an empty string, in that order.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uin", "page_param", "page_token" }, new Object[] { 0, null, "" }, UserMixVideoListReq.class);
	}

	public static final class UserMixVideoListRsp extends MessageMicro<UserMixVideoListRsp>
	{
		public static final int RET_INFO_FIELD_NUMBER = 1;
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int VIDEO_ITEM_FIELD_NUMBER = 3;
		/**
		 * Each entry is a MixVideoItem, which carries a type number together with both a replay
		 * entrance and a short video entrance.
		 */
		public final PBRepeatMessageField<MixVideoItem> video_item = PBField.initRepeatMessage(MixVideoItem.class);

		public static final int PAGE_TOKEN_FIELD_NUMBER = 4;
		public final PBStringField page_token = PBField.initString("");

		/**
		 * Tag 34 = 4<<3|2 places page_token as field 4 after the three message fields at 10, 18
		 * and 26.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "ret_info", "page_info", "video_item", "page_token" }, new Object[] { null, null, null, "" }, UserMixVideoListRsp.class);
	}

	/**
	 * Same three-field shape as UserMixVideoListReq, keyed by channel_id in field 1 instead of a
	 * uin.
	 */
	public static final class ChannelPageMixVideoListReq extends MessageMicro<ChannelPageMixVideoListReq>
	{
		public static final int CHANNEL_ID_FIELD_NUMBER = 1;
		public final PBUInt32Field channel_id = PBField.initUInt32(0);

		public static final int PAGE_PARAM_FIELD_NUMBER = 2;
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		public static final int PAGE_TOKEN_FIELD_NUMBER = 3;
		public final PBStringField page_token = PBField.initString("");


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "channel_id", "page_param", "page_token" }, new Object[] { 0, null, "" }, ChannelPageMixVideoListReq.class);
	}

	/**
	 * Wire layout is identical to UserMixVideoListRsp, so its map lists the same four tags, names
	 * and defaults.
	 */
	public static final class ChannelPageMixVideoListRsp extends MessageMicro<ChannelPageMixVideoListRsp>
	{
		public static final int RET_INFO_FIELD_NUMBER = 1;
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int VIDEO_ITEM_FIELD_NUMBER = 3;
		public final PBRepeatMessageField<MixVideoItem> video_item = PBField.initRepeatMessage(MixVideoItem.class);

		public static final int PAGE_TOKEN_FIELD_NUMBER = 4;
		public final PBStringField page_token = PBField.initString("");

		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "ret_info", "page_info", "video_item", "page_token" }, new Object[] { null, null, null, "" }, ChannelPageMixVideoListRsp.class);
	}

	/**
	 * Same three-field shape again, keyed by account_uin in field 1.
	 */
	public static final class HomeFollowPageMixVideoListReq extends MessageMicro<HomeFollowPageMixVideoListReq>
	{
		public static final int ACCOUNT_UIN_FIELD_NUMBER = 1;
		public final PBUInt32Field account_uin = PBField.initUInt32(0);

		public static final int PAGE_PARAM_FIELD_NUMBER = 2;
		public PBList.ListOperationParam page_param = new PBList.ListOperationParam();

		public static final int PAGE_TOKEN_FIELD_NUMBER = 3;
		public final PBStringField page_token = PBField.initString("");


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "account_uin", "page_param", "page_token" }, new Object[] { 0, null, "" }, HomeFollowPageMixVideoListReq.class);
	}

	/**
	 * Identical layout to the other two mixed-list replies, including page_token as field 4.
	 */
	public static final class HomeFollowPageMixVideoListRsp extends MessageMicro<HomeFollowPageMixVideoListRsp>
	{
		public static final int RET_INFO_FIELD_NUMBER = 1;
		public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();

		public static final int PAGE_INFO_FIELD_NUMBER = 2;
		public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();

		public static final int VIDEO_ITEM_FIELD_NUMBER = 3;
		public final PBRepeatMessageField<MixVideoItem> video_item = PBField.initRepeatMessage(MixVideoItem.class);

		public static final int PAGE_TOKEN_FIELD_NUMBER = 4;
		public final PBStringField page_token = PBField.initString("");


		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "ret_info", "page_info", "video_item", "page_token" }, new Object[] { null, null, null, "" }, HomeFollowPageMixVideoListRsp.class);
	}

	/**
	 * One entry of a mixed list: a uint32 type next to two nested messages, a replay entrance from
	 * PBVideoRecordElement and a short video entrance from PBShortVideoElement. Both nested fields
	 * start as empty instances rather than null.
	 */
	public static final class MixVideoItem extends MessageMicro<MixVideoItem>
	{
		public static final int TYPE_FIELD_NUMBER = 1;
		public final PBUInt32Field type = PBField.initUInt32(0);

		public static final int REPLAY_INFO_FIELD_NUMBER = 2;
		public PBVideoRecordElement.VideoRecordEntranceInfo replay_info = new PBVideoRecordElement.VideoRecordEntranceInfo();

		public static final int SHORT_VIDEO_INFO_FIELD_NUMBER = 3;
		public PBShortVideoElement.ShortVideoEntranceInfo short_video_info = new PBShortVideoElement.ShortVideoEntranceInfo();


		/**
		 * Tag 8 is type as field 1, varint; tags 18 and 26 are the two nested messages as fields 2
		 * and 3, with null defaults.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "type", "replay_info", "short_video_info" }, new Object[] { 0, null, null }, MixVideoItem.class);
	}
}
