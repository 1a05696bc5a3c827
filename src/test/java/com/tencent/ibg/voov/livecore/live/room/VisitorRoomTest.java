/*
 * Checks the visitor side of a room against replies registered on a LiveSession. One test opens a
 * VisitorRoomPlayer for room 1001 and waits until the enter, anchor-info and play-start events
 * have all arrived, then inspects the room info and the address the player was given. The other
 * asks the room service for the member list directly and checks the decoded members. Each reply is
 * keyed by a command and subcommand pair and must be registered before the code that sends the
 * request runs.
 */
package com.tencent.ibg.voov.livecore.live.room;

import android.os.Bundle;

import com.tencent.ibg.livemaster.pb.PBP2PMeta;
import com.tencent.ibg.livemaster.pb.PBRoomElement;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.LiveSession;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.live.visitor.VisitorRoomPlayer;
import com.tencent.mobileqq.pb.ByteStringMicro;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A viewer opens a room the way the visitor screen does: the room's live info brings the stream
 * address that starts the player, the room is entered, the anchor's room info follows, and the
 * member list is asked for separately.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorRoomTest {

    private static final int ROOM = 1001;
    private static final String STREAM = "rtmp://127.0.0.1/live/1001";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveSession session;

    @Before
    public void setUp() throws Exception {
        session = new LiveSession(tmp.getRoot());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Registers the live-info reply that carries the anchor, the sub-room and the stream address;
     * the test later reads anchor id 3003 and the play URL back through getRoomInfoById.
     */
    private void answerLiveInfo() throws Exception {
        PBRoomSDK.GetLiveInfoRsp live = new PBRoomSDK.GetLiveInfoRsp();
        live.anchor_uin.set(3003);
        live.roomid.set(ROOM);
        live.subroomid.set(2002);
        live.video_width.set(720);
        live.video_height.set(1280);
        live.play_url.set(STREAM);
        session.answer(0xff07, 4, live);
    }

    @Test
    public void visitorGetsRoomInfoAndTheStreamAddressStartsThePlayer() throws Exception {
        answerLiveInfo();
        // The enter reply carries the same sub-room 2002, which must come back as the long
        // subRoomId in the bundle of event 1003.
        PBRoomSDK.EnterRoomRsp enter = new PBRoomSDK.EnterRoomRsp();
        enter.roomid.set(ROOM);
        enter.subroomid.set(2002);
        session.answer(0xfe0f, 1, enter);
        // The room name and nick are UTF-8 bytes because these reply fields take ByteStringMicro,
        // not strings.
        PBP2PMeta.GetRoomInfoRsp anchor = new PBP2PMeta.GetRoomInfoRsp();
        anchor.room_id.set(ROOM);
        anchor.room_name.set(ByteStringMicro.copyFrom(("Night show").getBytes("UTF-8")));
        anchor.anchor_nick.set(ByteStringMicro.copyFrom(("Ann").getBytes("UTF-8")));
        session.answer(0xfe11, 1, anchor);

        VisitorRoomPlayer room = new VisitorRoomPlayer(session.screen);
        room.setVideoView(new LiveVideoView(session.screen));
        // The listener fills the list and the waitFor polls read it, hence the concurrent list;
        // the AtomicReference keeps only the bundle of the enter event.
        final List<Integer> events = new CopyOnWriteArrayList<>();
        final AtomicReference<Bundle> enterBundle = new AtomicReference<>();
        room.setLiveEventListener(new LiveEventListener() {
            @Override
            public void onLiveEvent(int eventId, Bundle params) {
                events.add(eventId);
                if (eventId == 1003) {
                    enterBundle.set(params);
                }
            }
        });
        // Setting the room id is the last call before the wait, so it is what sets off the whole
        // sequence of requests.
        room.setCurrentRoomId(ROOM);

        // 1006 room info, 1003 entered, 1101 anchor info, 4103 the player began
        LocalServer.waitFor(() -> events.contains(1003) && events.contains(1101) && events.contains(4103));
        // The live-info event must come before play starts, since its play_url is the address the
        // player is started with.
        assertTrue(events.indexOf(1006) < events.indexOf(4103));
        assertEquals(2002L, enterBundle.get().getLong("subRoomId"));
        LiveRoomInfo info = room.getRoomInfoById(ROOM);
        assertEquals(STREAM, info.getPlayUrl());
        assertEquals(3003, info.getAnchorID());
        // Reflection reads the private txPlayer field of the wrapped player and then its url
        // field, which shows the exact address handed to the underlying player.
        Object txPlayer = ReflectionHelpers.getField(room.getPlayer(), "txPlayer");
        assertEquals(STREAM, ReflectionHelpers.getField(txPlayer, "url"));
        room.releasePlayer();
    }

    @Test
    public void memberListOfTheRoomReachesTheListener() throws Exception {
        PBRoomSDK.GetRoomUserListRsp rsp = new PBRoomSDK.GetRoomUserListRsp();
        rsp.roomid.set(ROOM);
        for (int uin : new int[]{11, 12}) {
            PBRoomElement.RoomMember member = new PBRoomElement.RoomMember();
            member.uin.set(uin);
            member.head_key.set(ByteStringMicro.copyFrom(("head" + uin).getBytes("UTF-8")));
            rsp.users.add(member);
        }
        // This reply uses the same command as the enter reply, 0xfe0f, but subcommand 0xa, so the
        // two keys do not collide.
        session.answer(0xfe0f, 0xa, rsp);

        final AtomicReference<List<MemberInfo>> members = new AtomicReference<>();
        // Goes straight to the room service instead of through a player; only onRoomUserList
        // matters here, so the rank and count callbacks are left empty.
        LiveServiceLocator.getLiveRoomService().fetchRoomUserList(RequestTag.fromObject(this), ROOM,
                new LiveRoomService.RoomUserListener() {
                    @Override
                    public void onRoomUserList(List<MemberInfo> list) {
                        members.set(list);
                    }

                    @Override
                    public void onMembersRank(List<MemberInfo> list) {
                    }

                    @Override
                    public void onRoomUserNumber(int count) {
                    }
                });
        LocalServer.waitFor(() -> members.get() != null);
        // Members keep the order of the reply, uin 11 first, and the head key bytes come back as
        // the string head12.
        assertEquals(2, members.get().size());
        assertEquals(11, members.get().get(0).getUin());
        assertEquals("head12", members.get().get(1).getHeadKey());
    }
}
