/*
 * Defines the request and response messages for five channel operations: subscribing, loading a
 * channel page, listing a channel's anchors, listing the user's subscribed channels and listing
 * all channels. Each of the five responses starts with a uint32 ret at field 1 (tag 8), and every
 * other field is a message taken from PBChannel, PBLiveInfo, PBList or PBFullUserInfo. The two
 * list calls page in different ways: the subscribed list uses ListOperationParam and
 * ListReturnDataInfo, while the full list uses ListPageReqParam and ListPageReturnData. Any change
 * to a shared type changes every message here that embeds it.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBChannelOperation {

    public static final class SubscribeChannelReq extends MessageMicro<SubscribeChannelReq> {
        /**
         * Three varint fields with tags 8, 16 and 24 (field numbers 1 to 3, wire type 0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"user_id", "channel_id", "is_subscribe"}, new Object[]{0, 0, 0}, SubscribeChannelReq.class);
        public static final int CHANNEL_ID_FIELD_NUMBER = 2;
        public static final int IS_SUBSCRIBE_FIELD_NUMBER = 3;
        public static final int USER_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBUInt32Field channel_id = PBField.initUInt32(0);
        /**
         * is_subscribe is a plain uint32 in the request; the message has no separate unsubscribe
         * type.
         */
        public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
    }

    public static final class SubscribeChannelRsp extends MessageMicro<SubscribeChannelRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, SubscribeChannelRsp.class);
        public static final int RET_FIELD_NUMBER = 1;
        /**
         * Here ret is a bare uint32, not the RetInfo message that BusinessRsp and SendRoomChatRsp
         * use.
         */
        public final PBUInt32Field ret = PBField.initUInt32(0);
    }

    public static final class GetChannelPageReq extends MessageMicro<GetChannelPageReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"channel_id"}, new Object[]{0}, GetChannelPageReq.class);
        public static final int CHANNEL_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field channel_id = PBField.initUInt32(0);
    }

    public static final class GetChannelPageRsp extends MessageMicro<GetChannelPageRsp> {
        /**
         * Two message fields, channel_info (18 = 2<<3|2) and live_list (26 = 3<<3|2), take null
         * defaults, and the two varints take 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"ret", "channel_info", "live_list", "isOnline"}, new Object[]{0, null, null, 0}, GetChannelPageRsp.class);
        public static final int CHANNEL_INFO_FIELD_NUMBER = 2;
        public static final int ISONLINE_FIELD_NUMBER = 4;
        public static final int LIVE_LIST_FIELD_NUMBER = 3;
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        /**
         * Eagerly built and not final, so it is non-null until something reassigns it.
         */
        public PBChannel.ChannelInfo channel_info = new PBChannel.ChannelInfo();
        /**
         * Page entries use PBLiveInfo.RcmdAnchor, while GetChannelAnchorsRsp lists
         * PBChannel.AnchorInfo for a channel.
         */
        public final PBRepeatMessageField<PBLiveInfo.RcmdAnchor> live_list = PBField.initRepeatMessage(PBLiveInfo.RcmdAnchor.class);
        /**
         * The camel-case name isOnline matches between the field map and this field, and field 4
         * sits after the repeated list.
         */
        public final PBUInt32Field isOnline = PBField.initUInt32(0);
    }

    public static final class GetChannelAnchorsReq extends MessageMicro<GetChannelAnchorsReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"user_id", "channel_id"}, new Object[]{0, 0}, GetChannelAnchorsReq.class);
        public static final int CHANNEL_ID_FIELD_NUMBER = 2;
        public static final int USER_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBUInt32Field channel_id = PBField.initUInt32(0);
    }

    public static final class GetChannelAnchorsRsp extends MessageMicro<GetChannelAnchorsRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"ret", "anchor_list"}, new Object[]{0, null}, GetChannelAnchorsRsp.class);
        public static final int ANCHOR_LIST_FIELD_NUMBER = 2;
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        public final PBRepeatMessageField<PBChannel.AnchorInfo> anchor_list = PBField.initRepeatMessage(PBChannel.AnchorInfo.class);
    }

    public static final class GetSubscribeChannelListReq extends MessageMicro<GetSubscribeChannelListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"user_id", "page_info"}, new Object[]{0, null}, GetSubscribeChannelListReq.class);
        public static final int PAGE_INFO_FIELD_NUMBER = 2;
        public static final int USER_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        /**
         * Request paging for the subscribed list uses ListOperationParam, which is matched by
         * ListReturnDataInfo in the response.
         */
        public PBList.ListOperationParam page_info = new PBList.ListOperationParam();
    }

    public static final class GetSubscribeChannelListRsp extends MessageMicro<GetSubscribeChannelListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"ret", "channel_list", "page_info"}, new Object[]{0, null, null}, GetSubscribeChannelListRsp.class);
        public static final int CHANNEL_LIST_FIELD_NUMBER = 2;
        public static final int PAGE_INFO_FIELD_NUMBER = 3;
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        /**
         * Returns PBChannel.ChannelInfo entries directly, without the separate subscribe flag that
         * ChannelItem adds.
         */
        public final PBRepeatMessageField<PBChannel.ChannelInfo> channel_list = PBField.initRepeatMessage(PBChannel.ChannelInfo.class);
        public PBList.ListReturnDataInfo page_info = new PBList.ListReturnDataInfo();
    }

    public static final class ChannelItem extends MessageMicro<ChannelItem> {
        /**
         * The first tag is 10 = 1<<3|2 rather than 8 because field 1 is a nested message;
         * is_subscribe is 16 = 2<<3|0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"channel_info", "is_subscribe"}, new Object[]{null, 0}, ChannelItem.class);
        public static final int CHANNEL_INFO_FIELD_NUMBER = 1;
        public static final int IS_SUBSCRIBE_FIELD_NUMBER = 2;
        /**
         * Uses PBFullUserInfo.channel_info, not PBChannel.ChannelInfo, so entries in
         * GetChannelListRsp have a different shape from those in GetSubscribeChannelListRsp.
         */
        public PBFullUserInfo.channel_info channel_info = new PBFullUserInfo.channel_info();
        public final PBUInt32Field is_subscribe = PBField.initUInt32(0);
    }

    public static final class GetChannelListReq extends MessageMicro<GetChannelListReq> {
        /**
         * page_info (10) is a nested message and location (18) is a string, both length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"page_info", "location"}, new Object[]{null, ""}, GetChannelListReq.class);
        public static final int LOCATION_FIELD_NUMBER = 2;
        public static final int PAGE_INFO_FIELD_NUMBER = 1;
        public PBList.ListPageReqParam page_info = new PBList.ListPageReqParam();
        public final PBStringField location = PBField.initString("");
    }

    public static final class GetChannelListRsp extends MessageMicro<GetChannelListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"ret", "channel_list", "page_info"}, new Object[]{0, null, null}, GetChannelListRsp.class);
        public static final int CHANNEL_LIST_FIELD_NUMBER = 2;
        public static final int PAGE_INFO_FIELD_NUMBER = 3;
        public static final int RET_FIELD_NUMBER = 1;
        public final PBUInt32Field ret = PBField.initUInt32(0);
        /**
         * Each entry is a ChannelItem, which pairs channel data with a per-entry subscribe flag.
         */
        public final PBRepeatMessageField<ChannelItem> channel_list = PBField.initRepeatMessage(ChannelItem.class);
        /**
         * The response paging type ListPageReturnData is the counterpart of ListPageReqParam in
         * GetChannelListReq.
         */
        public PBList.ListPageReturnData page_info = new PBList.ListPageReturnData();
    }
}
