/*
 * Declares the wire messages for listing in-app messages page by page, deleting one or all of
 * them, and marking one or all as read. Each request has a matching response. Every nested class
 * pairs its public field objects with a static FieldMap, whose tag, name and default arrays run
 * index for index in field-number order so the MessageMicro base can encode and decode them. Each
 * response here carries a varint ret at field 1. The list response also carries paging info and a
 * repeated list of InAppMsg entries.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holds no state of its own and only groups the nested message types, so callers name them as
 * PBSysMsg.X.
 */
public final class PBSysMsg {
	public static final class DeleteAllMsgReq extends MessageMicro<DeleteAllMsgReq> {
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * Tag 8 is (1 << 3) | 0, which is field 1 with wire type 0 (varint). The default 0 matches
		 * initUInt32(0) below, so an unset user_id reads as 0.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"user_id"}, new Object[]{0}, DeleteAllMsgReq.class);
		public final PBUInt32Field user_id = PBField.initUInt32(0);
	}

	public static final class DeleteAllMsgRsp extends MessageMicro<DeleteAllMsgRsp> {
		public static final int RET_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, DeleteAllMsgRsp.class);
		public final PBUInt32Field ret = PBField.initUInt32(0);
	}

	public static final class DeleteSingleMsgReq extends MessageMicro<DeleteSingleMsgReq> {
		public static final int MSGID_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"msgId"}, new Object[]{0}, DeleteSingleMsgReq.class);
		public final PBUInt32Field msgId = PBField.initUInt32(0);
	}

	public static final class DeleteSingleMsgRsp extends MessageMicro<DeleteSingleMsgRsp> {
		public static final int RET_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, DeleteSingleMsgRsp.class);
		public final PBUInt32Field ret = PBField.initUInt32(0);
	}

	public static final class GetInAppMsgReq extends MessageMicro<GetInAppMsgReq> {
		public static final int PAGEINFO_FIELD_NUMBER = 1;
		/**
		 * Tag 10 is (1 << 3) | 2, so field 1 is a length-delimited embedded message. Its default
		 * is null because a nested message has no scalar default, while the field below is already
		 * instantiated for callers to fill.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"pageInfo"}, new Object[]{null}, GetInAppMsgReq.class);
		/**
		 * Unlike the scalar fields, this field is not final, so the whole ListOperationParam
		 * instance can be replaced.
		 */
		public PBList.ListOperationParam pageInfo = new PBList.ListOperationParam();
	}

	public static final class GetInAppMsgRsp extends MessageMicro<GetInAppMsgRsp> {
		public static final int MSGLIST_FIELD_NUMBER = 3;
		public static final int PAGEINFO_FIELD_NUMBER = 2;
		public static final int RET_FIELD_NUMBER = 1;
		/**
		 * Tags 8, 18 and 26 decode as fields 1, 2 and 3 with wire types 0, 2 and 2. The three
		 * arrays must stay aligned index for index, so a new field has to be added to all of them
		 * together.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"ret", "pageInfo", "msgList"}, new Object[]{0, null, null}, GetInAppMsgRsp.class);
		public final PBUInt32Field ret = PBField.initUInt32(0);
		public PBList.ListReturnDataInfo pageInfo = new PBList.ListReturnDataInfo();
		/**
		 * Each InAppMsg in the list is written as its own field-3 entry, and an empty list writes
		 * nothing.
		 */
		public final PBRepeatMessageField<InAppMsg> msgList = PBField.initRepeatMessage(InAppMsg.class);
	}

	public static final class InAppMsg extends MessageMicro<InAppMsg> {
		public static final int ACTION_FIELD_NUMBER = 8;
		public static final int CONTENT_FIELD_NUMBER = 4;
		public static final int CREATETIME_FIELD_NUMBER = 3;
		public static final int HEADKEY_FIELD_NUMBER = 6;
		public static final int ISREAD_FIELD_NUMBER = 7;
		public static final int MSGID_FIELD_NUMBER = 1;
		public static final int PICHEIGHT_FIELD_NUMBER = 9;
		public static final int PICKEY_FIELD_NUMBER = 5;
		public static final int PICWIDTH_FIELD_NUMBER = 10;
		public static final int TITLE_FIELD_NUMBER = 2;
		/**
		 * The ten tags follow field numbers 1 to 10. Strings use wire type 2 and integers wire
		 * type 0: action is field 8, giving (8 << 3) | 2 = 66, and picHeight is field 9, giving (9
		 * << 3) | 0 = 72. The defaults "" and 0 mirror the initializers below.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 50, 56, 66, 72, 80}, new String[]{"msgId", "title", "createTime", "content", "picKey", "headkey", "isRead", "action", "picHeight", "picWidth"}, new Object[]{0, "", 0, "", "", "", 0, "", 0, 0}, InAppMsg.class);
		public final PBUInt32Field msgId = PBField.initUInt32(0);
		public final PBStringField title = PBField.initString("");
		public final PBUInt32Field createTime = PBField.initUInt32(0);
		public final PBStringField content = PBField.initString("");
		public final PBStringField picKey = PBField.initString("");
		public final PBStringField headkey = PBField.initString("");
		public final PBUInt32Field isRead = PBField.initUInt32(0);
		public final PBStringField action = PBField.initString("");
		public final PBUInt32Field picHeight = PBField.initUInt32(0);
		public final PBUInt32Field picWidth = PBField.initUInt32(0);
	}

	public static final class MaskAllMsgReadReq extends MessageMicro<MaskAllMsgReadReq> {
		public static final int USER_ID_FIELD_NUMBER = 1;
		/**
		 * This has the same single varint user_id at tag 8 as DeleteAllMsgReq, so both encode to
		 * identical bytes for the same value.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"user_id"}, new Object[]{0}, MaskAllMsgReadReq.class);
		public final PBUInt32Field user_id = PBField.initUInt32(0);
	}

	public static final class MaskAllMsgReadRsp extends MessageMicro<MaskAllMsgReadRsp> {
		public static final int RET_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, MaskAllMsgReadRsp.class);
		public final PBUInt32Field ret = PBField.initUInt32(0);
	}

	public static final class MaskSingleMsgReadReq extends MessageMicro<MaskSingleMsgReadReq> {
		public static final int MSGID_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"msgId"}, new Object[]{0}, MaskSingleMsgReadReq.class);
		public final PBUInt32Field msgId = PBField.initUInt32(0);
	}

	public static final class MaskSingleMsgReadRsp extends MessageMicro<MaskSingleMsgReadRsp> {
		public static final int RET_FIELD_NUMBER = 1;
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"ret"}, new Object[]{0}, MaskSingleMsgReadRsp.class);
		public final PBUInt32Field ret = PBField.initUInt32(0);
	}
}
