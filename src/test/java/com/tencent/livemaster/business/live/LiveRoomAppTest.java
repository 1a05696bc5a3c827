package com.tencent.livemaster.business.live;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * Watching a room: it shows its anchor, the stream address from the answer goes to the player,
 * and a chat pushed into the room appears on the chat board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomAppTest {

    @Test
    public void roomShowsItsAnchorPlaysTheStreamAndShowsAPushedChat() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        run.open();
        LiveRoomRun.waitFor(() -> "Ann".equals(run.text(R.id.name_tv)));
        // the player was given the stream address of the room's answer
        assertTrue(run.text(R.id.room_debug_log_view).contains("start playVideo " + LiveRoomRun.STREAM));

        run.pushChat(12345, "Bob", "hello everyone");
        LiveRoomRun.waitFor(() -> run.texts(run.find(R.id.anchor_chatter_plugin)).contains("hello everyone"));
        LiveRoomRun.show(run.room, "live-room");
        assertTrue(run.texts(run.find(R.id.anchor_chatter_plugin)).contains("Bob"));
        run.local.stop();
    }
}
