/*
 * Defines messages for fetching a replay's room activity over a time window.
 * GetRoomActiveMessageReq names a video and range, gives the window as timestamp and timemsec
 * bounds, and sets max_size. GetRoomActiveMessageRsp echoes those bounds with a result, a
 * total_size and a repeated list of RoomActiveMessage. Each RoomActiveMessage carries a timestamp,
 * a type enum, an index and broadcast payload fields: gift and gift-over messages from PBPayGift,
 * a free-love message from PBFreeGift, and chat as raw bytes.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveReplayMsg
{
  public static final class GetRoomActiveMessageReq
    extends MessageMicro<GetRoomActiveMessageReq>
  {
    public static final int FROM_TIMEMSEC_FIELD_NUMBER = 6;
    public static final int FROM_TIMESTAMP_FIELD_NUMBER = 3;
    public static final int MAX_SIZE_FIELD_NUMBER = 5;
    public static final int RANGE_ID_FIELD_NUMBER = 2;
    public static final int TO_TIMEMSEC_FIELD_NUMBER = 7;
    public static final int TO_TIMESTAMP_FIELD_NUMBER = 4;
    public static final int VIDEO_ID_FIELD_NUMBER = 1;
    /**
     * All seven are varints with tags 8 to 56. The window appears twice, as from/to_timestamp
     * (fields 3, 4) and from/to_timemsec (fields 6, 7), with max_size between them as field 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "video_id", "range_id", "from_timestamp", "to_timestamp", "max_size", "from_timemsec", "to_timemsec" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetRoomActiveMessageReq.class);
    public final PBUInt32Field from_timemsec = PBField.initUInt32(0);
    public final PBUInt32Field from_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field max_size = PBField.initUInt32(0);
    public final PBUInt32Field range_id = PBField.initUInt32(0);
    public final PBUInt32Field to_timemsec = PBField.initUInt32(0);
    public final PBUInt32Field to_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }
  
  public static final class GetRoomActiveMessageRsp
    extends MessageMicro<GetRoomActiveMessageRsp>
  {
    public static final int FROM_TIMEMSEC_FIELD_NUMBER = 7;
    public static final int FROM_TIMESTAMP_FIELD_NUMBER = 4;
    public static final int MESSAGES_FIELD_NUMBER = 9;
    public static final int RANGE_ID_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TOTAL_SIZE_FIELD_NUMBER = 6;
    public static final int TO_TIMEMSEC_FIELD_NUMBER = 8;
    public static final int TO_TIMESTAMP_FIELD_NUMBER = 5;
    public static final int VIDEO_ID_FIELD_NUMBER = 2;
    /**
     * result takes field 1, so every echoed field sits one number higher than in the request. For
     * example, range_id moves from 2 to 3 and to_timemsec from 7 to 8, and total_size takes the
     * slot max_size had. messages is field 9, tag 74 (9<<3|2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 74 }, new String[] { "result", "video_id", "range_id", "from_timestamp", "to_timestamp", "total_size", "from_timemsec", "to_timemsec", "messages" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, GetRoomActiveMessageRsp.class);
    public final PBUInt32Field from_timemsec = PBField.initUInt32(0);
    public final PBUInt32Field from_timestamp = PBField.initUInt32(0);
    public final PBRepeatMessageField<PBLiveReplayMsg.RoomActiveMessage> messages = PBField.initRepeatMessage(PBLiveReplayMsg.RoomActiveMessage.class);
    public final PBUInt32Field range_id = PBField.initUInt32(0);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field to_timemsec = PBField.initUInt32(0);
    public final PBUInt32Field to_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field total_size = PBField.initUInt32(0);
    public final PBUInt32Field video_id = PBField.initUInt32(0);
  }
  
  public static final class RoomActiveMessage
    extends MessageMicro<RoomActiveMessage>
  {
    public static final int CHAT_BROADCAST_FIELD_NUMBER = 7;
    public static final int GIFTOVER_BROADCAST_FIELD_NUMBER = 8;
    public static final int GIFT_BROADCAST_FIELD_NUMBER = 5;
    public static final int INDEX_FIELD_NUMBER = 3;
    public static final int LIKE_BROADCAST_FIELD_NUMBER = 6;
    public static final int TIMEMSEC_FIELD_NUMBER = 4;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * type defaults to 1, not 0. gift_broadcast (42), like_broadcast (50) and giftover_broadcast
     * (66) are embedded messages with null defaults, while chat_broadcast (58) is bytes with
     * ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66 }, new String[] { "timestamp", "type", "index", "timemsec", "gift_broadcast", "like_broadcast", "chat_broadcast", "giftover_broadcast" }, new Object[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(0), null, null, ByteStringMicro.EMPTY, null }, RoomActiveMessage.class);
    /**
     * Chat is kept as raw bytes, unlike the other three broadcasts, which are typed messages.
     */
    public final PBBytesField chat_broadcast = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Non-final and preset to an empty instance rather than null, as are gift_broadcast and
     * like_broadcast.
     */
    public PBPayGift.BroadcastOverGift giftover_broadcast = new PBPayGift.BroadcastOverGift();
    public PBPayGift.BroadcastPersonGift gift_broadcast = new PBPayGift.BroadcastPersonGift();
    public final PBUInt32Field index = PBField.initUInt32(0);
    public PBFreeGift.BroadcastFreeLove like_broadcast = new PBFreeGift.BroadcastFreeLove();
    public final PBUInt32Field timemsec = PBField.initUInt32(0);
    public final PBUInt32Field timestamp = PBField.initUInt32(0);
    /**
     * Initialized to 1 to agree with the FieldMap default for tag 16.
     */
    public final PBEnumField type = PBField.initEnum(1);
  }
}
