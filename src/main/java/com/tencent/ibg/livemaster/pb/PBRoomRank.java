/*
 * Protobuf messages for room member ranking: a pushed list of per-member stats, and a request and
 * response that fetch the ranked members of a room. The push carries OldRankInfo entries defined
 * here, while the response carries PBRoomElement.RoomMember entries plus a PBRetCommon.RetInfo
 * status, so the two paths deliver different element types. Each class lists its tags, names and
 * defaults in a static field map.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PBRoomRank {
	public final static class RankMembersPush extends MessageMicro<RankMembersPush> {
		public final static int RET_INFO_FIELD_NUMBER = 1;
        public final static int MEMBERS_FIELD_NUMBER = 2;

        public final com.tencent.mobileqq.pb.PBUInt32Field ret_info = PBField.initUInt32(0);
        /**
         * members decodes each entry as an OldRankInfo at tag 18 (2<<3|2); ret_info here is a
         * plain uint32 at tag 8.
         */
        public final com.tencent.mobileqq.pb.PBRepeatMessageField<OldRankInfo> members = PBField.initRepeatMessage(OldRankInfo.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"ret_info", "members"}, new Object[]{0, null}, RankMembersPush.class);
	}
	public final static class GetMembersRankReq extends MessageMicro<GetMembersRankReq> {
		/**
		 * CMD and SUBCMD are plain constants kept beside the field numbers; they are not in the
		 * field map, so they are never encoded as fields of this message.
		 */
		public static final int CMD = 0x43f;
		public static final int ROOMID_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int SUBCMD = 0xb; 

        public final com.tencent.mobileqq.pb.PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"roomid", "uin"}, new Object[]{0, 0}, GetMembersRankReq.class);
	}
	
	public final static class GetMembersRankRsp extends MessageMicro<GetMembersRankRsp> {
		public final static int RET_INFO_FIELD_NUMBER = 1;
        public final static int ROOMID_FIELD_NUMBER = 2;
        public final static int MEMBERS_FIELD_NUMBER = 3;
        
        /**
         * ret_info is an embedded message at tag 10 (1<<3|2), so this response carries a
         * structured status, unlike the uint32 ret_info in RankMembersPush.
         */
        public PBRetCommon.RetInfo ret_info = new PBRetCommon.RetInfo();
        
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        
        public final PBRepeatMessageField<PBRoomElement.RoomMember> members = PBField.initRepeatMessage(PBRoomElement.RoomMember.class);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"ret_info", "roomid", "members"}, new Object[]{null, 0, null}, GetMembersRankRsp.class);
	}
	
	    /**
	     * Per-member stats carried by RankMembersPush; every counter is a uint32.
	     */
	    public static final class OldRankInfo extends MessageMicro<OldRankInfo> {
	    	public final static int UID_FIELD_NUMBER = 1;
	        public final static int COINS_FIELD_NUMBER = 2;
	        public final static int STATUS_FIELD_NUMBER = 3;
	        public final static int ENTERTIME_FIELD_NUMBER = 4;
	        public final static int ENTERCNT_FIELD_NUMBER = 5;
	        public final static int CHATCNT_FIELD_NUMBER = 6;
	        public final static int BULLETCNT_FIELD_NUMBER = 7;
	        public final static int GIFTCNT_FIELD_NUMBER = 8;
	        public final static int DEVICEID_FIELD_NUMBER = 9;
	        public final static int HEAD_KEY_FIELD_NUMBER = 10;

	        public final PBUInt32Field uid = PBField.initUInt32(0);
	        public final PBUInt32Field coins = PBField.initUInt32(0);
	        public final PBUInt32Field status = PBField.initUInt32(0);
	        public final PBUInt32Field entertime = PBField.initUInt32(0);
	        public final PBUInt32Field entercnt = PBField.initUInt32(0);
	        public final PBUInt32Field chatcnt = PBField.initUInt32(0);
	        public final PBUInt32Field bulletcnt = PBField.initUInt32(0);
	        public final PBUInt32Field giftcnt = PBField.initUInt32(0);
	        public final PBBytesField deviceid = PBField.initBytes(ByteStringMicro.EMPTY);
	        public final PBStringField head_key = PBField.initString("");
       
	        /**
	         * Eight varint counters at tags 8 to 64, followed by deviceid as bytes (9<<3|2 = 74)
	         * and head_key as a string (10<<3|2 = 82).
	         */
	        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 74, 82}, new String[]{"uid", "coins", "status", "entertime", "entercnt", "chatcnt", "bulletcnt", "giftcnt", "deviceid", "head_key"}, new Object[]{0, 0, 0, 0, 0, 0, 0, 0, ByteStringMicro.EMPTY, ""}, OldRankInfo.class);
	    }
}
