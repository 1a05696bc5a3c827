package com.tencent.livemaster.business.report;

import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;

/**
 * A recommendation behaviour report of the legacy analytics goes to the current environment's
 * report address (protocol_local.json: this machine) until the home starts the short-video report
 * manager; then the report of a watched video ("For you" shows it) reaches the server as 65043/1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegacyReportAppTest {

    @Test
    public void legacyReportGoesToTheEnvironmentsAddress() throws Exception {
        ShadowChoreographer.setPaused(true);
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();

        AnalyticsHelper.reportRcmBehavior("RCM_Behavior", "{\"action\":\"click\"}");
        LocalServer.waitFor(() -> local.server.receivedPaths().contains("/report"));

        PBShortVideoEntrance.RCMShortVideoListRspV2 feed = new PBShortVideoEntrance.RCMShortVideoListRspV2();
        String[][] videos = {{"rc-1", "Ana Lima", "Morning run by the river"}, {"rc-2", "Kenji Ito", "Ramen at midnight"}};
        for (String[] v : videos) {
            PBShortVideoElement.ShortVideoEntranceInfoV2 item = new PBShortVideoElement.ShortVideoEntranceInfoV2();
            item.video_id.set(v[0]);
            item.summary.video_id.set(v[0]);
            item.summary.video_url.set("http://127.0.0.1:18080/video/" + v[0] + ".mp4");
            item.summary.description.set(v[2]);
            item.user_info.uid.set(8100);
            item.user_info.base.nickname.set(v[1]);
            feed.item_list.add(item);
        }
        local.put("65290_61", feed.toByteArray());
        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        Screens.waitFor(() -> Screens.texts(home).contains("Morning run by the river"));
        Screens.waitFor(() -> local.server.receivedFrames().contains("65043_1"));
        System.out.println("received " + local.server.receivedFrames());
        local.stop();
    }
}
