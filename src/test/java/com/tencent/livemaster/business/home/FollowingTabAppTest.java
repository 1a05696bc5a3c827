/*
 * Starts a LocalServer in a JUnit temporary folder with an anonymous login and answers key
 * "65290_49" with two videos marked as the last page. It then signs in user 4242, opens
 * HomeActivity, taps Following and waits for the second author, saves a picture, and taps the
 * first cover to check that the next intent opens SVPlayerActivity.
 */
package com.tencent.livemaster.business.home;

import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBHomeShortVideoFollow;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

/**
 * Signed in, the home's Following tab lists the followed anchors' short videos (65290/49);
 * tapping a cover opens the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowingTabAppTest {

    /**
     * JUnit creates the folder before the test and deletes it afterwards; it holds the server's
     * files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void followingListsVideosAfterSignIn() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        // Stored before getApplication creates the app lazily, so the app starts with this
        // environment.
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        PBHomeShortVideoFollow.GetFollowShortVideoListRsp rsp = new PBHomeShortVideoFollow.GetFollowShortVideoListRsp();
        rsp.item_list.add(Screens.video("sv-1", "Mia Chen", "Sunset over the bay", 12));
        rsp.item_list.add(Screens.video("sv-2", "Leo Park", "Street dance practice", 31));
        // Marks the only page as the last one.
        rsp.page_info.data_state.set(1);
        local.put("65290_49", rsp.toByteArray());

        Screens.signIn(local, 4242);
        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        // The tab label must be on screen before it can be clicked by its text.
        Screens.waitFor(() -> Screens.texts(home).contains("Following"));
        Screens.click(home, "Following");
        // "Leo Park" is on the second video, so seeing it means the list holds both.
        Screens.waitFor(() -> Screens.texts(home).contains("Leo Park"));
        Screens.show(home, "home-following");

        // findViewById returns the first match in the view tree, so the tap lands on the first
        // cover found.
        home.findViewById(R.id.home_page_cover_image_view).performClick();
        Intent player = Screens.next(home);
        assertEquals(SVPlayerActivity.class.getName(), player.getComponent().getClassName());
        local.stop();
    }
}
