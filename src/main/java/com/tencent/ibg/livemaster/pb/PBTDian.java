/*
 * Declares request/response pairs for a balance query, Pay, QtSave and RefundPay, plus the small
 * ConsumePercent and BroadPayCashAwoke payloads. Each class follows the same pattern: a FieldMap
 * of parallel tag, name and default arrays matches the public PBField members declared after it.
 * Identifiers, bill numbers and free-text fields are raw bytes (ByteStringMicro), while ids,
 * amounts and counts are uint32 varints. PayReq nests a repeated list of ConsumePercent entries.
 * Every response opens with a varint result at field 1 and carries fields such as user_id or
 * billno that its request also has.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBTDian {
	/**
	 * Holds no state and only groups the nested message types under PBTDian.
	 */
	public static final class BroadPayCashAwoke extends MessageMicro<BroadPayCashAwoke> {
		public static final int AMOUNT_FIELD_NUMBER = 3;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int UIN_FIELD_NUMBER = 2;
		/**
		 * Three varints, with tags 8, 16 and 24 being fields 1, 2 and 3 as (n << 3) | 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"result", "uin", "amount"}, new Object[]{0, 0, 0}, BroadPayCashAwoke.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBUInt32Field uin = PBField.initUInt32(0);
		public final PBUInt32Field amount = PBField.initUInt32(0);
	}

	public static final class ConsumePercent extends MessageMicro<ConsumePercent> {
		public static final int PERCENT_FIELD_NUMBER = 2;
		public static final int UIN_FIELD_NUMBER = 1;
		/**
		 * ConsumePercent is the element type of PayReq's repeated field 9; each entry is a uin and
		 * percent pair of varints at tags 8 and 16.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uin", "percent"}, new Object[]{0, 0}, ConsumePercent.class);
		public final PBUInt32Field uin = PBField.initUInt32(0);
		public final PBUInt32Field percent = PBField.initUInt32(0);
	}

	public static final class GetBalanceReq extends MessageMicro<GetBalanceReq> {
		public static final int AREA_ID_FIELD_NUMBER = 3;
		public static final int CLIENT_TYPE_FIELD_NUMBER = 6;
		public static final int GAME_ID_FIELD_NUMBER = 2;
		public static final int SESSION_KEY_FIELD_NUMBER = 5;
		public static final int SESSION_TYPE_FIELD_NUMBER = 4;
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * Tags 10 and 42 are length-delimited bytes for fields 1 and 5, as (1 << 3) | 2 and (5 <<
		 * 3) | 2. Tags 16, 24, 32 and 48 are varints for fields 2, 3, 4 and 6. Integer.valueOf(0)
		 * boxes the same value as the bare 0 used elsewhere.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 42, 48}, new String[]{"user_id", "game_id", "area_id", "session_type", "session_key", "client_type"}, new Object[]{ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0)}, GetBalanceReq.class);
		/**
		 * user_id is bytes here rather than the uint32 used in PBSysMsg requests, so a numeric id
		 * must be turned into bytes before it is set.
		 */
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field game_id = PBField.initUInt32(0);
		public final PBUInt32Field area_id = PBField.initUInt32(0);
		public final PBUInt32Field session_type = PBField.initUInt32(0);
		public final PBBytesField session_key = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field client_type = PBField.initUInt32(0);
	}

	public static final class GetBalanceRsp extends MessageMicro<GetBalanceRsp> {
		public static final int ALLIN_FIELD_NUMBER = 5;
		public static final int ALLOUT_FIELD_NUMBER = 7;
		public static final int BALANCE_FIELD_NUMBER = 4;
		public static final int DAYOUT_FIELD_NUMBER = 6;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int STATE_FIELD_NUMBER = 3;
		public static final int USER_ID_FIELD_NUMBER = 2;
		public static final int EXPIRE_TIME_FIELD_NUMBER = 8;
		/**
		 * Only user_id, at field 2 with tag (2 << 3) | 2 = 18, is length-delimited; the other
		 * seven fields are varints. The arrays run in field-number order even though the constants
		 * above are sorted by name.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56, 64}, new String[]{"result", "user_id", "state", "balance", "allin", "dayout", "allout", "expire_time"}, new Object[]{0, ByteStringMicro.EMPTY, 0, 0, 0, 0, 0, 0}, GetBalanceRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field state = PBField.initUInt32(0);
		/**
		 * balance, allin, dayout and allout are four independent uint32 values; this message
		 * imposes no relation among them.
		 */
		public final PBUInt32Field balance = PBField.initUInt32(0);
		public final PBUInt32Field allin = PBField.initUInt32(0);
		public final PBUInt32Field dayout = PBField.initUInt32(0);
		public final PBUInt32Field allout = PBField.initUInt32(0);
		public final PBUInt32Field expire_time = PBField.initUInt32(0);
	}

	public static final class PayReq extends MessageMicro<PayReq> {
		public static final int AMOUNT_FIELD_NUMBER = 2;
		public static final int AREA_ID_FIELD_NUMBER = 8;
		public static final int BILLNO_FIELD_NUMBER = 3;
		public static final int CONSUME_PERCENT_FIELD_NUMBER = 9;
		public static final int GAME_ID_FIELD_NUMBER = 7;
		public static final int REMARK_FIELD_NUMBER = 5;
		public static final int SOURCE_FIELD_NUMBER = 4;
		public static final int TRANINFO_FIELD_NUMBER = 6;
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * Of the first six fields, only amount (tag 16) is a varint. The last tag, 74 = (9 << 3) |
		 * 2, is the repeated consume_percent message, whose default is null like other
		 * message-typed fields.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 42, 50, 56, 64, 74}, new String[]{"user_id", "amount", "billno", "source", "remark", "traninfo", "game_id", "area_id", "consume_percent"}, new Object[]{ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null}, PayReq.class);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field amount = PBField.initUInt32(0);
		public final PBBytesField billno = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField source = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField remark = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField traninfo = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field game_id = PBField.initUInt32(0);
		public final PBUInt32Field area_id = PBField.initUInt32(0);
		/**
		 * Each ConsumePercent added here is written as a separate field-9 entry, and an empty list
		 * adds nothing to the encoding.
		 */
		public final PBRepeatMessageField<PBTDian.ConsumePercent> consume_percent = PBField.initRepeatMessage(PBTDian.ConsumePercent.class);
	}

	public static final class PayRsp extends MessageMicro<PayRsp> {
		public static final int ALLIN_FIELD_NUMBER = 5;
		public static final int AMOUNT_FIELD_NUMBER = 3;
		public static final int BILLNO_FIELD_NUMBER = 4;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int USER_ID_FIELD_NUMBER = 2;
		/**
		 * Tags 8, 18, 24, 34 and 40 cover fields 1 to 5: result, amount and allin are varints, and
		 * user_id and billno are bytes.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40}, new String[]{"result", "user_id", "amount", "billno", "allin"}, new Object[]{0, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, 0}, PayRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field amount = PBField.initUInt32(0);
		public final PBBytesField billno = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field allin = PBField.initUInt32(0);
	}

	public static final class QtSaveReq extends MessageMicro<QtSaveReq> {
		public static final int AMOUNT_FIELD_NUMBER = 3;
		public static final int AREA_ID_FIELD_NUMBER = 9;
		public static final int DST_USER_ID_FIELD_NUMBER = 2;
		public static final int GAME_ID_FIELD_NUMBER = 8;
		public static final int PORTAL_SEQ_FIELD_NUMBER = 4;
		public static final int REMARK_FIELD_NUMBER = 6;
		public static final int SOURCE_FIELD_NUMBER = 5;
		public static final int TRANINFO_FIELD_NUMBER = 7;
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * user_id and dst_user_id are bytes at fields 1 and 2 (tags 10 and 18), and amount is a
		 * varint at tag 24. Fields 4 to 7 are bytes with tags 34 to 58, then game_id and area_id
		 * are varints with tags 64 and 72. Unlike PayReq, there is no billno; portal_seq sits at
		 * field 4.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 42, 50, 58, 64, 72}, new String[]{"user_id", "dst_user_id", "amount", "portal_seq", "source", "remark", "traninfo", "game_id", "area_id"}, new Object[]{ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0)}, QtSaveReq.class);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField dst_user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field amount = PBField.initUInt32(0);
		public final PBBytesField portal_seq = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField source = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField remark = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField traninfo = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field game_id = PBField.initUInt32(0);
		public final PBUInt32Field area_id = PBField.initUInt32(0);
	}

	public static final class QtSaveRsp extends MessageMicro<QtSaveRsp> {
		public static final int ALLIN_FIELD_NUMBER = 5;
		public static final int AMOUNT_FIELD_NUMBER = 3;
		public static final int PORTAL_SEQ_FIELD_NUMBER = 4;
		public static final int RESULT_FIELD_NUMBER = 1;
		public static final int USER_ID_FIELD_NUMBER = 2;
		/**
		 * Has the same layout as PayRsp except that field 4 is portal_seq instead of billno, with
		 * tag 34 in both.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 40}, new String[]{"result", "user_id", "amount", "portal_seq", "allin"}, new Object[]{0, ByteStringMicro.EMPTY, 0, ByteStringMicro.EMPTY, 0}, QtSaveRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field amount = PBField.initUInt32(0);
		public final PBBytesField portal_seq = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field allin = PBField.initUInt32(0);
	}

	public static final class RefundPayReq extends MessageMicro<RefundPayReq> {
		public static final int AREA_ID_FIELD_NUMBER = 7;
		public static final int BILLNO_FIELD_NUMBER = 3;
		public static final int GAME_ID_FIELD_NUMBER = 6;
		public static final int REMARK_FIELD_NUMBER = 4;
		public static final int SOURCE_FIELD_NUMBER = 2;
		public static final int TRANINFO_FIELD_NUMBER = 5;
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * There is no amount field. Field numbers differ from PayReq for the same names: source is
		 * field 2 here but field 4 in PayReq, so numbers cannot be copied between these messages.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 48, 56}, new String[]{"user_id", "source", "billno", "remark", "traninfo", "game_id", "area_id"}, new Object[]{ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0)}, RefundPayReq.class);
		public final PBBytesField user_id = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField source = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField billno = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField remark = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBBytesField traninfo = PBField.initBytes(ByteStringMicro.EMPTY);
		public final PBUInt32Field game_id = PBField.initUInt32(0);
		public final PBUInt32Field area_id = PBField.initUInt32(0);
	}

	public static final class RefundPayRsp extends MessageMicro<RefundPayRsp> {
		public static final int BILLNO_FIELD_NUMBER = 2;
		public static final int RESULT_FIELD_NUMBER = 1;
		/**
		 * Two fields only: result as a varint at tag 8, and billno as bytes at tag (2 << 3) | 2 =
		 * 18.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "billno"}, new Object[]{0, ByteStringMicro.EMPTY}, RefundPayRsp.class);
		public final PBUInt32Field result = PBField.initUInt32(0);
		public final PBBytesField billno = PBField.initBytes(ByteStringMicro.EMPTY);
	}
}
