/*
 * Declares three protobuf-micro message schemas: a request naming one or more rooms, a response
 * holding a repeated list of per-room status records, and that status record type. Each class
 * builds a static field map from three parallel arrays of wire tags, field names and defaults,
 * where entry i of each array describes the same field. It then exposes one public field object
 * per entry, plus a field-number constant for each. QueryLiveStatusRsp uses VideoChangeStatus as
 * its element type, so changing the record's fields also changes how the response is encoded.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveStatus
{

	public static final class VideoChangeStatus extends MessageMicro<VideoChangeStatus> {

		static final FieldMap __fieldMap__;

		static {
			// Each tag is (field number << 3) | wire type, and every wire type here is 0 (varint),
			// so field 1 gives 8 and field 6 gives 48.
			int[] arrayOfInt = new int[6];
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 16;
			arrayOfInt[2] = 24;
			arrayOfInt[3] = 32;
			arrayOfInt[4] = 40;
			arrayOfInt[5] = 48;
			String[] arrayOfString = new String[6];
			arrayOfString[0] = "room_id";
			arrayOfString[1] = "root_room_id";
			arrayOfString[2] = "stat";
			arrayOfString[3] = "live_type";
			arrayOfString[4] = "timestamp";
			arrayOfString[5] = "client_type";
			Object[] arrayOfObject = new Object[6];
			// Defaults line up by index with the tags and names. stat and live_type default to 1,
			// matching their initEnum(1) fields below; the rest default to 0.
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = Integer.valueOf(0);
			arrayOfObject[2] = Integer.valueOf(1);
			arrayOfObject[3] = Integer.valueOf(1);
			arrayOfObject[4] = Integer.valueOf(0);
			arrayOfObject[5] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, VideoChangeStatus.class);
		}

		public final PBUInt32Field room_id = PBField.initUInt32(0);

		public final PBUInt32Field root_room_id = PBField.initUInt32(0);

		public final PBEnumField stat = PBField.initEnum(1);

		public final PBEnumField live_type = PBField.initEnum(1);

		public final PBUInt32Field timestamp = PBField.initUInt32(0);
		public final PBUInt32Field client_type = PBField.initUInt32(0);
		/**
		 * Each field number equals its tag shifted right by three, e.g. 24 >> 3 = 3 for stat. Keep
		 * the tag, the name order and this constant in step when renumbering.
		 */
		public static final int ROOM_ID_FIELD_NUMBER = 1;
		public static final int ROOT_ROOM_ID_FIELD_NUMBER = 2;
		public static final int STAT_FIELD_NUMBER = 3;
		public static final int LIVE_TYPE_FIELD_NUMBER = 4;
		public static final int TIMESTAMP_FIELD_NUMBER = 5;
		public static final int CLIENT_TYPE_FIELD_NUMBER = 6;
	}

	public static final class QueryLiveStatusReq extends MessageMicro<QueryLiveStatusReq> {

		static final FieldMap __fieldMap__;

		static {
			int[] arrayOfInt = new int[3];
			// room_id is repeated but tagged 8 (wire type 0), so each id is written as its own
			// tagged varint rather than as one packed block.
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 16;
			arrayOfInt[2] = 24;
			String[] arrayOfString = new String[3];
			arrayOfString[0] = "room_id";
			arrayOfString[1] = "src_flow";
			arrayOfString[2] = "room_id_type";
			Object[] arrayOfObject = new Object[3];
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = Integer.valueOf(0);
			arrayOfObject[2] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, QueryLiveStatusReq.class);
		}

		public final PBRepeatField<Integer> room_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		public final PBUInt32Field src_flow = PBField.initUInt32(0);
		public final PBUInt32Field room_id_type = PBField.initUInt32(0);
		public static final int ROOM_ID_FIELD_NUMBER = 1;
		public static final int SRC_FLOW_FIELD_NUMBER = 2;
		public static final int ROOM_ID_TYPE_FIELD_NUMBER = 3;
	}

	public static final class QueryLiveStatusRsp extends MessageMicro<QueryLiveStatusRsp> {

		static final FieldMap __fieldMap__;

		static {
			int[] arrayOfInt = new int[1];
			// 10 = (1 << 3) | 2: field 1 with the length-delimited wire type that embedded
			// messages use.
			arrayOfInt[0] = 10;
			String[] arrayOfString = new String[1];
			arrayOfString[0] = "video_status";
			// A message-typed field has no scalar default, so its single default slot is null.
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					new Object[] { null }, QueryLiveStatusRsp.class);
		}

		public final PBRepeatMessageField<VideoChangeStatus> video_status = PBField
				.initRepeatMessage(VideoChangeStatus.class);
		public static final int VIDEO_STATUS_FIELD_NUMBER = 1;
	}
}
