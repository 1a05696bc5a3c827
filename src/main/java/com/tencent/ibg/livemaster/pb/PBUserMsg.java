/*
 * Protobuf messages for a push and its confirmation. PushNotification carries uin, bizid, expire,
 * extra and pushid; PushConfirmReq has the same fields minus expire; PushConfirmRsp holds ret and
 * msg. None carries a message head. Each registers its fields with MessageMicro through parallel
 * tag, name and default arrays.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBUserMsg {
	public static final class PushNotification extends MessageMicro<PushNotification> {

		public static final int UIN_FIELD_NUMBER = 1;
		public static final int BIZID_FIELD_NUMBER = 2;
		public static final int EXPIRE_FIELD_NUMBER = 3;
		public static final int EXTRA_FIELD_NUMBER = 4;
		public static final int PUSHID_FIELD_NUMBER = 5;

		/**
		 * Tags are number<<3 ORed with wire type: uin 1<<3|0 = 8, bizid 2<<3|2 = 18, expire 3<<3|0
		 * = 24, extra 4<<3|2 = 34 and pushid 5<<3|2 = 42.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(
						new int[] { 8, 18, 24, 34, 42 },
						new String[] { "uin", "bizid", "expire", "extra", "pushid" },
						new Object[] { 0, "", 0, "", "" },
						PushNotification.class);

		public final PBUInt32Field uin = PBField.initUInt32(0);
		public final PBStringField bizid = PBField.initString("");
		public final PBUInt32Field expire = PBField.initUInt32(0);
		public final PBStringField extra = PBField.initString("");
		public final PBStringField pushid = PBField.initString("");

	}
	
	public static final class PushConfirmReq extends MessageMicro<PushConfirmReq> {

		public static final int UIN_FIELD_NUMBER = 1;
		public static final int BIZID_FIELD_NUMBER = 2;
		public static final int EXTRA_FIELD_NUMBER = 3;
		public static final int PUSHID_FIELD_NUMBER = 4;

		/**
		 * Dropping expire shifts extra and pushid to numbers 3 and 4, giving tags 26 and 34
		 * instead of PushNotification's 34 and 42. As a result, the same bytes do not decode to
		 * the same fields in both messages.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(
						new int[] { 8, 18, 26, 34 },
						new String[] { "uin", "bizid", "extra", "pushid" },
						new Object[] { 0, "", "", "" },
						PushConfirmReq.class);

		public final PBUInt32Field uin = PBField.initUInt32(0);
		public final PBStringField bizid = PBField.initString("");
		public final PBStringField extra = PBField.initString("");
		public final PBStringField pushid = PBField.initString("");

	}
	
	public static final class PushConfirmRsp extends MessageMicro<PushConfirmRsp> {

		public static final int RET_FIELD_NUMBER = 1;
		public static final int MSG_FIELD_NUMBER = 2;

		/**
		 * Two fields: ret as a varint at 1<<3|0 = 8 and msg as text at 2<<3|2 = 18.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 8, 18 }, new String[] { "ret", "msg" },
						new Object[] { 0, "" }, PushConfirmRsp.class);

		public final PBUInt32Field ret = PBField.initUInt32(0);
		public final PBStringField msg = PBField.initString("");

	}
}
