/*
 * Defines protobuf-micro schemas for a user profile record (UserInfo) and two request/response
 * pairs that fetch a user's info and log a user in. GetUserInfoRsp and UserLoginReq embed a
 * UserInfo as a nested message field, created in an instance initializer so it is present on every
 * new instance. Each class registers its layout through a static field map built from parallel
 * arrays of tags, names and defaults; the public field objects carry the values.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBLiveUserInfo
{

	public static final class UserInfo extends MessageMicro<UserInfo>
	{

		static final FieldMap __fieldMap__;

		static
		{
			// Tags mix wire types. 18 = (2 << 3) | 2 and 74 = (9 << 3) | 2 are length-delimited
			// (the string user_nick and the bytes user_logo_url). The others are (n << 3) | 0
			// varints, e.g. 80 for field 10.
			int[] arrayOfInt = new int[10];
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 18;
			arrayOfInt[2] = 24;
			arrayOfInt[3] = 32;
			arrayOfInt[4] = 40;
			arrayOfInt[5] = 48;
			arrayOfInt[6] = 56;
			arrayOfInt[7] = 64;
			arrayOfInt[8] = 74;
			arrayOfInt[9] = 80;
			String[] arrayOfString = new String[10];
			arrayOfString[0] = "user_id";
			arrayOfString[1] = "user_nick";
			arrayOfString[2] = "user_gender";
			arrayOfString[3] = "user_type";
			arrayOfString[4] = "show_qq";
			arrayOfString[5] = "logo_time_stamp";
			arrayOfString[6] = "user_log_time_stamp";
			arrayOfString[7] = "user_dcode_stamp";
			arrayOfString[8] = "user_logo_url";
			arrayOfString[9] = "flag";
			Object[] arrayOfObject = new Object[10];
			// Defaults follow each field's type by index: "" for the string, ByteStringMicro.EMPTY
			// for the bytes field and 0 for each uint32.
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = "";
			arrayOfObject[2] = Integer.valueOf(0);
			arrayOfObject[3] = Integer.valueOf(0);
			arrayOfObject[4] = Integer.valueOf(0);
			arrayOfObject[5] = Integer.valueOf(0);
			arrayOfObject[6] = Integer.valueOf(0);
			arrayOfObject[7] = Integer.valueOf(0);
			arrayOfObject[8] = ByteStringMicro.EMPTY;
			arrayOfObject[9] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, UserInfo.class);
		}

		public final PBUInt32Field user_id = PBField.initUInt32(0);
		public final PBStringField user_nick = PBField.initString("");
		public final PBUInt32Field user_gender = PBField.initUInt32(0);
		public final PBUInt32Field user_type = PBField.initUInt32(0);
		public final PBUInt32Field show_qq = PBField.initUInt32(0);
		public final PBUInt32Field logo_time_stamp = PBField.initUInt32(0);
		public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
		public final PBUInt32Field user_dcode_stamp = PBField.initUInt32(0);
		/**
		 * user_logo_url is raw bytes rather than a string, so whoever reads or writes it chooses
		 * the text encoding.
		 */
		public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field flag = PBField.initUInt32(0);

		/**
		 * Field numbers are tag >> 3: 74 >> 3 = 9 for user_logo_url and 80 >> 3 = 10 for flag.
		 */
		public static final int USER_ID_FIELD_NUMBER = 1;
		public static final int USER_NICK_FIELD_NUMBER = 2;
		public static final int USER_GENDER_FIELD_NUMBER = 3;
		public static final int USER_TYPE_FIELD_NUMBER = 4;
		public static final int SHOW_QQ_FIELD_NUMBER = 5;
		public static final int LOGO_TIME_STAMP_FIELD_NUMBER = 6;
		public static final int USER_LOG_TIME_STAMP_FIELD_NUMBER = 7;
		public static final int USER_DCODE_STAMP_FIELD_NUMBER = 8;
		public static final int USER_LOGO_URL_FIELD_NUMBER = 9;
		public static final int FLAG_FIELD_NUMBER = 10;

	}

	public static final class GetUserInfoReq extends
			MessageMicro<GetUserInfoReq>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[1];
			arrayOfInt[0] = 8;
			String[] arrayOfString = new String[1];
			arrayOfString[0] = "uid";
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, GetUserInfoReq.class);
		}

		public final PBUInt32Field uid = PBField.initUInt32(0);
		public static final int UID_FIELD_NUMBER = 1;

	}

	public static final class GetUserInfoRsp extends
			MessageMicro<GetUserInfoRsp>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[2];
			// Tag 18 marks info as length-delimited, the encoding for the embedded UserInfo;
			// result is a varint at tag 8.
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 18;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "result";
			arrayOfString[1] = "info";
			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = Integer.valueOf(0);
			// null is the default slot for the message-typed info field.
			arrayOfObject[1] = null;
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, GetUserInfoRsp.class);
		}

		public final PBUInt32Field result = PBField.initUInt32(0);
		/**
		 * Public and non-final, so a caller can replace the nested message; the initializer below
		 * only guarantees a non-null UserInfo at construction.
		 */
		public UserInfo info;

		{
			// Built per instance, so the nested fields can be set or read straight away on a
			// freshly constructed object.
			this.info = new UserInfo();
		}

		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int INFO_FIELD_NUMBER = 2;

	}

	public static final class UserLoginReq extends
			MessageMicro<UserLoginReq>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[2];
			// Here the nested UserInfo is field 1 at tag 10 = (1 << 3) | 2, and need_modify is
			// field 2 as varint tag 16.
			arrayOfInt[0] = 10;
			arrayOfInt[1] = 16;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "info";
			arrayOfString[1] = "need_modify";
			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = null;
			arrayOfObject[1] = Integer.valueOf(0);
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,
					arrayOfObject, UserLoginReq.class);
		}

		public UserInfo info;

		{
			// Same per-instance construction as in GetUserInfoRsp, so info is non-null until a
			// caller reassigns it.
			this.info = new UserInfo();
		}

		public final PBUInt32Field need_modify = PBField.initUInt32(0);

		public static final int INFO_FIELD_NUMBER = 1;
		public static final int NEED_MODIFY_FIELD_NUMBER = 2;

	}

	public static final class UserLoginRsp extends MessageMicro<UserLoginRsp>
	{

		static final FieldMap __fieldMap__;

		static
		{
			int[] arrayOfInt = new int[2];
			arrayOfInt[0] = 8;
			arrayOfInt[1] = 18;
			String[] arrayOfString = new String[2];
			arrayOfString[0] = "result";
			arrayOfString[1] = "errMsg";
			Object[] arrayOfObject = new Object[2];
			arrayOfObject[0] = Integer.valueOf(0);
			arrayOfObject[1] = ByteStringMicro.EMPTY;
			// errMsg is a bytes field (tag 18, default ByteStringMicro.EMPTY), unlike the string
			// err_msg in BindUserRoomIDRsp.
			__fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString,	arrayOfObject, UserLoginRsp.class);
		}

		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField errMsg = PBField.initBytes(ByteStringMicro.EMPTY);

		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int ERRMSG_FIELD_NUMBER = 2;

	}
}
