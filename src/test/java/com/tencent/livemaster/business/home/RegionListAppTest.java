/*
 * Opens a region's short video list from a caller activity and checks its grid and a cover click.
 * Two items are encoded into the answer under 65290_62 before jumpActivity is called. Screens.next
 * gives the intent the caller started, and that intent is opened as the list. The test waits until
 * both the adapter and the RecyclerView hold two items and layout has settled, then clicks a cover
 * and asserts that the next intent targets SVPlayerActivity.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.list.RegionShortVideoActivity;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/** A region's short videos (65290/62) fill its grid; a cover opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionListAppTest {

    @Test
    public void regionListShowsItsVideos() throws Exception {
        LocalServer local = Screens.server();
        PBShortVideoEntrance.RegionShortVideoRsp rsp = new PBShortVideoEntrance.RegionShortVideoRsp();
        // Screens.video builds items of the region answer's element type, where the hot list uses
        // Screens.videoItem.
        rsp.video_list.add(Screens.video("rg-1", "Mia Chen", "Sunset over the bay", 12));
        rsp.video_list.add(Screens.video("rg-2", "Leo Park", "Street dance practice", 31));
        rsp.page_info.data_state.set(1);
        local.put("65290_62", rsp.toByteArray());
        Activity caller = Screens.caller();
        // A region code and its name are passed in; the answer key carries neither, so the same
        // answer is served whatever region is sent.
        RegionShortVideoActivity.jumpActivity(caller, "th", "Thailand");
        Activity list = Screens.open(Screens.next(caller));
        RecyclerView items = list.findViewById(R.id.pull_recycler_view);
        // Item count and child count must both reach 2, so the covers exist as laid-out views and
        // not only as data.
        Screens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() >= 2 && items.getChildCount() >= 2);
        // No pending layout means the views have their final sizes before the screen is shown.
        Screens.waitFor(() -> !list.getWindow().getDecorView().isLayoutRequested());
        Screens.show(list, "list-region");

        // findViewById returns the first cover in the tree, so one listed item is clicked.
        list.findViewById(R.id.home_page_cover_image_view).performClick();
        assertEquals(SVPlayerActivity.class.getName(), Screens.next(list).getComponent().getClassName());
        local.stop();
    }
}
