/*
 * Tests frame pacing and failure handling in the gift player. FpsController is timed with
 * System.nanoTime around calls to waitForPresentationTime, with loose upper bounds that allow for
 * slow machines. The player is handed a file that does not exist, and the test polls while running
 * the main looper until the callback reports both the failure and the release.
 */
package com.tencent.qgame.component.supergiftplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import com.tencent.qgame.component.supergiftplayer.utils.FpsController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gift player paces frames at its frame rate and reports a gift file it cannot play.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesFollowTheSetFrameRate() {
        FpsController controller = new FpsController();
        // At 50 fps frames are 20 ms apart; the lower bound of 95 rather than 100 leaves room for
        // timer rounding.
        controller.setFps(50);
        long start = System.nanoTime();
        // Presentation times are ignored once a rate is set: 6 frames at 50 fps span 100 ms.
        for (int i = 0; i < 6; i++) {
            controller.waitForPresentationTime(0);
        }
        long elapsedMs = (System.nanoTime() - start) / 1000000;
        // The lower bound proves that pacing happened; 2000 only guards against a stalled run.
        assertTrue("elapsed " + elapsedMs, elapsedMs >= 95 && elapsedMs < 2000);
    }

    @Test
    public void withoutFrameRateFramesFollowTheirTimesFromTheFirst() {
        FpsController controller = new FpsController();
        long start = System.nanoTime();
        // Presentation times are in microseconds: 5060000 - 5000000 = 60000 µs, 60 ms after the
        // first frame, which is the only gap waited, with 55 allowing for rounding.
        controller.waitForPresentationTime(5000000);
        controller.waitForPresentationTime(5060000);
        long elapsedMs = (System.nanoTime() - start) / 1000000;
        assertTrue("elapsed " + elapsedMs, elapsedMs >= 55 && elapsedMs < 2000);

        // After a reset the next frame starts a new timeline and is due at once.
        controller.reset();
        start = System.nanoTime();
        // Against the old first frame this time would be 4 s away; returning within 1 s shows that
        // the reset dropped that anchor.
        controller.waitForPresentationTime(9000000);
        assertTrue((System.nanoTime() - start) / 1000000 < 1000);
    }

    @Test
    public void missingGiftFileIsReportedAndThePlayerReleased() throws Exception {
        // The callback may run off the test thread, so every access to events is synchronized.
        final List<String> events = new ArrayList<>();
        PlayCallback callback = new PlayCallback() {
            @Override
            public void onVideoDestroy() {
                synchronized (events) {
                    events.add("destroy");
                }
            }

            @Override
            public void onVideoRender(int frameIndex) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onFailed(int type, String errorMsg, int mode) {
                synchronized (events) {
                    events.add("failed " + type + " mode " + mode);
                }
            }
        };
        GiftView view = new GiftView(RuntimeEnvironment.getApplication());
        SurfaceTexture surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        // Tells the view that its surface is available at 720 by 1280, as the system would, before
        // the player is attached.
        view.onSurfaceTextureAvailable(surface, 720, 1280);

        GiftPlayer player = new GiftPlayer(RuntimeEnvironment.getApplication(), callback, false);
        player.setGiftView(view);
        // The file does not exist in the empty temporary folder.
        player.startPlay(new File(folder.getRoot(), "missing.mp4"));

        // Polls up to 100 times at 20 ms, running queued main-looper tasks each round, since the
        // failure and the release may be posted there.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (events) {
                if (events.contains("destroy")) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        synchronized (events) {
            // The failure must be the first event, with type 1001 and mode 1, and the destroy
            // callback must also have been seen.
            assertEquals("failed 1001 mode 1", events.get(0));
            assertTrue(events.contains("destroy"));
        }
    }
}
