package com.tencent.ibg.livemaster.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.Arrays;

import org.junit.Test;

/**
 * The app's message classes on the protobuf runtime: what they write is the protobuf wire format,
 * worked out by hand below, and what they read back is what was written.
 */
public class MessageWireFormatTest {

    /** An AnchorFollowProto with a varint, a sint32, bytes, a nested message with a repeated
     *  message holding a uint64 and a string, and a nested message under a two-byte tag. */
    private static final byte[] FOLLOW_PROTO = bytes(
            0x08, 0x03,                         // subcmd: field 1, varint (1<<3|0 = 8), 3
            0x10, 0x03,                         // result: field 2, sint32 -2, zigzag (-2<<1)^(-2>>31) = 3
            0x1A, 0x02, 0x01, 0xFF,             // echo_buf: field 3, length-delimited (26), 2 bytes
            0x6A, 0x13,                         // anchor_tips_lqt_login_rsp: field 13 (13<<3|2 = 106), 19 bytes
            0x08, 0x01,                         //   if_followed_anchor = 1
            0x12, 0x0A,                         //   anchor_alive_infos[0]: field 2 (18), 10 bytes
            0x08, 0x80, 0xE4, 0x97, 0xD0, 0x12, //     anchor_uin = 5000000000 = 0x12A05F200: 7-bit groups
                                                //     00, 64, 17, 50, 12 from the low end, 0x80 on all but the last
            0x3A, 0x02, 0x48, 0x69,             //     anchor_qt_name: field 7 (58), "Hi"
            0x12, 0x03,                         //   anchor_alive_infos[1], 3 bytes
            0x18, 0xAC, 0x02,                   //     room_id: field 3 (24), 300 = 0b10_0101100 -> AC 02
            0x9A, 0x01, 0x02,                   // speed_follow_anchor_con_rank_rsp: field 19, tag 154 -> 9A 01
            0x08, 0x01);                        //   uin = 1

    private static PBAnchorFollow.AnchorFollowProto followProto() {
        PBAnchorFollow.AnchorFollowProto proto = new PBAnchorFollow.AnchorFollowProto();
        proto.subcmd.set(3);
        proto.result.set(-2);
        proto.echo_buf.set(ByteStringMicro.copyFrom(bytes(0x01, 0xFF)));
        proto.anchor_tips_lqt_login_rsp.if_followed_anchor.set(1);
        PBAnchorFollow.AnchorAliveInfo first = new PBAnchorFollow.AnchorAliveInfo();
        first.anchor_uin.set(5000000000L);
        first.anchor_qt_name.set("Hi");
        PBAnchorFollow.AnchorAliveInfo second = new PBAnchorFollow.AnchorAliveInfo();
        second.room_id.set(300);
        proto.anchor_tips_lqt_login_rsp.anchor_alive_infos.add(first);
        proto.anchor_tips_lqt_login_rsp.anchor_alive_infos.add(second);
        proto.speed_follow_anchor_con_rank_rsp.uin.set(1L);
        return proto;
    }

    @Test
    public void writesEachSetFieldInTheWireFormat() {
        assertEquals("nothing set, nothing written", 0, new PBAnchorFollow.AnchorFollowProto().toByteArray().length);
        assertArrayEquals(FOLLOW_PROTO, followProto().toByteArray());
    }

    @Test
    public void readsBackWhatWasWritten() throws Exception {
        PBAnchorFollow.AnchorFollowProto proto = new PBAnchorFollow.AnchorFollowProto().mergeFrom(FOLLOW_PROTO);

        assertEquals(3, proto.subcmd.get());
        assertEquals(-2, proto.result.get());
        assertArrayEquals(bytes(0x01, 0xFF), proto.echo_buf.get().toByteArray());
        assertTrue(proto.anchor_tips_lqt_login_rsp.has());
        assertFalse(proto.show_my_follow_manager_req.has());
        assertEquals(1, proto.anchor_tips_lqt_login_rsp.if_followed_anchor.get());
        assertEquals(2, proto.anchor_tips_lqt_login_rsp.anchor_alive_infos.size());
        PBAnchorFollow.AnchorAliveInfo first = proto.anchor_tips_lqt_login_rsp.anchor_alive_infos.get(0);
        assertEquals(5000000000L, first.anchor_uin.get());
        assertEquals("Hi", first.anchor_qt_name.get());
        assertFalse(first.room_id.has());
        assertEquals(300, proto.anchor_tips_lqt_login_rsp.anchor_alive_infos.get(1).room_id.get());
        assertEquals(1L, proto.speed_follow_anchor_con_rank_rsp.uin.get());
        assertArrayEquals(FOLLOW_PROTO, proto.toByteArray());
    }

    @Test
    public void skipsFieldsItDoesNotKnow() throws Exception {
        byte[] unknown = bytes(
                0x38, 0x96, 0x01,                               // field 7, varint 150
                0x41, 1, 2, 3, 4, 5, 6, 7, 8,                   // field 8, fixed64
                0x4A, 0x02, 0x10, 0x20,                         // field 9, 2 bytes
                0x7D, 1, 2, 3, 4,                               // field 15, fixed32
                0x2B, 0x08, 0x01, 0x2C);                        // field 5, a group holding a varint
        byte[] data = Arrays.copyOf(unknown, unknown.length + FOLLOW_PROTO.length);
        System.arraycopy(FOLLOW_PROTO, 0, data, unknown.length, FOLLOW_PROTO.length);

        PBAnchorFollow.AnchorFollowProto proto = new PBAnchorFollow.AnchorFollowProto().mergeFrom(data);

        assertArrayEquals(FOLLOW_PROTO, proto.toByteArray());
    }

    @Test
    public void readsRepeatedScalarsPackedOrNot() throws Exception {
        PBLiveChatCheck.QueryChatStatusRsp rsp = new PBLiveChatCheck.QueryChatStatusRsp()
                .mergeFrom(bytes(0x0A, 0x03, 0x01, 0xAC, 0x02,   // uin packed: field 1, 3 bytes, 1 and 300
                                 0x08, 0x05));                   // uin unpacked: 5
        assertEquals(Arrays.asList(1L, 300L, 5L), rsp.uin.get());
        assertArrayEquals(bytes(0x08, 0x01, 0x08, 0xAC, 0x02, 0x08, 0x05), rsp.toByteArray());
    }

    @Test
    public void rejectsTruncatedInput() {
        int[] cuts = {
                7,                          // inside echo_buf's 2 bytes
                17,                         // the nested message claims 19 bytes, 7 remain
                30,                         // tag 154 lacks its second varint byte
                FOLLOW_PROTO.length - 1};   // the last nested message lacks its value
        for (int cut : cuts) {
            try {
                new PBAnchorFollow.AnchorFollowProto().mergeFrom(Arrays.copyOf(FOLLOW_PROTO, cut));
                fail("accepted " + cut + " of " + FOLLOW_PROTO.length + " bytes");
            } catch (InvalidProtocolBufferMicroException expected) {
                // truncated
            }
        }
    }

    @Test
    public void setCopiesAMessageIntoItsField() {
        // As RoomInfoUpdater builds it.
        PBRoomProtocol.SetRoomInfoReq req = new PBRoomProtocol.SetRoomInfoReq();
        PBLiveForbid.RoomKey key = new PBLiveForbid.RoomKey();
        key.room_id.set(7);
        key.room_type.set(8);
        req.room.set(key);
        PBRoomInfo.Profile_attrInfo title = new PBRoomInfo.Profile_attrInfo();
        title.tid.set(13);
        title.str_value.set(ByteStringMicro.copyFrom("T".getBytes()));
        req.room_attr_list.add(title);
        key.room_id.set(9);

        assertArrayEquals(bytes(
                0x0A, 0x04, 0x08, 0x07, 0x10, 0x08,             // room: field 1, room_id 7, room_type 8
                0x12, 0x05, 0x08, 0x0D, 0x12, 0x01, 0x54),      // room_attr_list: tid 13, str_value "T"
                req.toByteArray());
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
