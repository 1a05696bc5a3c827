package com.tencent.livemaster.business.live.anchor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.livemaster.pb.PBLiveAdmin;
import com.tencent.ibg.livemaster.pb.PBLiveHarvest;
import com.tencent.ibg.livemaster.pb.PBLiveUserRoom;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBSpeedTest;
import com.tencent.ibg.livemaster.pb.PBStartRtmpLive;
import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.LiveRoomRun;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.room.ui.AnchorRoomOverActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Going live as anchor (LiveAnchorActivity.jumpActivity, signed in): the room check gives the room
 * and its cover, a speed test closed before its address (0xff07/3) comes back starts no push,
 * start sends the room info (769/57) and enters the room (0xfe0f/1), the live page asks for the
 * push address (0xff07/1) and the pusher starts with it; the quality button switches
 * the server's push configs (0xff10/2) and the push goes on; the tools' moderators page lists the
 * room's moderators (1083/12) and removes one (1083/13) for the main room and its sub room; ending
 * the live opens the room-over page with the server's figures (16389/1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorLiveAppTest {

    private static final String PUSH_URL = "rtmp://127.0.0.1/push/4004";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void goingLiveGivesThePusherItsAddress() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        PBLiveUserRoom.BindUserRoomIDRsp room = new PBLiveUserRoom.BindUserRoomIDRsp();
        room.roomid.set(4004);
        room.logo.set(1234);
        local.put("16384_1", room.toByteArray());
        PBStreamQuality.PushStreamQualityListRsp quality = new PBStreamQuality.PushStreamQualityListRsp();
        quality.useServerVideoConfig.set(true);
        for (String name : new String[]{"High", "Low"}) {
            PBStreamQuality.PushStreamQualityListItem item = new PBStreamQuality.PushStreamQualityListItem();
            item.configName.set(name);
            item.videoBitratePIN.set(name.equals("High") ? 1200 : 600);
            quality.item.add(item);
        }
        local.put("65296_2", quality.toByteArray());
        LiveRoomRun.putModerators(local);
        local.put("769_57", new byte[0]);
        PBRoomSDK.EnterRoomRsp enter = new PBRoomSDK.EnterRoomRsp();
        enter.roomid.set(4004);
        enter.subroomid.set(5005);
        local.put("65039_1", enter.toByteArray());
        PBStartRtmpLive.StartRtmpLiveRsp start = new PBStartRtmpLive.StartRtmpLiveRsp();
        start.videoId.set(66);
        start.pushUrl.set(PUSH_URL + "?key=1");
        local.put("65287_1", start.toByteArray());
        PBSpeedTest.GetSpeedTestRtmpUrlRsp speed = new PBSpeedTest.GetSpeedTestRtmpUrlRsp();
        speed.url.set("rtmp://127.0.0.1/speed/4004");
        local.put("65287_3", speed.toByteArray());
        PBLiveHarvest.iLive_Harvest_Rsp harvest = new PBLiveHarvest.iLive_Harvest_Rsp();
        harvest.total_people.set(321);
        harvest.total_money.set(4500);
        harvest.total_time.set(3725);
        local.put("16389_1", harvest.toByteArray());
        Screens.signIn(local, 777);

        Activity home = Robolectric.setupActivity(Activity.class);
        LiveAnchorActivity.jumpActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        LiveAnchorActivity activity = Robolectric.buildActivity(LiveAnchorActivity.class, intent).setup().get();
        TextView startButton = activity.findViewById(R.id.start_btn);
        String ready = activity.getString(R.string.ID_START_LIVE);
        LocalServer.waitFor(() -> ready.contentEquals(startButton.getText()));
        Screens.show(activity, "LiveAnchorActivity-preview");

        // a speed test closed before its address comes back (0xff07/3) leaves the pusher alone
        // (the looper stays still until the dialog's endless spinner is cleared)
        activity.findViewById(R.id.network_speed_test_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog speedTest = ((SpeedTestDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("speed_test_dialog")).getDialog();
        speedTest.findViewById(R.id.test_first_step_bottom_btn).performClick();
        speedTest.findViewById(R.id.test_second_step_bottom_btn).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(speedTest.isShowing());
        speedTest.findViewById(R.id.test_progress_bar).clearAnimation();

        startButton.performClick();
        // the live page's debug window shows the stream the pusher was given
        LocalServer.waitFor(() -> activity.findViewById(R.id.room_debug_info_view) != null
                && ((TextView) activity.findViewById(R.id.room_debug_info_view)).getText().toString().contains(PUSH_URL));
        assertEquals(11, activity.getLiveStatus());
        // the live page hears its push begin (the closed speed test's late address took none of its events)
        TextView log = activity.findViewById(R.id.room_debug_log_view);
        assertTrue(log.getText().toString(), log.getText().toString().contains("Push begin"));
        Screens.show(activity, "LiveAnchorActivity-live");

        // the quality button switches High to Low: the push pauses for the new config and begins again
        String before = log.getText().toString();
        activity.findViewById(R.id.anchor_operator_quality_btn).performClick();
        LocalServer.waitFor(() -> true);
        assertTrue(log.getText().toString(), log.getText().toString().substring(before.length()).contains("Push begin"));
        Screens.show(activity, "LiveAnchorActivity-quality");

        // the more button opens the anchor's tools, whose moderators page lists the room's moderators;
        // removing one goes out for the main room and its sub room
        PBLiveAdmin.SetRoomAdminReq remove = LiveRoomRun.removeModerator(local, activity, "AdminsManageFragment");
        assertEquals("room 4004, sub room 5005", "room " + remove.roomid.get() + ", sub room " + remove.subroomid.get());

        activity.findViewById(R.id.anchor_close_btn).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AtomicReference<Intent> over = new AtomicReference<>();
        LocalServer.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(AnchorRoomOverActivity.class.getName())) {
                over.set(next);
            }
            return over.get() != null;
        });
        assertTrue(activity.isFinishing());
        AnchorRoomOverActivity roomOver = Robolectric.buildActivity(AnchorRoomOverActivity.class, over.get()).setup().get();
        TextView viewers = roomOver.findViewById(R.id.watch_num_tv);
        LocalServer.waitFor(() -> "321".contentEquals(viewers.getText()));
        Screens.show(roomOver, "AnchorRoomOverActivity");
        List<String> texts = Arrays.asList(Screens.texts(roomOver).split("\n"));
        assertTrue(texts.contains("4500"));
        assertTrue(texts.toString(), texts.toString().contains("01:02:05"));
        local.stop();
    }
}
