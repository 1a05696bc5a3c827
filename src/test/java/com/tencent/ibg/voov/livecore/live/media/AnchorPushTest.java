/*
 * Drives the anchor's path to pushing with three canned replies: the push quality list, the room
 * entry, and the push start carrying video id 66 and a local RTMP address. The first quality item
 * the request returns is merged into the manager's live config before joinRoom, so the pusher must
 * start with the server's bitrate and frame rate. Live event codes are collected to check their
 * order. The analytics log store is polled for the RTMP monitor entry, which must carry the video
 * id. MobileAnalytics is initialised before the manager is built, so that entry can be recorded.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.os.Bundle;

import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBStartRtmpLive;
import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoRegistry;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.LiveSession;
import com.tencent.ibg.voov.livecore.live.config.PushConfigParser;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The anchor screen's way on air: the server's push configuration is merged into the live config,
 * the room is entered, and the push address the server hands out starts the pusher with that
 * config.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorPushTest {

    private static final int ROOM = 4004;
    private static final String PUSH_URL = "rtmp://127.0.0.1/push/4004?key=1";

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

    @Test
    public void pushConfigurationAndPushAddressStartThePusher() throws Exception {
        PBStreamQuality.PushStreamQualityListRsp quality = new PBStreamQuality.PushStreamQualityListRsp();
        quality.useServerVideoConfig.set(true);
        PBStreamQuality.PushStreamQualityListItem item = new PBStreamQuality.PushStreamQualityListItem();
        item.configName.set("HD");
        // videoBitratePIN 900 is the value the pusher's bitrate must end up with, not the maximum
        // of 1200 or the minimum of 300.
        item.videoBitratePIN.set(900);
        item.videoBitrateMax.set(1200);
        item.videoBitrateMin.set(300);
        item.videoFPS.set(20);
        quality.item.add(item);
        session.answer(0xff10, 2, quality);
        PBRoomSDK.EnterRoomRsp enter = new PBRoomSDK.EnterRoomRsp();
        enter.roomid.set(ROOM);
        enter.subroomid.set(5005);
        session.answer(0xfe0f, 1, enter);
        PBStartRtmpLive.StartRtmpLiveRsp start = new PBStartRtmpLive.StartRtmpLiveRsp();
        start.videoId.set(66);
        start.pushUrl.set(PUSH_URL);
        session.answer(0xff07, 1, start);

        MobileAnalytics.init(session.screen.getApplication(), "test-app");
        final AnchorLiveManager anchor = new AnchorLiveManager(session.screen);
        anchor.setLiveView(new LiveVideoView(session.screen));
        final AtomicReference<ArrayList<PushStreamConfig>> configs = new AtomicReference<>();
        LiveServiceLocator.getPushQualityService().requestPushConfig(RequestTag.fromObject(this), 22.5, 114.1,
                new PushQualityService.PushConfigListener() {
                    @Override
                    public void onRequestPushConfig(ArrayList<PushStreamConfig> list) {
                        configs.set(list);
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                    }

                    @Override
                    public void onRequestTimeOut() {
                    }
                });
        LocalServer.waitFor(() -> configs.get() != null);
        assertEquals("HD", configs.get().get(0).getConfigName());
        // mergeConfig combines the current config with the server item, and its result replaces
        // the config. This has to happen before joinRoom for the pusher to pick it up.
        anchor.setLiveConfig(PushConfigParser.mergeConfig(anchor.getLiveConfig(), configs.get().get(0)));

        // Copy-on-write because live events may arrive on other threads while waitFor reads the
        // list.
        final List<Integer> events = new CopyOnWriteArrayList<>();
        anchor.setListener(new LiveEvents.LiveEventListener() {
            @Override
            public void onLiveEvent(int eventCode, Bundle eventData) {
                events.add(eventCode);
            }
        });
        anchor.joinRoom(ROOM);

        // 1003 entered, 1004 push address received, 4111 the pusher began
        LocalServer.waitFor(() -> events.contains(4111));
        assertTrue(events.indexOf(1003) < events.indexOf(1004));
        // the pusher took the server's bitrate and frame rate
        assertEquals(900, anchor.getLiveSession().getPushConfig().getVideoBitrate());
        assertEquals(20, anchor.getLiveSession().getPushConfig().getVideoFps());
        assertTrue(anchor.getLiveSession().isPushing());
        // the pusher's events are monitored with the video the server started
        final AtomicReference<JSONObject> monitored = new AtomicReference<>();
        LocalServer.waitFor(() -> {
            // findFirst with the full count reads every stored log. The last matching entry wins,
            // and the poll repeats until one is found.
            for (EventLog log : DaoRegistry.getAppLogDao().findFirst(DaoRegistry.getAppLogDao().count())) {
                if ("monitor_rtmp_event".equals(log.getmKey())) monitored.set(log.getmJsonAttribute());
            }
            return monitored.get() != null;
        });
        // The video_id in the monitor entry is the videoId of 66 from the push start reply.
        assertEquals(66, monitored.get().getInt("video_id"));
        // Leaves the room and destroys the manager before tearDown stops the session and the
        // server.
        anchor.leaveRoom();
        anchor.destroy();
    }
}
