package com.tencent.livemaster.business.live;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBChat;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBShare;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Watching a room: it shows its anchor, the stream address from the answer goes to the player,
 * a chat pushed into the room appears on the chat board, the share panel open when the screen
 * turns still copies the room's link, and a swipe up plays the next room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h740dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomAppTest {

    private static DialogFragment card(LiveRoomRun run) {
        return (DialogFragment) ((FragmentActivity) run.room).getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog");
    }

    @Test
    public void roomShowsItsAnchorPlaysTheStreamAndShowsAPushedChat() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        run.open();
        Screens.waitFor(() -> "Ann".equals(run.text(R.id.name_tv)));
        // the player was given the stream address of the room's answer
        assertTrue(run.text(R.id.room_debug_log_view).contains("start playVideo " + LiveRoomRun.STREAM));

        run.pushChat(12345, "Bob", "hello everyone");
        Screens.waitFor(() -> run.texts(run.find(R.id.anchor_chatter_plugin)).contains("hello everyone"));
        LiveRoomRun.show(run.room.getWindow().getDecorView(), "live-room");
        assertTrue(run.texts(run.find(R.id.anchor_chatter_plugin)).contains("Bob"));
        // a chat typed in the room's input and sent: the request goes out (the server's broadcast shows it)
        PBChat.SendRoomChatRsp said = new PBChat.SendRoomChatRsp();
        said.ret_info.err_code.set(0);
        run.answer(0xfe12, 1, said);
        run.find(R.id.input_tv).performClick();
        ((TextView) run.find(R.id.chat_input_et)).setText("hi Ann");
        run.find(R.id.chat_send_btn).performClick();
        Screens.waitFor(() -> run.local.server.receivedFrames().contains(0xfe12 + "_1"));
        // with the barrage switch on and no barrage style to send, the typed words stay in the input
        run.find(R.id.chat_switch_btn).performClick();
        ((TextView) run.find(R.id.chat_input_et)).setText("hi again");
        run.find(R.id.chat_send_btn).performClick();
        assertEquals("hi again", run.text(R.id.chat_input_et));
        // the room's count (the anchor not counted) and its viewers
        assertEquals("42", run.text(R.id.num_tv));
        assertEquals(3, ((RecyclerView) run.find(R.id.room_users_plugin)).getAdapter().getItemCount());

        // the anchor's mini profile card
        run.find(R.id.anchor_info_plugin).performClick();
        Screens.waitFor(() -> card(run) != null && card(run).getDialog() != null);
        View card = card(run).getDialog().getWindow().getDecorView();
        Screens.waitFor(() -> "Ann".equals(((TextView) card.findViewById(R.id.me_username_text)).getText().toString()));
        LiveRoomRun.show(card, "live-room-mini-card");
        card(run).dismiss();

        // its share panel, open when the screen turns, still asks for this room's link (65280/1) and copies it
        PBShare.ShareInfoRsp link = new PBShare.ShareInfoRsp();
        link.share_url.set("https://share.example/r/1001");
        run.answer(0xff00, 1, link);
        run.find(R.id.room_share_btn).performClick();
        Screens.waitFor(() -> ((FragmentActivity) run.room).getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        Bundle saved = new Bundle();
        run.controller.pause().saveInstanceState(saved).stop().destroy();
        run.room = Robolectric.buildActivity(run.room.getClass(), run.room.getIntent()).setup(saved).get();
        String copied = Screens.copyLink((FragmentActivity) run.room, "live-room-share");
        assertTrue(copied, copied.startsWith("Ann is live") && copied.endsWith("https://share.example/r/1001"));
        PBShare.ShareInfoReq asked = new PBShare.ShareInfoReq();
        asked.mergeFrom(run.local.server.lastBody(0xff00 + "_1"));
        assertEquals(LiveRoomRun.ROOM, asked.room_id.get());
        ((DialogFragment) ((FragmentActivity) run.room).getSupportFragmentManager().findFragmentByTag("share_dialog")).dismiss();

        // a swipe up goes to the next room of the list, which plays its own stream
        PBRoomSDK.GetLiveInfoRsp next = new PBRoomSDK.GetLiveInfoRsp();
        next.anchor_uin.set(LiveRoomRun.ANCHOR);
        next.roomid.set(1002);
        next.subroomid.set(1002);
        next.play_url.set("rtmp://127.0.0.1/live/1002");
        run.answer(0xff07, 4, next);
        run.swipeUp();
        Screens.waitFor(() -> run.text(R.id.room_debug_log_view).contains("start playVideo rtmp://127.0.0.1/live/1002"));
        run.local.stop();
    }
}
