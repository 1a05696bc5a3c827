/*
 * Runs the app under Robolectric with native graphics and checks the home screen's recommended
 * feed end to end against a local server rooted in a temporary folder. A two-item
 * recommended-video answer is encoded and put under key 65290_61 before HomeActivity opens, so the
 * screen's requests find their answers as it starts. The test waits until one item's description
 * is among the screen's texts, then waits until the server has received a frame keyed 65043_1.
 */
package com.tencent.livemaster.business.home;

import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;

/** The home opens on "For you", whose player pages show the recommended videos (65290/61). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForYouTabAppTest {

    /**
     * JUnit creates a fresh folder before the test and deletes it afterwards; it is the local
     * server's root, so answers stored by one run are gone by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void forYouShowsRecommendedVideos() throws Exception {
        // frames advance with the clock, so the page's endless disc animation runs frame by frame
        ShadowChoreographer.setPaused(true);
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        PBShortVideoEntrance.RCMShortVideoListRspV2 rsp = new PBShortVideoEntrance.RCMShortVideoListRspV2();
        // Each row is id, nickname, description; the id fills both video_id fields and names the
        // file in the video URL.
        String[][] videos = {{"rc-1", "Ana Lima", "Morning run by the river"}, {"rc-2", "Kenji Ito", "Ramen at midnight"}};
        for (String[] v : videos) {
            PBShortVideoElement.ShortVideoEntranceInfoV2 item = new PBShortVideoElement.ShortVideoEntranceInfoV2();
            item.video_id.set(v[0]);
            item.summary.video_id.set(v[0]);
            item.summary.video_url.set("http://127.0.0.1:18080/video/" + v[0] + ".mp4");
            item.summary.description.set(v[2]);
            item.user_info.uid.set(8100);
            item.user_info.base.nickname.set(v[1]);
            rsp.item_list.add(item);
        }
        // The key is command_subcommand, here 65290 and 61; the bytes are the protobuf encoding of
        // the whole list.
        local.put("65290_61", rsp.toByteArray());

        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        // Only the first item's description is awaited, so the wait ends once that item is
        // rendered even if the second is not yet visible.
        Screens.waitFor(() -> Screens.texts(home).contains("Morning run by the river"));
        Screens.show(home, "home-for-you");
        // the watched video's behaviour report goes out through the report manager home starts
        Screens.waitFor(() -> local.server.receivedFrames().contains("65043_1"));
        local.stop();
    }
}
