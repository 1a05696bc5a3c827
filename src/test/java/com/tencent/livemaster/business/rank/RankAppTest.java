/*
 * Drives the fan contribution rank screen and the room rank screen against a local server that
 * serves stored protobuf answers by key. The rank helper builds a week-rank answer from a list of
 * names. The test stores that answer, launches the fans rank screen through its own jump method
 * and waits until the list holds one row per name. It then checks the rendered text and the
 * first-row background. Finally it swaps in new answers under both keys and opens the room rank
 * screen, to show that this screen reads the live's rank and not the week's.
 */
package com.tencent.livemaster.business.rank;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBVipRank;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.rank.ui.FansRankActivity;
import com.tencent.livemaster.business.rank.ui.RoomRankActivity;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An anchor's contribution rank (FansRankActivity, as the charm plugin opens it): the week's
 * answer (0x4007/7) is bound, the first row in its own layout, each row with its user's name; the
 * room rank (RoomRankActivity) opens on this live's rank (0x43F/7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankAppTest {

    /**
     * Gives the local server a folder that JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a serialized week-rank answer with one user per name, in the order given. For index i
     * the uin is 100 + i and the contribution is 5000 - 1000 * i, so four names give rows of 5000,
     * 4000, 3000 and 2000.
     */
    private static byte[] rank(String... names) {
        PBVipRank.QueryVIPRankWeekRsp rsp = new PBVipRank.QueryVIPRankWeekRsp();
        for (int i = 0; i < names.length; i++) {
            PBVipRank.UserILiveVipInfo user = new PBVipRank.UserILiveVipInfo();
            user.user_uin.set(100 + i);
            user.qt_name.set(names[i]);
            // Each user gets an avatar URL, which the test later checks is never shown as a text.
            user.head_url.set("http://127.0.0.1/head/" + i + ".jpg");
            user.con_num.set(5000 - i * 1000);
            rsp.user_vip_infos.add(user);
        }
        return rsp.toByteArray();
    }

    @Test
    public void rankListsAreBound() throws Exception {
        // These steps run before getApplication: with lazy loading on, the application is only
        // created at that call, after the login answer and the environment are in place.
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {"Mei", "Arjun", "Lena", "Tom"};
        local.put("16391_7", rank(names));

        // A bare activity acts as the caller, so the intent that the jump method starts can be
        // read back from its shadow.
        Activity room = Robolectric.setupActivity(Activity.class);
        FansRankActivity.jumpToActivity(room, 4004, "");
        Intent intent = shadowOf(room).getNextStartedActivity();
        FansRankActivity activity = Robolectric.buildActivity(FansRankActivity.class, intent).setup().get();
        EmptyRecyclerView list = activity.findViewById(R.id.pull_recycler_view);
        // The answer is bound once the list has one child per name, four here.
        LocalServer.waitFor(() -> list.getChildCount() == names.length);

        Screens.show(activity, "FansRankActivity");
        // Screens.texts joins the visible texts with newlines, so splitting makes the checks match
        // whole texts rather than substrings.
        List<String> texts = Arrays.asList(Screens.texts(activity).split("\n"));
        for (String name : names) {
            assertTrue(name, texts.contains(name));
        }
        // Only the first user's contribution is checked: index 0 gives 5000 - 0.
        assertTrue(texts.contains("5000"));
        // The avatar URL must not appear as a text.
        assertFalse(texts.contains("http://127.0.0.1/head/0.jpg"));
        // the first row has its background, the others none
        assertTrue(list.getChildAt(0).findViewById(R.id.fans_rank_first_bg) != null);
        assertEquals(null, list.getChildAt(1).findViewById(R.id.fans_rank_first_bg));

        // the room rank opens on this live's rank
        local.put("1087_7", rank("Ana", "Bo"));
        // The live's key gets two names and the week's key a different one, so finding the first
        // list and not the second shows which request the room screen made.
        local.put("16391_7", rank("Cy"));

        RoomRankActivity.jumpToActivity(room, 4004, "", LiveType.TYPE_HOST_LIVE);
        RoomRankActivity roomRank = Robolectric.buildActivity(RoomRankActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        // The trailing newline limits the match to a text that ends in the second name.
        LocalServer.waitFor(() -> Screens.texts(roomRank).contains("Bo\n"));
        Screens.show(roomRank, "RoomRankActivity");
        texts = Arrays.asList(Screens.texts(roomRank).split("\n"));
        assertTrue(texts.contains("Ana"));
        assertFalse(texts.contains("Cy"));
        local.stop();
    }
}
