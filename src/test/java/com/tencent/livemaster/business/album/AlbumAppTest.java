/*
 * Drives the album screen against an answer built here: one album with three video ids and three
 * list entries, stored under the key "65290_77". The screen is reached through its own jump method
 * from a caller activity. The test waits for the title to arrive, then checks the count text and
 * the adapter size, saves a picture, and taps the second cover to check the player intent.
 */
package com.tencent.livemaster.business.album;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBShortVideoAlbum;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * An album opened from its card (AlbumShortVideoActivity.jumpActivity): the album's answer
 * (65290/77) fills the header and the grid of its videos; a video tapped plays the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumAppTest {

    @Test
    public void albumShowsItsVideos() throws Exception {
        LocalServer local = Screens.server();
        PBShortVideoAlbum.GetAlbumShortVideoListRsp rsp = new PBShortVideoAlbum.GetAlbumShortVideoListRsp();
        // The id is the one passed to SVAlbumInfo below, so the answer belongs to the album the
        // screen asks for.
        rsp.album_info.album_id.set("al-1");
        rsp.album_info.title.set("Street Food Trip");
        rsp.album_info.owner_uin.set(4242);
        // 1 marks this as the last page, as videoPage in the discovery test notes.
        rsp.page_info.data_state.set(1);
        // Each id goes both into the album's id list and into item_list, three of each; "3 videos"
        // and the adapter count of 3 are checked against this.
        for (String id : new String[]{"v1", "v2", "v3"}) {
            rsp.album_info.video_ids.add(id);
            PBShortVideoElement.ShortVideoEntranceInfo item = new PBShortVideoElement.ShortVideoEntranceInfo();
            item.summary.video_id.set(id);
            rsp.item_list.add(item);
        }
        // Keyed as command and subcommand joined by an underscore; the value is the serialized
        // protobuf.
        local.put("65290_77", rsp.toByteArray());

        Activity card = Screens.caller();
        // The screen is opened the way the app opens it, by jumpActivity on a caller, and is then
        // taken from that caller.
        AlbumShortVideoActivity.jumpActivity(card, new SVAlbumInfo("al-1"));
        AlbumShortVideoActivity activity = Screens.open(card, AlbumShortVideoActivity.class);
        TextView title = activity.findViewById(R.id.album_title);
        // The title is used as the sign that the answer has arrived; the count and the list fill
        // from the same answer and are read only after this.
        LocalServer.waitFor(() -> "Street Food Trip".equals(title.getText().toString()));
        TextView count = activity.findViewById(R.id.album_video_number);
        RecyclerView list = activity.findViewById(R.id.pull_recycler_view);
        assertEquals("3 videos", count.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        Screens.show(activity, "album");

        // a video tapped plays the album from it: source page 6, whose preloader is the album's
        list.getChildAt(1).findViewById(R.id.home_page_cover_image_view).performClick();
        // getChildAt(1) above is the second laid-out row (v2 when nothing has scrolled); a click
        // that started nothing leaves null here, and the next line then fails.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SVPlayerActivity.class.getName(), player.getComponent().getClassName());
        // A default of -1 means a missing extra fails the check instead of matching.
        assertEquals(6, player.getIntExtra(SVPlayerActivity.SOURCE, -1));
        local.stop();
    }
}
