/*
 * Gives the server two recommended anchors and a first video page of six sections, then opens
 * HomeActivity, taps Discovery and waits for the second anchor. On Videos, it swaps the video
 * answer for a last page holding "Dogs" and keeps scrolling to the end until Dogs shows. It then
 * scrolls back and checks that the first page is still there. videoPage builds each page with one
 * section per title.
 */
package com.tencent.livemaster.business.home;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.livemaster.pb.LMPBHomeShortVideo;
import com.tencent.ibg.livemaster.pb.PBHomeRecommend;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The Discovery tab opens on its live page, listing the recommended anchors (0x5100/0xA1); its
 * Videos page lists the video sections (65290/50) and adds each next page below them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoveryTabAppTest {

    @Test
    public void discoveryListsRecommendedAnchors() throws Exception {
        LocalServer local = Screens.server();
        Application app = RuntimeEnvironment.getApplication();
        PBHomeRecommend.RecommendPageRsp rsp = new PBHomeRecommend.RecommendPageRsp();
        // Each row is an id, a name and a description.
        String[][] anchors = {{"7001", "Lena Vos", "Piano requests"}, {"7002", "Omar Haddad", "Late night talk"}};
        for (String[] a : anchors) {
            PBHomeRecommend.RecommendItem item = new PBHomeRecommend.RecommendItem();
            item.uint32_type.set(0);
            item.msg_anchor.string_id.set(a[0]);
            item.msg_anchor.string_name.set(a[1]);
            item.msg_anchor.string_description.set(a[2]);
            // Both anchors show the same watch count of 230.
            item.msg_anchor.uint32_watch_count.set(230);
            rsp.rpt_msg_rcmd.add(item);
        }
        // Both hex constants are ints when added, so the key is "20736_161".
        local.put((0x5100) + "_" + (0xA1), rsp.toByteArray());
        // data_state 0: not the last page, so reaching the end can ask for more.
        local.put(65290 + "_" + 50, videoPage(0, "Cats", "Birds", "Fish", "Horses", "Bees", "Owls").toByteArray());

        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.home_tab_discovery).performClick();
        // Omar Haddad is the second anchor, so his name shows the list has filled past its first
        // row.
        Screens.waitFor(() -> Screens.texts(home).contains("Omar Haddad"));
        Screens.show(home, "home-discovery");

        Screens.click(home, "Videos");
        Screens.waitFor(() -> Screens.texts(home).contains("Cats"));
        // Replaced only after the first page is on screen, so the next request for this key gets
        // page 1 with "Dogs".
        local.put(65290 + "_" + 50, videoPage(1, "Dogs").toByteArray());
        View list = Screens.find(home.getWindow().getDecorView(), "Cats");
        // Climbs from the "Cats" view to its enclosing list through the parent chain.
        while (list.getId() != R.id.pull_recycler_view) {
            list = (View) list.getParent();
        }
        RecyclerView videos = (RecyclerView) list;
        // scrolling to the end loads the next page, which goes below the first
        Screens.waitFor(() -> {
            // Scrolled again on each poll with the count read fresh, since the count grows as the
            // next page loads.
            videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
            return Screens.texts(home).contains("Dogs");
        });
        // Back at the top, "Cats" proves the next page was added below and did not replace the
        // first.
        videos.scrollToPosition(0);
        Screens.waitFor(() -> Screens.texts(home).contains("Cats"));
        Screens.show(home, "home-discovery-videos");
        local.stop();
    }

    /** A page with one video section per title; data_state 1 marks the last page. */
    private static LMPBHomeShortVideo.HomeShortVideoPageRsp videoPage(int dataEnd, String... titles) {
        LMPBHomeShortVideo.HomeShortVideoPageRsp rsp = new LMPBHomeShortVideo.HomeShortVideoPageRsp();
        // Callers pass 1 for the last page and 0 otherwise.
        rsp.page_info.data_state.set(dataEnd);
        for (String title : titles) {
            LMPBHomeShortVideo.HomeShortVideoListItem item = new LMPBHomeShortVideo.HomeShortVideoListItem();
            // Type 2 is the kind whose section_short_video is filled below.
            item.type.set(2);
            item.section_short_video.title.set(title);
            // One video per section, titled like the section and credited to "Ana".
            item.section_short_video.short_video_info.add(Screens.video(title, "Ana", title + " video", 5));
            rsp.items.add(item);
        }
        return rsp;
    }
}
