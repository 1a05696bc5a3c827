/*
 * Defines protobuf-style message classes, built on the MessageMicro library, for requesting and
 * giving free gifts and free loves in a room and sub-room, for querying like counts by id, and for
 * broadcasting free loves. Each nested class pairs a static field map with public PBField members
 * created in its constructor. The field map lists wire tags, field names and default values in
 * parallel arrays. A tag is the field number shifted left three bits plus the wire type, so 8 is
 * field 1 as a varint and 50 is field 6 as length-delimited bytes. FreeLove is embedded as a
 * repeated element in GiveFreeLoveReq and BroadcastFreeLove, and GetLikeCntItem is embedded the
 * same way in GetLikeCntResp.
 */
package com.tencent.ibg.livemaster.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and every message is a static
 * nested class.
 */
public final class  PBFreeGift {
    /**
     * Request naming a room, a sub-room and a source, all unsigned 32-bit varints defaulting to 0.
     */
    public static final class GetFreeGiftReq extends MessageMicro<GetFreeGiftReq> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SOURCE_FIELD_NUMBER = 3;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 2;
        /**
         * Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0 (varint); index i of each array
         * describes the same field, so names and defaults must stay in the same order as the tags.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"room_id", "sub_room_id", "source"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GetFreeGiftReq.class);
        public final PBUInt32Field room_id;
        public final PBUInt32Field source;
        public final PBUInt32Field sub_room_id;

        /**
         * Fields are initialized in field-number order, while their declarations above are
         * alphabetical; each starts at 0, matching its default in the field map.
         */
        public GetFreeGiftReq() {
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            this.source = PBField.initUInt32( 0);
        }
    }

    /**
     * Response echoing the room and sub-room, with a result code and an online_time value, all
     * unsigned 32-bit.
     */
    public static final class GetFreeGiftRsp extends MessageMicro<GetFreeGiftRsp> {
        public static final int ONLINE_TIME_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        /**
         * Four varint tags, 8 through 32 in steps of 8, for fields 1 to 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"result", "room_id", "sub_room_id", "online_time"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GetFreeGiftRsp.class);
        public final PBUInt32Field online_time;
        public final PBUInt32Field result;
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;

        public GetFreeGiftRsp() {
            this.result = PBField.initUInt32( 0);
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            this.online_time = PBField.initUInt32( 0);
        }
    }

    /**
     * Request carrying the giver's uin as a 64-bit value, the room, sub-room, gift count, source,
     * and a user name held as raw bytes rather than a string.
     */
    public static final class GiveFreeGiftReq extends MessageMicro<GiveFreeGiftReq> {
        public static final int GIFT_NUM_FIELD_NUMBER = 4;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SOURCE_FIELD_NUMBER = 5;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USER_NAME_FIELD_NUMBER = 6;
        /**
         * Tag 50 is 6 << 3 | 2, so user_name is written length-delimited with default
         * ByteStringMicro.EMPTY; uin's default is a Long to fit its 64-bit field, while the other
         * defaults are Integer.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 50}, new String[]{"uin", "room_id", "sub_room_id", "gift_num", "source", "user_name"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY}, GiveFreeGiftReq.class);
        public final PBUInt32Field gift_num;
        public final PBUInt32Field room_id;
        public final PBUInt32Field source;
        public final PBUInt32Field sub_room_id;
        public final PBUInt64Field uin;
        public final PBBytesField user_name;

        public GiveFreeGiftReq() {
            this.uin = PBField.initUInt64( (long)0);
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            this.gift_num = PBField.initUInt32( 0);
            this.source = PBField.initUInt32( 0);
            // user_name is a bytes field, so any text must be encoded to bytes before it is set;
            // no charset is fixed here.
            this.user_name = PBField.initBytes( ByteStringMicro.EMPTY);
        }
    }

    /**
     * Response with a result code followed by the same uin, room, sub-room and gift count as the
     * request, each numbered one higher because result takes field 1.
     */
    public static final class GiveFreeGiftRsp extends MessageMicro<GiveFreeGiftRsp> {
        public static final int GIFT_NUM_FIELD_NUMBER = 5;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 4;
        public static final int UIN_FIELD_NUMBER = 2;
        /**
         * All five fields are varints (tags 8 to 40); uin's Long default matches its 64-bit type.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new String[]{"result", "uin", "room_id", "sub_room_id", "gift_num"}, new Object[]{Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GiveFreeGiftRsp.class);
        public final PBUInt32Field gift_num;
        public final PBUInt32Field result;
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;
        public final PBUInt64Field uin;

        public GiveFreeGiftRsp() {
            this.result = PBField.initUInt32( 0);
            this.uin = PBField.initUInt64( (long)0);
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            this.gift_num = PBField.initUInt32( 0);
        }
    }

    /**
     * Request naming an anchor by 64-bit uin and a room and sub-room, and carrying a list of
     * FreeLove entries.
     */
    public static final class GiveFreeLoveReq extends MessageMicro<GiveFreeLoveReq> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
        public static final int FREE_LOVES_FIELD_NUMBER = 4;
        public static final int ROOM_ID_FIELD_NUMBER = 2;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 3;
        /**
         * Tag 34 is 4 << 3 | 2, so each FreeLove is written as its own length-delimited field 4
         * entry; the repeated field's map default is null, and the list itself is created by
         * initRepeatMessage in the constructor.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34}, new String[]{"anchor_uin", "room_id", "sub_room_id", "free_loves"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null}, GiveFreeLoveReq.class);
        public final PBUInt64Field anchor_uin;
        public final PBRepeatMessageField<FreeLove> free_loves;
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;

        public GiveFreeLoveReq() {
            this.anchor_uin = PBField.initUInt64( (long)0);
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            // Binding the repeated field to FreeLove.class tells it which message type to build
            // for each decoded entry.
            this.free_loves = PBField.initRepeatMessage( FreeLove.class);
        }
    }

    /**
     * Response with a result code, then the anchor uin, room and sub-room from field 2 on.
     */
    public static final class GiveFreeLoveRsp extends MessageMicro<GiveFreeLoveRsp> {
        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ROOM_ID_FIELD_NUMBER = 3;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"result", "anchor_uin", "room_id", "sub_room_id"}, new Object[]{Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, GiveFreeLoveRsp.class);
        public final PBUInt64Field anchor_uin;
        public final PBUInt32Field result;
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;

        public GiveFreeLoveRsp() {
            this.result = PBField.initUInt32( 0);
            this.anchor_uin = PBField.initUInt64( (long)0);
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
        }
    }

    /**
     * Request for like counts: an enum type and a list of unsigned 32-bit ids.
     */
    public static final class GetLikeCntReq extends MessageMicro<GetLikeCntReq> {
        public static final int IDLIST_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * type defaults to 1, not 0, in both the map and the constructor; idList's tag 16 declares
         * wire type 0, meaning one varint per id under field 2 rather than one packed block.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"type", "idList"}, new Object[]{Integer.valueOf(1), Integer.valueOf(0)}, GetLikeCntReq.class);
        public final PBRepeatField<Integer> idList;
        public final PBEnumField type;

        public GetLikeCntReq() {
            this.type = PBField.initEnum( 1);
            // initRepeat with PBUInt32Field.__repeatHelper__ makes a list of Integer values, each
            // encoded as an unsigned 32-bit varint.
            this.idList = PBField.initRepeat( PBUInt32Field.__repeatHelper__);
        }
    }

    /**
     * One id paired with its like count; GetLikeCntResp holds a list of these.
     */
    public static final class GetLikeCntItem extends MessageMicro<GetLikeCntItem> {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int LIKECNT_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"id", "likeCnt"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, GetLikeCntItem.class);
        public final PBUInt32Field id;
        public final PBUInt32Field likeCnt;

        public GetLikeCntItem() {
            this.id = PBField.initUInt32( 0);
            this.likeCnt = PBField.initUInt32( 0);
        }
    }

    /**
     * Response that starts with a result, repeats the request's type and idList as fields 2 and 3,
     * and adds likeList as field 4.
     */
    public static final class GetLikeCntResp extends MessageMicro<GetLikeCntResp> {
        public static final int IDLIST_FIELD_NUMBER = 3;
        public static final int LIKELIST_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Defaults follow the request, so type is 1 and idList is a varint list; likeList at tag
         * 34 is length-delimited, and its map default is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34}, new String[]{"result", "type", "idList", "likeList"}, new Object[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(0), null}, GetLikeCntResp.class);
        public final PBRepeatField<Integer> idList;
        public final PBRepeatMessageField<GetLikeCntItem> likeList;
        public final PBInt32Field result;
        public final PBEnumField type;

        public GetLikeCntResp() {
            // result is a signed 32-bit field here, unlike the unsigned result fields of the other
            // responses in this file, so a negative code decodes as a negative number.
            this.result = PBField.initInt32( 0);
            this.type = PBField.initEnum( 1);
            this.idList = PBField.initRepeat( PBUInt32Field.__repeatHelper__);
            this.likeList = PBField.initRepeatMessage( GetLikeCntItem.class);
        }
    }

    /**
     * One entry of a love type and its count, used as the element type of free_loves in
     * GiveFreeLoveReq and BroadcastFreeLove.
     */
    public static final class FreeLove extends MessageMicro<FreeLove> {
        public static final int LOVE_NUM_FIELD_NUMBER = 2;
        public static final int LOVE_TYPE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"love_type", "love_num"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, FreeLove.class);
        public final PBUInt32Field love_num;
        public final PBUInt32Field love_type;

        public FreeLove() {
            this.love_type = PBField.initUInt32( 0);
            this.love_num = PBField.initUInt32( 0);
        }
    }

    /**
     * Message naming a room and sub-room, with a list of FreeLove entries and a like count.
     */
    public static final class BroadcastFreeLove extends MessageMicro<BroadcastFreeLove> {
        public static final int FREE_LOVES_FIELD_NUMBER = 3;
        public static final int LIKE_CNT_FIELD_NUMBER = 4;
        public static final int ROOM_ID_FIELD_NUMBER = 1;
        public static final int SUB_ROOM_ID_FIELD_NUMBER = 2;
        /**
         * free_loves is field 3 here (tag 26 = 3 << 3 | 2), not field 4 as in GiveFreeLoveReq, so
         * the two layouts differ on the wire; like_cnt follows as varint tag 32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"room_id", "sub_room_id", "free_loves", "like_cnt"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0)}, BroadcastFreeLove.class);
        public final PBRepeatMessageField<FreeLove> free_loves;
        public final PBUInt32Field like_cnt;
        public final PBUInt32Field room_id;
        public final PBUInt32Field sub_room_id;

        public BroadcastFreeLove() {
            this.room_id = PBField.initUInt32( 0);
            this.sub_room_id = PBField.initUInt32( 0);
            this.free_loves = PBField.initRepeatMessage( FreeLove.class);
            this.like_cnt = PBField.initUInt32( 0);
        }
    }
}
