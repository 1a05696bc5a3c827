/*
 * Opens a category's video page with a twelve-video first reply stored under 65290_7. It waits for
 * the list to fill, then stores a one-video next page under the same key. It then keeps scrolling
 * to the end until the list has grown by exactly one item, and saves a snapshot of the page.
 */
package com.tencent.livemaster.business.tag;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.edit.tag.TagShortVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** A category's video page (65290/7) adds each next page below the videos it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryVideosAppTest {

    @Test
    public void categoryVideoPageAddsTheNextPageBelow() throws Exception {
        LocalServer local = Screens.server();
        PBShortVideoEntrance.CategoryShortVideoListRsp first = new PBShortVideoEntrance.CategoryShortVideoListRsp();
        for (int i = 0; i < 12; i++) {
            first.short_video_info.add(Screens.video("v" + i, "Ana", "Pets video", 5));
        }
        local.put("65290_7", first.toByteArray());
        Activity caller = Screens.caller();
        TagShortVideoActivity.jumpToActivity(caller, "Pets", "tag", "pets");
        TagShortVideoActivity page = Screens.open(caller, TagShortVideoActivity.class);
        RecyclerView list = page.findViewById(R.id.pull_recycler_view);
        // The item count goes above twelve once the videos are in, so the later check is made
        // relative to the count read here and not to the video count.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 12);
        int shown = list.getAdapter().getItemCount();
        PBShortVideoEntrance.CategoryShortVideoListRsp next = new PBShortVideoEntrance.CategoryShortVideoListRsp();
        next.page_info.data_state.set(1);
        next.short_video_info.add(Screens.video("Dogs", "Ana", "Dogs video", 5));
        // Replaces the first reply, so the request made when the list reaches its end gets this
        // page.
        local.put("65290_7", next.toByteArray());
        // the cells show covers alone: the next page's one video goes below the twelve shown
        Screens.waitFor(() -> {
            // Scrolls to the last item on every poll, so the end of the list is reached again
            // after each layout.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == shown + 1;
        });
        Screens.show(page, "tag-category-videos");
        local.stop();
    }
}
