/*
 * Drives Following's replay list through to playback and the watch history while signed in as
 * 4242. The local server answers the replay list (65290/48) with two replays, the replay info
 * (65284/13) with an address for video 301 only, and user info with the first replay's anchor. The
 * test opens Following and its second tab, taps the first cover, accepts the mobile-data prompt,
 * and waits for the room's debug texts showing the info answer and the start of playback. The
 * history is then opened from the room and must list that anchor.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.tencent.ibg.livemaster.pb.PBHomeShortVideoFollow;
import com.tencent.ibg.livemaster.pb.PBLiveReplay;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.history.ui.HistoryActivity;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.Screens;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Following's replay list (65290/48): a tapped replay opens the replay player on its address
 * (65284/13), and its anchor is then in the watch history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayAppTest {

    /**
     * A new server root per run, deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tappedReplayPlays() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        PBHomeShortVideoFollow.GetFollowReplayListRsp list = new PBHomeShortVideoFollow.GetFollowReplayListRsp();
        String[][] replays = {{"301", "Nora Diaz", "Late night guitar"}, {"302", "Sam Okafor", "Chess blitz with fans"}};
        for (String[] r : replays) {
            PBVideoRecordElement.VideoRecordEntranceInfoV2 item = new PBVideoRecordElement.VideoRecordEntranceInfoV2();
            item.summary.video_id.set(Integer.parseInt(r[0]));
            // Anchor ids are 6000 plus the video id, so 301 gives 6301; the same number is the
            // user uid, so the list row and the profile agree.
            item.summary.anchor_id.set(6000 + Integer.parseInt(r[0]));
            item.summary.string_anchor_name.set(r[1]);
            item.summary.string_description.set(r[2]);
            item.summary.live_start_ts.set(1765700000);
            item.user_info.uid.set(6000 + Integer.parseInt(r[0]));
            item.user_info.base.nickname.set(r[1]);
            list.item_list.add(item);
        }
        list.page_info.data_state.set(1);
        local.put("65290_48", list.toByteArray());
        PBLiveReplay.GetReplayVideoInfoRsp info = new PBLiveReplay.GetReplayVideoInfoRsp();
        // Only video 301 gets an address; the first cover tapped below is that replay.
        info.video_id.set(301);
        PBLiveReplay.RangeVideoInfo range = new PBLiveReplay.RangeVideoInfo();
        range.video_id.set(301);
        range.url.set("http://127.0.0.1:18080/replay/301.m3u8");
        range.total_time.set(600);
        info.range_video_infos.add(range);
        local.put("65284_13", info.toByteArray());
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp anchor = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        anchor.mask.set(51);
        // The anchor answer reuses the first item's user_info, so the profile's uid and nickname
        // match the list row exactly.
        anchor.user.add(list.item_list.get(0).user_info);
        local.put("65282_33", anchor.toByteArray());

        Screens.signIn(local, 4242);
        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        Screens.waitFor(() -> Screens.texts(home).contains("Following"));
        Screens.click(home, "Following");
        TabLayout tabs = home.findViewById(R.id.id_swipetab_layout_indicator);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Screens.waitFor(() -> Screens.texts(home).contains("Nora Diaz"));
        // Waiting for no pending layout gives the list its final sizes before the screen is shown.
        Screens.waitFor(() -> !home.getWindow().getDecorView().isLayoutRequested());
        Screens.show(home, "replay-list");

        StoreManager.putBoolean("ROOM_DEBUG_LOG", true);   // the room's debug window logs the player's events
        // findViewById gives the first replay cover in the tree, which is the 301 row.
        home.findViewById(R.id.home_page_video_record_cover_image_view).performClick();
        // The room is the activity home started on that tap.
        Activity room = Screens.open(Screens.next(home));
        // on mobile data the replay asks first; the user accepts
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // the room's debug window: the replay's info answered (1007), the player began on its address (2004)
        Screens.waitFor(() -> Screens.texts(room).contains("(1007)") && Screens.texts(room).contains("(2004)"));
        Screens.show(room, "replay-player");

        // the anchor watched is in the history
        HistoryActivity.jumpToActivity(room);
        // Opened from the room, so the history is read after the replay started.
        Activity history = Screens.open(Screens.next(room));
        // The history shows the watched anchor's nickname from the first replay.
        Screens.waitFor(() -> Screens.texts(history).contains("Nora Diaz"));
        Screens.show(history, "history");
        local.stop();
    }
}
