/*
 * Follows and then unfollows anchor 3003 through the follow service, with a canned reply for each
 * of the two subcommands. The test gathers two streams: lines built by the request callback and
 * FollowEvents from the shared EventBus. Each step waits for both its callback and its event
 * before the next step begins, so the second step's values cannot be mixed up with the first's.
 * Both lists are copy-on-write because callbacks and events may arrive on other threads while
 * waitFor reads them.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveSession;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Following and unfollowing an anchor as the room's anchor card does it: the caller hears the new
 * follower count and every screen hears the FollowEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowServiceTest {

    /**
     * The anchor uid sent in each request. The event's anchorUid must match it.
     */
    private static final long ANCHOR = 3003;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveSession session;
    /**
     * One line per callback, in arrival order. A failure also adds a line, so an error reply still
     * lets the waits finish and then shows up as a mismatched string.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<FollowEvent> posted = new CopyOnWriteArrayList<>();
    private final EventListener<FollowEvent> screens = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(FollowEvent event) {
            posted.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        session = new LiveSession(tmp.getRoot());
        EventBus.getInstance().register(FollowEvent.class, screens);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(FollowEvent.class, screens);
        session.stop();
    }

    private static byte[] reply(int result, int count) {
        // The reply body is two big-endian ints, the result and then the follower count. For
        // example, reply(0, 41) gives the bytes 00 00 00 00 00 00 00 29.
        return ByteBuffer.allocate(8).putInt(result).putInt(count).array();
    }

    private void follow(boolean follow) {
        LiveServiceLocator.getFollowService().followUser(RequestTag.fromObject(this), follow, ANCHOR, new FollowCallback() {
            @Override
            public void onFollowSuccess(long uid, boolean follow, int followCount) {
                heard.add((follow ? "followed " : "unfollowed ") + uid + " " + followCount);
            }

            @Override
            public void queryFollowStatusSuccess(long uid, boolean follow) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
                heard.add("failed " + code);
            }

            @Override
            public void onRequestTimeOut() {
            }
        });
    }

    @Test
    public void userFollowsAndUnfollowsAnAnchor() throws Exception {
        // Subcommand 1 answers the follow with count 41 and subcommand 2 answers the unfollow with
        // 40, as the assertions below confirm. A result of 0 leads to onFollowSuccess.
        session.answer(536, 1, reply(0, 41));
        session.answer(536, 2, reply(0, 40));

        follow(true);
        // Waiting for the event as well as the callback keeps the indexes of posted in step with
        // those of heard.
        LocalServer.waitFor(() -> heard.size() == 1 && posted.size() == 1);
        follow(false);
        LocalServer.waitFor(() -> heard.size() == 2 && posted.size() == 2);

        assertEquals("followed 3003 41", heard.get(0));
        assertEquals("unfollowed 3003 40", heard.get(1));
        assertTrue(posted.get(0).subscribed);
        assertFalse(posted.get(1).subscribed);
        // The unfollow event must carry the count from the second reply, 40, and not the earlier
        // 41.
        assertEquals(40, posted.get(1).followCount);
        assertEquals(ANCHOR, posted.get(1).anchorUid);
    }
}
