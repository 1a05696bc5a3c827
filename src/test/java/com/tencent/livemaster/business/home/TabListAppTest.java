/*
 * Serves a canned recommended-video answer from a local server, opens the short-video tab page
 * through its jump method, waits until its list has bound two rows and finished layout, hands the
 * page to Screens.show, then checks that tapping a cover starts the player activity.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.livemaster.business.shortvideo.tag.subtab.ShortVideoTabActivity;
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

/** The short-video tab page opens on its featured list (65290/10); a cover opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabListAppTest {

    @Test
    public void tabPageShowsItsVideos() throws Exception {
        LocalServer local = Screens.server();
        PBShortVideoEntrance.RecommendShortVideoListRsp rsp = new PBShortVideoEntrance.RecommendShortVideoListRsp();
        rsp.list_item.add(Screens.videoItem("tab-1", "Mia Chen", "Sunset over the bay", 12));
        rsp.list_item.add(Screens.videoItem("tab-2", "Leo Park", "Street dance practice", 31));
        rsp.page_info.data_state.set(1);
        // Registered before the page opens, so its first list request already finds this answer.
        local.put("65290_10", rsp.toByteArray());
        Activity caller = Screens.caller();
        ShortVideoTabActivity.jumpToActivity(caller, "Dance", 0, "dance");
        Activity list = Screens.open(Screens.next(caller));
        RecyclerView items = list.findViewById(R.id.pull_recycler_view);
        // The adapter count can reach two before any row is bound; requiring two child views as
        // well makes sure a cover view exists to click.
        Screens.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() >= 2 && items.getChildCount() >= 2);
        // Waits out pending layout so the snapshot shows settled rows.
        Screens.waitFor(() -> !list.getWindow().getDecorView().isLayoutRequested());
        Screens.show(list, "list-tab");

        // findViewById returns the first matching cover in the view tree, so the click lands on
        // that one cover.
        list.findViewById(R.id.home_page_cover_image_view).performClick();
        assertEquals(SVPlayerActivity.class.getName(), Screens.next(list).getComponent().getClassName());
        local.stop();
    }
}
