/*
 * Opens a tag's live page, with the live list stored under 65282_68 and the replay list under
 * 65282_69. Because the live reply sets data_state 1, the page goes on to load replays, and the
 * test scrolls down to them. It checks the anchors' texts through Screens.texts and saves
 * snapshots of both parts of the page. A tap on a replay cover must then leave an event with the
 * replay item key in the analytics log.
 */
package com.tencent.livemaster.business.tag;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBHomeFollowPage;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.EventLogSinkImpl;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.tag.TagLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/** A tag's live page shows the anchors live under the tag, then its replays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagAppTest {

    /**
     * The room id is the numeric id plus one, so "2001" gives 2002, and an id that is not a number
     * makes parseInt throw. Every anchor has a watch count of 1200.
     */
    private static PBLiveInfo.RcmdAnchor anchor(String id, String name, String title) {
        PBLiveInfo.RcmdAnchor anchor = new PBLiveInfo.RcmdAnchor();
        anchor.string_id.set(id);
        anchor.string_name.set(name);
        anchor.string_description.set(title);
        anchor.room_id.set(Integer.parseInt(id) + 1);
        anchor.uint32_watch_count.set(1200);
        return anchor;
    }

    @Test
    public void tagLivePageShowsItsAnchors() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBTag.GetTagDetailLiveListRsp rsp = new PBTag.GetTagDetailLiveListRsp();
        rsp.live_info.add(anchor("2001", "Lena", "Morning yoga"));
        rsp.live_info.add(anchor("2002", "Tom", "Street food tour"));
        rsp.page_info.data_state.set(1);   // the last live page: the tag's replays follow
        local.put("65282_68", rsp.toByteArray());
        PBHomeFollowPage.GetFollowPageReplayListRsp replays = new PBHomeFollowPage.GetFollowPageReplayListRsp();
        PBVideoRecordElement.VideoRecordInfo replay = new PBVideoRecordElement.VideoRecordInfo();
        replay.video_id.set(77);
        replay.string_anchor_name.set("Nora");
        replay.string_description.set("Night market");
        replays.video_list.add(replay);
        local.put("65282_69", replays.toByteArray());

        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        TagLiveActivity.jumpActivity(caller, "travel");
        TagLiveActivity activity = com.tencent.livemaster.business.login.Screens.open(caller, TagLiveActivity.class);
        // Waits for the second anchor's title, since the live list is loaded asynchronously.
        LocalServer.waitFor(() -> Screens.texts(activity).contains("Street food tour"));
        Screens.show(activity, "tag-live");
        String texts = Screens.texts(activity);
        // The assertion message is the page's whole text, so a failure shows what was on screen.
        assertTrue(texts, texts.contains("#travel") && texts.contains("Lena") && texts.contains("Morning yoga"));
        // a tap on a replay's cover is reported under the tag page's replay item key
        RecyclerView list = activity.findViewById(R.id.pull_recycler_view);
        // Scrolling to the last item brings the replay rows into view so they are bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        LocalServer.waitFor(() -> Screens.texts(activity).contains("Night market"));
        Screens.show(activity, "tag-live-replays");
        // findViewById returns the first cover with this id in the tree.
        activity.findViewById(R.id.home_page_video_record_cover_image_view).performClick();
        // A fresh sink reads up to 100 logged events, and the wait passes once any of them has the
        // replay item key.
        LocalServer.waitFor(() -> new EventLogSinkImpl().queryLimit(100).stream()
                .anyMatch(e -> "TAGDETAILPAGE-REPLAY-ITEM".equals(e.getmKey())));
        local.stop();
    }
}
