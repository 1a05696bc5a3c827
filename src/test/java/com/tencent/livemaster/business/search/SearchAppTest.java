/*
 * Opens the music section's search page for a query and serves it a music answer that carries a
 * success code and no songs. The test first waits for the server to have received that request
 * key, then for the loading view to be gone. Only after both does it read the screen, where it
 * expects the empty-results text.
 */
package com.tencent.livemaster.business.search;

import android.app.Activity;
import android.view.View;

import com.tencent.ibg.livemaster.pb.PBSearch;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.search.ui.SubSearchActivity;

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

import static org.junit.Assert.assertTrue;

/**
 * A section's own search page (SubSearchActivity, as the results' "more" row opens it) for music:
 * a successful music answer (65290/52) with no songs ends the loading and shows the empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void musicSearchWithNoSongsShowsEmptyPage() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        RuntimeEnvironment.getApplication();
        // The answer has err_code 0 and an empty song list: a success with nothing found.
        PBSearch.SearchMusicRsp none = new PBSearch.SearchMusicRsp();
        none.ret_info.err_code.set(0);
        local.put("65290_52", none.toByteArray());

        Activity from = Robolectric.setupActivity(Activity.class);
        SubSearchActivity.jumpToActivity(from, 6, "rain");
        SubSearchActivity activity = Screens.open(Screens.next(from));
        // Waiting for the received frame first ensures that it is the empty answer, and not a
        // request still pending, that ends the loading.
        Screens.waitFor(() -> local.server.receivedFrames().contains("65290_52"));
        Screens.waitFor(() -> activity.findViewById(R.id.search_loading_view).getVisibility() == View.GONE);
        Screens.show(activity, "SubSearchActivity");
        assertTrue(Screens.texts(activity).contains("No results"));
        local.stop();
    }
}
