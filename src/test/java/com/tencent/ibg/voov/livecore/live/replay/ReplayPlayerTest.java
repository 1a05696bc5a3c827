/*
 * Drives the replay player against replies registered on a LiveSession. Each test registers the
 * reply to the replay-info request before opening the player. It builds the player through
 * openReplay, which records every event code in a shared list, then waits on that list before
 * checking the range count and the play state. A new session is made in a temporary folder for
 * each test and stopped afterwards.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import android.os.Bundle;

import com.tencent.ibg.livemaster.pb.PBLiveReplay;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.LiveSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The replay screen's player: the replay's ranges come from the server and the first range
 * address is played; a replay the server has no ranges for is reported as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlayerTest {

    private static final int LIVE_ID = 909;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveSession session;
    /**
     * The listener writes to this list and the polls in LocalServer.waitFor read it, so a
     * concurrent list lets both happen without locking.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = new LiveSession(tmp.getRoot());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The view and listener are set before setLiveId, and no other call follows before the tests
     * wait. Setting the id is what starts the load, so the listener is already in place for its
     * first event.
     */
    private ReplayPlayer openReplay() {
        ReplayPlayer replay = new ReplayPlayer(session.screen);
        replay.setVideoView(new LiveVideoView(session.screen));
        replay.setEventListener(new ReplayEvents.ReplayEventListener() {
            @Override
            public void onReplayEvent(int eventCode, Bundle bundle) {
                events.add(eventCode);
            }
        });
        replay.setLiveId(LIVE_ID);
        return replay;
    }

    @Test
    public void replayLoadsItsRangesAndPlays() throws Exception {
        // The reply must be registered before the player is opened so that it is there when the
        // request arrives. It holds two ranges, with ids 0 and 1, which is why getRangeCount must
        // later return 2.
        PBLiveReplay.GetReplayVideoInfoRsp rsp = new PBLiveReplay.GetReplayVideoInfoRsp();
        rsp.video_id.set(LIVE_ID);
        for (int i = 0; i < 2; i++) {
            PBLiveReplay.RangeVideoInfo range = new PBLiveReplay.RangeVideoInfo();
            range.range_id.set(i);
            range.url.set("http://127.0.0.1/replay/909_" + i + ".m3u8");
            range.width.set(1280);
            range.height.set(720);
            rsp.range_video_infos.add(range);
        }
        session.answer(65284, 13, rsp);

        ReplayPlayer replay = openReplay();
        // 1007 replay info loaded, 4103 the player began
        LocalServer.waitFor(() -> events.contains(1007) && events.contains(4103));
        assertEquals(2, replay.getRangeCount());
        assertTrue(replay.isPlaying());
        replay.release();
    }

    @Test
    public void replayWithoutRangesIsReportedAndNothingPlays() throws Exception {
        // Same reply with video_id set but no range entries added, which the player must report
        // instead of starting playback.
        PBLiveReplay.GetReplayVideoInfoRsp rsp = new PBLiveReplay.GetReplayVideoInfoRsp();
        rsp.video_id.set(LIVE_ID);
        session.answer(65284, 13, rsp);

        ReplayPlayer replay = openReplay();
        LocalServer.waitFor(() -> events.contains(2006));
        // Checked once 2006 has arrived: by then the list may not hold the play-start code 4103.
        assertFalse(events.contains(4103));
        assertFalse(replay.isPlaying());
        replay.release();
    }
}
