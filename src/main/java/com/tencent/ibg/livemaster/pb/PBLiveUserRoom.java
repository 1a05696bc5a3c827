/*
 * Declares protobuf-micro schemas for binding a user to a room and for looking up a user's room.
 * The two requests are keyed by a 64-bit uin, and the two responses carry a result code and a
 * 32-bit room id. Each class builds a static field map from parallel arrays of wire tags, names
 * and defaults, then holds one public field object per entry. BindUserRoomIDRsp also returns
 * several more uint32 values and an error string alongside the room id.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBLiveUserRoom
{
	/**
	 * 绑定房间号
	 */
	public static final class BindUserRoomIDReq extends
			MessageMicro<BindUserRoomIDReq>
	{

		static final FieldMap __fieldMap__;

		static
		{
			// uin is a varint at tag 8; info is a string at 18 = (2 << 3) | 2.
			int[] arrayOfInt = new int[2];
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 18;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "uin";
			arrayOfString[1] = "info";
			Object[] arrayOfObject = new Object[2];
			// uin is uint64, so its default is boxed as a Long, matching initUInt64(0L) below.
			arrayOfObject[0] = Long.valueOf(0L);
			arrayOfObject[1] = "";
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, BindUserRoomIDReq.class);
		}

		public final PBUInt64Field uin = PBField.initUInt64(0L);
		public final PBStringField info = PBField.initString("");

		public static final int UIN_FIELD_NUMBER = 1;
		public static final int INFO_FIELD_NUMBER = 2;
	}

	public static final class BindUserRoomIDRsp extends
			MessageMicro<BindUserRoomIDRsp>
	{

		static final FieldMap __fieldMap__;

		static
		{
			// Fields 1–7 and 9 are varints (tag = n << 3, e.g. 56 for play, 72 for
			// app_forceupdate). Only err_msg, field 8, is length-delimited, at 66 = (8 << 3) | 2.
			int[] arrayOfInt = new int[9];
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 16;
			arrayOfInt[2] = 24;
			arrayOfInt[3] = 32;
			arrayOfInt[4] = 40;
			arrayOfInt[5] = 48;
			arrayOfInt[6] = 56;
			arrayOfInt[7] = 66;
			arrayOfInt[8] = 72;
			String[] arrayOfString = new String[9];
			arrayOfString[0] = "result";
			arrayOfString[1] = "roomid";
			arrayOfString[2] = "logo";
			arrayOfString[3] = "auth";
			arrayOfString[4] = "beauty";
			arrayOfString[5] = "hard_coded";
			arrayOfString[6] = "play";
			arrayOfString[7] = "err_msg";
			arrayOfString[8] = "app_forceupdate";
			// Defaults by index: 0 for every uint32 and "" for err_msg at index 7.
			Object[] arrayOfObject = new Object[9];
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = Integer.valueOf(0);
			arrayOfObject[2] = Integer.valueOf(0);
			arrayOfObject[3] = Integer.valueOf(0);
			arrayOfObject[4] = Integer.valueOf(0);
			arrayOfObject[5] = Integer.valueOf(0);
			arrayOfObject[6] = Integer.valueOf(0);
			arrayOfObject[7] = "";
			arrayOfObject[8] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, BindUserRoomIDRsp.class);
		}
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBUInt32Field roomid = PBField.initUInt32(0);
		public final PBUInt32Field logo = PBField.initUInt32(0);
		public final PBUInt32Field auth = PBField.initUInt32(0);
		public final PBUInt32Field beauty = PBField.initUInt32(0);
		public final PBUInt32Field hard_coded = PBField.initUInt32(0);
		public final PBUInt32Field play = PBField.initUInt32(0);
		public final PBStringField err_msg = PBField.initString("");
		public final PBUInt32Field app_forceupdate = PBField.initUInt32(0);
		/**
		 * Field numbers are tag >> 3, e.g. 66 >> 3 = 8 for err_msg.
		 */
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int ROOMID_FIELD_NUMBER = 2;
		public static final int LOGO_FIELD_NUMBER = 3;
		public static final int AUTH_FIELD_NUMBER = 4;
		public static final int BEAUTY_FIELD_NUMBER = 5;
		public static final int HARD_CODED_FIELD_NUMBER = 6;
		public static final int PLAY_FIELD_NUMBER = 7;
		public static final int ERR_MSG_FIELD_NUMBER = 8;
		public static final int APP_FORCEUPDATE_FIELD_NUMBER = 9;
	}

	public static final class GetUserRoomIDReq extends
			MessageMicro<GetUserRoomIDReq>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[1];
			arrayOfInt[0] = 8;
			String[] arrayOfString = new String[1];
			arrayOfString[0] = "uin";
			Object[] arrayOfObject = new Object[1];
			// Long default for the uint64 uin, as in BindUserRoomIDReq.
			arrayOfObject[0] = Long.valueOf(0L);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, GetUserRoomIDReq.class);
		}

		public final PBUInt64Field uin = PBField.initUInt64(0L);
		public static final int UIN_FIELD_NUMBER = 1;

	}

	public static final class GetUserRoomIDRsp extends
			MessageMicro<GetUserRoomIDRsp>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[2];
			// Both fields are varints: 8 for result and 16 for roomid.
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 16;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "result";
			arrayOfString[1] = "roomid";
			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, GetUserRoomIDRsp.class);
		}

		public final PBUInt32Field result = PBField.initUInt32(0);
		/**
		 * The room id comes back as uint32, even though the lookup key uin is uint64.
		 */
		public final PBUInt32Field roomid = PBField.initUInt32(0);

		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int ROOMID_FIELD_NUMBER = 2;

	}
}
