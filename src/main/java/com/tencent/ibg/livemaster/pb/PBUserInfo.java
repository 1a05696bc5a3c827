/*
 * Protobuf message shapes for user identity. UidInfoReq carries account identifiers, a ticket and
 * location, UidInfoRsp returns a uid, keys and profile data, and UidLoginByPhone carries a phone
 * and pwd. Each class declares its fields twice: once as public PBField objects that callers set
 * and read, and once in a static field map handed to MessageMicro. The map's parallel arrays give
 * each field's wire tag, name and default. Map names match the public field names, and both follow
 * ascending tag order.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Serves only as a namespace for the nested message classes; it has no fields or methods of its
 * own.
 */
public final class PBUserInfo {
	
	/**
	 * Fields left unset keep the defaults listed in the map: 0 or 0L for numbers and the empty
	 * string for text.
	 */
	public static final class UidInfoReq extends MessageMicro<UidInfoReq> {
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int QQ_UIN_FIELD_NUMBER = 2;
		public static final int WX_OPENID_FIELD_NUMBER = 3;
		public static final int DEVICE_ID_FIELD_NUMBER = 4;
		public static final int TICKET_FIELD_NUMBER = 5;
		public static final int APPID_FIELD_NUMBER = 6;
		public static final int OPENID_FIELD_NUMBER = 11;
		public static final int EXTRA_FIELD_NUMBER = 12;
		public static final int LONGITUDE_FIELD_NUMBER = 13;
		public static final int LATITUDE_FIELD_NUMBER = 14;
		public static final int SESSION_FIELD_NUMBER = 15;
		/**
		 * Declared last but numbered 10, so its tag 10<<3|0 = 80 sits between appid (48) and
		 * openid (90) in the map. Field numbers 7 to 9 are not used by this message.
		 */
		public static final int ACCOUNT_TYPE_FIELD_NUMBER = 10;
		
		/**
		 * Each tag is the field number shifted left three bits, ORed with the protobuf wire type.
		 * For example, head is 1<<3|2 = 10 (length-delimited), qq_uin is 2<<3|0 = 16 (varint) and
		 * wx_openid is 3<<3|2 = 26. Index i of the tag, name and default arrays describes one
		 * field, so a new field goes in at the same position in all three.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(
						new int[] { 10, 16, 26, 34, 42, 48, 80, 90, 98, 106,114, 122 }, new String[] {
								"head", "qq_uin", "wx_openid", "device_id",
								"ticket", "appid", "account_type","openid"
								,"extra","longitude","latitude","session" }, new Object[] {
								null, 0L, "", "", "", 0,0,"","","","","" }, UidInfoReq.class);
		/**
		 * Not final, and its map default is null: a nested message is built with new rather than
		 * through PBField.init.
		 */
		public PBMsgHead.PbReqMsgHead head = new PBMsgHead.PbReqMsgHead();
		/**
		 * The only 64-bit field in the request, which is why its map default is 0L rather than 0.
		 */
		public final PBUInt64Field qq_uin = PBField.initUInt64(0L);
		public final PBStringField wx_openid = PBField.initString("");
		public final PBStringField device_id = PBField.initString("");
		public final PBStringField ticket = PBField.initString("");
		public final PBUInt32Field appid = PBField.initUInt32(0);
		/**
		 * Placed between appid and openid, matching its slot in the field map rather than the
		 * order of the number constants.
		 */
		public final PBUInt32Field account_type = PBField.initUInt32(0);
		public final PBStringField openid = PBField.initString("");
		public final PBStringField extra = PBField.initString(""); 
		/**
		 * Coordinates travel as text, with tags 13<<3|2 = 106 and 14<<3|2 = 114.
		 */
		public final PBStringField longitude = PBField.initString("");
		public final PBStringField latitude = PBField.initString("");
		public final PBStringField session = PBField.initString("");
	}
	
	/**
	 * Field numbers run 1 to 22 without gaps. Numeric and boolean fields use wire type 0, while
	 * strings and head use type 2.
	 */
	public static final class UidInfoRsp extends MessageMicro<UidInfoRsp> {
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int STRING_ST_FIELD_NUMBER = 2;
		public static final int STRING_ST_KEY_FIELD_NUMBER = 3;
		public static final int UINT32_UID_FIELD_NUMBER = 4;
		public static final int STRING_AVATAR_URL_FIELD_NUMBER = 5;
		public static final int STRING_PROVINCE_FIELD_NUMBER = 6;
		public static final int STRING_CITY_FIELD_NUMBER = 7;
		public static final int STRING_COUNTRY_FIELD_NUMBER = 8;
		public static final int STRING_NICKNAME_FIELD_NUMBER = 9;
		public static final int UINT32_SEX_FIELD_NUMBER = 10;
		public static final int STRING_OPENID_FIELD_NUMBER = 11;
		public static final int STRING_SDK_UID_KEY_FIELD_NUMBER = 12;
		public static final int TYPE_FIELD_NUMBER = 13;
		public static final int A2_APPID_FIELD_NUMBER = 14;
		public static final int IS_NEW_USER_FIELD_NUMBER = 15;
		public static final int EXPIRE_TIME_FIELD_NUMBER = 16;
		public static final int STRING_A2_FIELD_NUMBER = 17;
		public static final int UINT64_TINYID_FIELD_NUMBER = 18;
		public static final int EXCHANGED_UID_FIELD_NUMBER = 19;
		public static final int SESSION_FIELD_NUMBER = 20;
		public static final int QTX_IP_FIELD_NUMBER = 21;
		public static final int QTX_PORT_FIELD_NUMBER = 22;
		
		/**
		 * Worked tags: uint32_uid (number 4, varint) is 4<<3|0 = 32, string_a2 (number 17,
		 * length-delimited) is 17<<3|2 = 138, and qtx_port (number 22) is 176. Defaults follow the
		 * type: false for the two booleans, 0L for uint64_tinyid, 0 for other integers, "" for
		 * strings and null for head.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(
						new int[] { 10, 18, 26, 32, 42, 50, 58, 66, 74, 80, 90, 98, 104,
								112, 120, 128, 138, 144, 152, 162, 168, 176 }, 
						new String[] { "head", "string_st",
								"string_st_key", "uint32_uid",
								"string_avatar_url", "string_province",
								"string_city", "string_country",
								"string_nickname", "uint32_sex",
								"string_openid", "string_sdk_uid_key", "type",
								"a2_appid","is_new_user","expire_time","string_a2","uint64_tinyid","exchanged_uid"
								,"session","qtx_ip","qtx_port" }, new Object[] { null, "",
								"", 0, "", "", "", "", "", 0, "", "", 0, 0,false,0,"",0L,false,"",0,0 },
						UidInfoRsp.class);
		public PBMsgHead.PbRspMsgHead head = new PBMsgHead.PbRspMsgHead();
		public final PBStringField string_st = PBField.initString("");
		public final PBStringField string_st_key = PBField.initString("");
		public final PBUInt32Field uint32_uid = PBField.initUInt32(0);
		public final PBStringField string_avatar_url = PBField.initString("");
		public final PBStringField string_province = PBField.initString("");
		public final PBStringField string_city = PBField.initString("");
		public final PBStringField string_country = PBField.initString("");
		public final PBStringField string_nickname = PBField.initString("");
		public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
		public final PBStringField string_openid = PBField.initString("");
		public final PBStringField string_sdk_uid_key = PBField.initString("");
		public final PBUInt32Field type = PBField.initUInt32(0);
		public final PBUInt32Field a2_appid = PBField.initUInt32(0);
		public final PBBoolField is_new_user = PBField.initBool(false);
		public final PBUInt32Field expire_time = PBField.initUInt32(0);
		public final PBStringField string_a2 = PBField.initString("");
		/**
		 * The only 64-bit field in the response, matching the lone 0L in the defaults array.
		 */
		public final PBUInt64Field uint64_tinyid = PBField.initUInt64(0L);
		public final PBBoolField exchanged_uid = PBField.initBool(false);
		public final PBStringField session = PBField.initString("");
		/**
		 * qtx_ip and qtx_port are repeated uint32 lists. Their map tags, 168 and 176, carry wire
		 * type 0, the element type, and the default 0 listed for them is per element.
		 */
		public final PBRepeatField<Integer> qtx_ip = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
		public final PBRepeatField<Integer> qtx_port = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
	}
	
	/**
	 * Request head plus phone and pwd as strings, at tags 10, 18 and 26 (numbers 1 to 3, all
	 * length-delimited).
	 */
	public static final class UidLoginByPhone extends MessageMicro<UidLoginByPhone> {
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int PHONE_FIELD_NUMBER = 2;
		public static final int PWD_FIELD_NUMBER = 3;
		
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(
						new int[] { 10, 18, 26 }, new String[] {
								"head", "phone", "pwd"}, new Object[] {
								null, "", "" }, UidLoginByPhone.class);
		
		public PBMsgHead.PbReqMsgHead head = new PBMsgHead.PbReqMsgHead();
		public final PBStringField phone = PBField.initString("");
		public final PBStringField pwd = PBField.initString("");
	}
	
}
