package com.tencent.livemaster.business.home;

import android.app.Application;
import android.content.Intent;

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

/** The Discovery tab opens on its live page, listing the recommended anchors (0x5100/0xA1). */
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
        String[][] anchors = {{"7001", "Lena Vos", "Piano requests"}, {"7002", "Omar Haddad", "Late night talk"}};
        for (String[] a : anchors) {
            PBHomeRecommend.RecommendItem item = new PBHomeRecommend.RecommendItem();
            item.uint32_type.set(0);
            item.msg_anchor.string_id.set(a[0]);
            item.msg_anchor.string_name.set(a[1]);
            item.msg_anchor.string_description.set(a[2]);
            item.msg_anchor.uint32_watch_count.set(230);
            rsp.rpt_msg_rcmd.add(item);
        }
        local.put((0x5100) + "_" + (0xA1), rsp.toByteArray());

        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.home_tab_discovery).performClick();
        Screens.waitFor(() -> Screens.texts(home).contains("Omar Haddad"));
        Screens.show(home, "home-discovery");
        local.stop();
    }
}
