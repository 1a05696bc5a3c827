/*
 * Declares protobuf messages for reading and changing the admin list of a room. GetRoomAdminReq
 * and GetRoomAdminResList form the query pair, and SetRoomAdminReq and SetRoomAdminRes form the
 * change pair. SetRoomAdminBroadcastMsg carries anchoruin, adminuin and an allowadmin flag.
 * RoomAdminItem is the entry type repeated in RoomAdminList and in both responses. Each response
 * repeats the request's identifying fields but puts result and errmsg first as fields 1 and 2,
 * which shifts the later field numbers.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PBLiveAdmin {

    public static final class GetRoomAdminReq extends MessageMicro<GetRoomAdminReq> {
        public static final int CLIENTTYPE_FIELD_NUMBER = 2;
        public static final int EXT1_FIELD_NUMBER = 5;
        public static final int EXT2_FIELD_NUMBER = 6;
        public static final int ROOMID_FIELD_NUMBER = 3;
        public static final int SUBROOMID_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * uin is a 64-bit varint, so its default is the Long 0L, while the uint32 defaults are
         * Integer 0. ext2 is bytes with tag 50 = (6<<3)|2 and default ByteStringMicro.EMPTY. The
         * boxed default types follow the field types entry by entry.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50}, new String[]{"uin", "clienttype", "roomid", "subroomid", "ext1", "ext2"}, new Object[]{0L, 0, 0, 0, 0, ByteStringMicro.EMPTY}, GetRoomAdminReq.class);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt32Field ext1 = PBField.initUInt32(0);
        public final PBBytesField ext2 = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class GetRoomAdminResList extends MessageMicro<GetRoomAdminResList> {
        public static final int CLIENTTYPE_FIELD_NUMBER = 4;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ITEM_FIELD_NUMBER = 7;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 5;
        public static final int SUBROOMID_FIELD_NUMBER = 6;
        public static final int UIN_FIELD_NUMBER = 3;
        /**
         * result is field 1 (tag 8) and errmsg field 2 (tag 18), so uin moves from 1 in the
         * request to 3 here (tag 24). The repeated item list is 58 = (7<<3)|2 with a null default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 58}, new String[]{"result", "errmsg", "uin", "clienttype", "roomid", "subroomid", "item"}, new Object[]{0, ByteStringMicro.EMPTY, 0L, 0, 0, 0, null}, GetRoomAdminResList.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        /**
         * errmsg is a bytes field, not a string, so readers get a ByteStringMicro and must choose
         * the text decoding themselves.
         */
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoomAdminItem> item = PBField.initRepeatMessage(RoomAdminItem.class);
    }

    public static final class RoomAdminItem extends MessageMicro<RoomAdminItem> {
        public static final int EXT1_FIELD_NUMBER = 3;
        public static final int EXT2_FIELD_NUMBER = 4;
        public static final int SETTIME_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * There are three varints for fields 1 to 3, with the 64-bit uin first. ext2 is
         * length-delimited: 34 = (4<<3)|2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34}, new String[]{"uin", "settime", "ext1", "ext2"}, new Object[]{0L, 0, 0, ByteStringMicro.EMPTY}, RoomAdminItem.class);
        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt32Field settime = PBField.initUInt32(0);
        public final PBUInt32Field ext1 = PBField.initUInt32(0);
        public final PBBytesField ext2 = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class RoomAdminList extends MessageMicro<RoomAdminList> {
        public static final int ITEM_FIELD_NUMBER = 1;
        /**
         * Holds nothing but the repeated RoomAdminItem list as field 1, tag 10 = (1<<3)|2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"item"}, new Object[]{null}, RoomAdminList.class);
        public final PBRepeatMessageField<RoomAdminItem> item = PBField.initRepeatMessage(RoomAdminItem.class);
    }

    public static final class SetRoomAdminBroadcastMsg extends MessageMicro<SetRoomAdminBroadcastMsg> {
        public static final int ADDITIONALMSG_FIELD_NUMBER = 4;
        public static final int ADMINUIN_FIELD_NUMBER = 2;
        public static final int ALLOWADMIN_FIELD_NUMBER = 3;
        public static final int ANCHORUIN_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 5;
        public static final int SUBROOMID_FIELD_NUMBER = 6;
        /**
         * allowadmin is a bool sent as a varint, 24 = (3<<3)|0, with default false. additionalmsg
         * is bytes, 34 = (4<<3)|2. Both uin fields are 64-bit with 0L defaults.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 48}, new String[]{"anchoruin", "adminuin", "allowadmin", "additionalmsg", "roomid", "subroomid"}, new Object[]{0L, 0L, false, ByteStringMicro.EMPTY, 0, 0}, SetRoomAdminBroadcastMsg.class);
        public final PBUInt64Field anchoruin = PBField.initUInt64(0);
        public final PBUInt64Field adminuin = PBField.initUInt64(0);
        public final PBBoolField allowadmin = PBField.initBool(false);
        public final PBBytesField additionalmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
    }

    public static final class SetRoomAdminReq extends MessageMicro<SetRoomAdminReq> {
        public static final int ACTION_FIELD_NUMBER = 6;
        public static final int ADMINUIN_FIELD_NUMBER = 5;
        public static final int ANCHORUIN_FIELD_NUMBER = 1;
        public static final int CLIENTTYPE_FIELD_NUMBER = 2;
        public static final int EXT1_FIELD_NUMBER = 7;
        public static final int EXT2_FIELD_NUMBER = 8;
        public static final int ROOMID_FIELD_NUMBER = 3;
        public static final int SUBROOMID_FIELD_NUMBER = 4;
        /**
         * Eight fields: anchoruin and adminuin are 64-bit (0L defaults) and the rest are uint32,
         * except ext2, which is bytes with tag 66 = (8<<3)|2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 66}, new String[]{"anchoruin", "clienttype", "roomid", "subroomid", "adminuin", "action", "ext1", "ext2"}, new Object[]{0L, 0, 0, 0, 0L, 0, 0, ByteStringMicro.EMPTY}, SetRoomAdminReq.class);
        public final PBUInt64Field anchoruin = PBField.initUInt64(0);
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt64Field adminuin = PBField.initUInt64(0);
        public final PBUInt32Field action = PBField.initUInt32(0);
        public final PBUInt32Field ext1 = PBField.initUInt32(0);
        public final PBBytesField ext2 = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class SetRoomAdminRes extends MessageMicro<SetRoomAdminRes> {
        public static final int ACTION_FIELD_NUMBER = 8;
        public static final int ADMINUIN_FIELD_NUMBER = 7;
        public static final int ANCHORUIN_FIELD_NUMBER = 3;
        public static final int CLIENTTYPE_FIELD_NUMBER = 4;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int EXT1_FIELD_NUMBER = 10;
        public static final int EXT2_FIELD_NUMBER = 11;
        public static final int ITEM_FIELD_NUMBER = 9;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 5;
        public static final int SUBROOMID_FIELD_NUMBER = 6;
        /**
         * Eleven entries. result and errmsg take numbers 1 and 2, so each request field from
         * anchoruin to action moves up by 2; for example action goes from 6 to 8 (tag 64). The
         * item list is then inserted as 9 (74 = (9<<3)|2), which moves ext1 and ext2 up by 3 to 10
         * and 11 (tags 80 and 90).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56, 64, 74, 80, 90}, new String[]{"result", "errmsg", "anchoruin", "clienttype", "roomid", "subroomid", "adminuin", "action", "item", "ext1", "ext2"}, new Object[]{0, ByteStringMicro.EMPTY, 0L, 0, 0, 0, 0L, 0, null, 0, ByteStringMicro.EMPTY}, SetRoomAdminRes.class);
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field anchoruin = PBField.initUInt64(0);
        public final PBUInt32Field clienttype = PBField.initUInt32(0);
        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field subroomid = PBField.initUInt32(0);
        public final PBUInt64Field adminuin = PBField.initUInt64(0);
        public final PBUInt32Field action = PBField.initUInt32(0);
        /**
         * Reuses RoomAdminItem, so entries here have the same layout as those in RoomAdminList and
         * GetRoomAdminResList.
         */
        public final PBRepeatMessageField<RoomAdminItem> item = PBField.initRepeatMessage(RoomAdminItem.class);
        public final PBUInt32Field ext1 = PBField.initUInt32(0);
        public final PBBytesField ext2 = PBField.initBytes(ByteStringMicro.EMPTY);
    }
}
