/*
 * Opens a single video in the player with an album id and answers the album request with three
 * videos. It checks that the player's adapter holds v1, v2 and v3 in the response's order. It then
 * serves a four-video album, signals a page change and idles, and checks that the list stays at
 * three. Last, it waits until the server has received a report path.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBShortVideoAlbum;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerActivity;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.SVPlayerContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video opened from an album (SVPlayerLauncher.launchSingleVideo, source page 6): the factory's
 * AlbumFeedPreloader asks for the album (65290/77) and the player takes the album's videos; the
 * answer's data_state 1 ends the list, so nearing its end asks for nothing more. The video watched
 * is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AlbumPreloadAppTest {

    /**
     * Every response carries the album id al-1, which matches the id passed at launch, and
     * data_state 1. Videos are listed in the order given, each with only its video id set.
     */
    private static byte[] album(String... ids) {
        PBShortVideoAlbum.GetAlbumShortVideoListRsp rsp = new PBShortVideoAlbum.GetAlbumShortVideoListRsp();
        rsp.album_info.album_id.set("al-1");
        rsp.album_info.title.set("Street Food Trip");
        rsp.page_info.data_state.set(1);
        for (String id : ids) {
            PBShortVideoElement.ShortVideoEntranceInfo item = new PBShortVideoElement.ShortVideoEntranceInfo();
            item.summary.video_id.set(id);
            rsp.item_list.add(item);
        }
        return rsp.toByteArray();
    }

    @Test
    public void albumVideosPagedToTheirEnd() throws Exception {
        LocalServer local = Screens.server();
        local.put("65290_77", album("v1", "v2", "v3"));

        // No report exists before launch, so the later wait proves that watching the video caused
        // one.
        assertFalse(local.server.receivedPaths().contains("/report"));
        Activity albumPage = Screens.caller();
        SVPlayerLauncher.launchSingleVideo(albumPage, "v2", "", "al-1");
        SVPlayerActivity activity = Screens.open(albumPage, SVPlayerActivity.class);
        SVPlayerContainer container = activity.findViewById(R.id.container);
        BaseLiveAdapter adapter = (BaseLiveAdapter) ((RecyclerView) container.findViewById(R.id.sv_container)).getAdapter();
        // The player was launched for v2 alone, so three items can only come from the album
        // response.
        LocalServer.waitFor(() -> adapter.items.size() == 3);
        String[] ids = {"v1", "v2", "v3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(ids[i], ((SVBaseModel) adapter.items.get(i)).getId());
        }

        // The stored answer now has four videos; if the album were asked for again, the list would
        // grow to four.
        local.put("65290_77", album("v1", "v2", "v3", "v4"));
        container.onPageSelected();   // at the album's end nothing more is asked for
        // Fifty rounds of idling the looper with 20 ms sleeps give about one second of real time
        // for any stray request to land before the size is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, adapter.items.size());

        // the video watched is reported (the recommendation behaviour report) to the server
        LocalServer.waitFor(() -> local.server.receivedPaths().contains("/report"));
        local.stop();
    }
}
