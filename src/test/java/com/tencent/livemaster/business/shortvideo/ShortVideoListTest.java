/*
 * Opens the short video player on a tag feed and checks its paging against a local server that
 * holds one stored answer per key, replaced by the test between steps. On start, the first page of
 * two ids is bound. After the answer is swapped for a page with data_state 1, a page-selected call
 * makes the player append it, and only its item is marked as the data end. A further swap and
 * page-selected call must add nothing, which is checked after idling the main looper for about a
 * second.
 */
package com.tencent.livemaster.business.shortvideo;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerActivity;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.SVPlayerContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag feed's player (source page 1, FeedPreloader from the factory) loads its first page on
 * start and the next one when the pager nears the end; the second answer's data_state 1 ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShortVideoListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a tag-feed answer with the given data state and one item per id, in order. ids must
     * hold at least one id, since the tail item is read as ids[ids.length - 1].
     */
    private static byte[] page(int dataState, String... ids) {
        PBTag.GetTagLatestShortVideoListRsp rsp = new PBTag.GetTagLatestShortVideoListRsp();
        rsp.page_info.data_state.set(dataState);
        rsp.page_info.tail_page_info.item_id.set(ids[ids.length - 1]);
        for (String id : ids) {
            PBTag.TagDetailItemInfo item = new PBTag.TagDetailItemInfo();
            item.short_video_info.summary.video_id.set(id);
            rsp.item_list.add(item);
        }
        return rsp.toByteArray();
    }

    @Test
    public void pagesArriveInOrderAndTheLastEndsTheList() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        // Only one answer sits under this key at a time, so each later put decides what the next
        // request receives.
        local.put("65290_20", page(0, "v1", "v2"));

        // Source 1 and the page info carrying the tag name open the player on the tag feed; the
        // other PreloadPageInfo arguments are passed as zero and null.
        Intent intent = new Intent(app, SVPlayerActivity.class)
                .putExtra(SVPlayerActivity.SOURCE, 1)
                .putExtra(SVPlayerActivity.PAGE_INFO, new PreloadPageInfo("dance", 0, 0, null));
        SVPlayerActivity activity = Robolectric.buildActivity(SVPlayerActivity.class, intent).setup().get();
        SVPlayerContainer container = activity.findViewById(R.id.container);
        BaseLiveAdapter adapter = (BaseLiveAdapter) ((RecyclerView) container.findViewById(R.id.sv_container)).getAdapter();
        LocalServer.waitFor(() -> container.getItemCount() == 2);

        // The replacement is stored before onPageSelected, because the test expects that call to
        // ask for the next page.
        local.put("65290_20", page(1, "v3"));
        container.onPageSelected();   // the pager settled near the end
        LocalServer.waitFor(() -> container.getItemCount() == 3);
        String[] ids = {"v1", "v2", "v3"};
        for (int i = 0; i < 3; i++) {
            VOOVShortVideoEntranceInfo item = adapter.getItem(i);
            assertEquals(ids[i], item.getId());
            // Only the third item, from the page with data_state 1, is marked as the end of the
            // data; the two items from the state-0 page are not.
            assertEquals(i == 2, item.getTimeStampParams().isDataEnd());
        }

        // A state-0 page is stored again, so that any further request would be answered and would
        // raise the count to 4.
        local.put("65290_20", page(0, "v4"));
        container.onPageSelected();   // at the end nothing more is asked for
        // Fifty rounds of idling plus 20 ms sleeps allow about a second for a request to land
        // before the count is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, container.getItemCount());
        local.stop();
    }
}
