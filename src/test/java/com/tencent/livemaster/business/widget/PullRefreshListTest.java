/*
 * Builds a pull list by hand inside a plain activity. The refresh layout holds a frame with the
 * recycler and the empty view, and the recycler shows a BaseRecyclerAdapter of strings through a
 * PullRefreshAdapter wrapper. The refresh listener copies nextPage into the adapter and tells the
 * layout whether more can load, while the load-more listener only counts calls. Each test sets the
 * connectivity and nextPage, triggers a refresh and runs layout() before it checks anything. The
 * tests cover paging with the footer, merging rows at the front, and the empty and no-network
 * states.
 */
package com.tencent.livemaster.business.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.log.LogConfigBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.baseuilist.viewholder.ViewHolderFactory;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list page built the way the app's pull lists are: a VOOVSwipeRefreshLayout around an
 * EmptyRecyclerView whose adapter is wrapped in a PullRefreshAdapter, with an EmptyResultView.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshListTest {

    /** A row showing its text, as the app's holders are built. */
    public static class TextHolder extends BaseViewHolder<String> {
        public TextHolder(Context context, ViewGroup parent) {
            // Inflates the action-sheet button layout, whose root must be a TextView because
            // bindTo casts itemView to one.
            super(context, parent, R.layout.view_action_sheet_button_layout);
        }

        @Override
        public void bindTo(String data, int position) {
            ((TextView) itemView).setText(data);
        }
    }

    private Activity activity;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyView;
    private BaseRecyclerAdapter<String> adapter;
    /**
     * The listeners bump these counters, so tests can assert how many times each fired.
     */
    private int refreshes;
    private int loads;
    /** What the next refresh or load returns. */
    private List<String> nextPage = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext and Logger are set up before any view is built, with logging disabled and its
        // directory under the cache folder.
        AppContext.init(app);
        Logger.setConfig(new LogConfigBuilder().setEnabled(false).setMinLevel(android.util.Log.INFO)
                .setDirectory(app.getCacheDir().getPath()).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshLayout = new VOOVSwipeRefreshLayout(activity);
        FrameLayout content = new FrameLayout(activity);
        recyclerView = new EmptyRecyclerView(activity);
        emptyView = new EmptyResultView(activity);
        // The empty view starts hidden; the tests expect it to become visible only when a refresh
        // leaves no rows.
        emptyView.setVisibility(View.GONE);
        content.addView(recyclerView);
        content.addView(emptyView);
        refreshLayout.addView(content);
        activity.setContentView(refreshLayout);

        adapter = new BaseRecyclerAdapter<>(new ViewHolderFactory(activity));
        // Items of type String are bound by TextHolder.
        adapter.registerViewType(String.class, TextHolder.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The wrapper adds a load-more footer after the real rows, so getItemCount is one more
        // than getRealItemCount.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        recyclerView.setEmptyView(emptyView);
        emptyView.setDescription("Nothing here yet");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
                // A copy keeps the adapter's list separate from nextPage.
                adapter.setItems(new ArrayList<>(nextPage));
                // An empty page reports that there is nothing more to load; a non-empty one lets a
                // scroll to the end ask for more.
                refreshLayout.completeLoadMore(!nextPage.isEmpty());
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    private static List<String> page(int from, int count) {
        List<String> items = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            items.add("Item " + i);
        }
        return items;
    }

    private void layout() {
        // Idling the main looper before and after measure and layout runs the work that refreshes
        // and adapter changes post, so views are bound when the asserts run.
        shadowOf(getMainLooper()).idle();
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
    }

    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network is a connected or disconnected Wi-Fi network, marked available, and
        // the no-network state is read from it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void refreshFillsTheListAndScrollingToItsEndLoadsTheNextPage() {
        setConnected(true);
        nextPage = page(0, 20);
        refreshLayout.triggerRefresh();
        layout();

        assertEquals(1, refreshes);
        assertFalse(refreshLayout.isRefreshing());
        assertEquals(View.GONE, emptyView.getVisibility());
        PullRefreshAdapter wrapper = (PullRefreshAdapter) recyclerView.getAdapter();
        // getRealItemCount counts only the wrapped adapter's rows.
        assertEquals(20, wrapper.getRealItemCount());
        // the load-more footer follows the 20 rows
        assertEquals(21, wrapper.getItemCount());
        assertEquals("Item 0", ((TextView) recyclerView.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals(0, loads);

        // Scrolling to the footer and then by one more pixel fires the load-more listener once.
        recyclerView.scrollToPosition(wrapper.getItemCount() - 1);
        layout();
        recyclerView.scrollBy(0, 1);
        layout();

        assertEquals(1, loads);
        assertTrue(refreshLayout.isLoadingMore());
        // a second scroll while the page loads asks for nothing more
        recyclerView.scrollBy(0, -1);
        layout();
        assertEquals(1, loads);

        // Appends items 20 to 24 and reports no more pages, so the count becomes 25 and further
        // scrolling loads nothing.
        adapter.appendItems(new ArrayList<>(page(20, 5)));
        refreshLayout.completeLoadMore(false);
        layout();
        assertFalse(refreshLayout.isLoadingMore());
        assertEquals(25, wrapper.getRealItemCount());
        recyclerView.scrollBy(0, 1);
        layout();
        // no more pages: the end of the list stays quiet
        assertEquals(1, loads);
    }

    @Test
    public void mergingAtTheFrontShowsTheNewRowsAboveTheOldOnes() {
        setConnected(true);
        nextPage = page(0, 3);
        refreshLayout.triggerRefresh();
        layout();

        // one new row and one already listed
        adapter.mergeAtFront(new ArrayList<>(Arrays.asList("New item", "Item 1")));
        layout();
        List<String> rows = new ArrayList<>();
        // Reads the texts of the first four laid-out rows in order.
        for (int i = 0; i < 4; i++) {
            rows.add(((TextView) recyclerView.getLayoutManager().findViewByPosition(i)).getText().toString());
        }
        // The new row comes first and "Item 1", which is already listed, is not added again, so
        // four rows remain.
        assertEquals(Arrays.asList("New item", "Item 0", "Item 1", "Item 2"), rows);
    }

    @Test
    public void anEmptyResultShowsTheEmptyViewAndNoNetworkShowsTheErrorView() {
        setConnected(true);
        nextPage = page(0, 0);
        refreshLayout.triggerRefresh();
        layout();
        // A refresh with no items shows the empty view with the description set in setUp.
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        TextView desc = (TextView) emptyView.findViewById(R.id.empty_view_tv_desc);
        assertEquals("Nothing here yet", desc.getText().toString());

        nextPage = page(0, 3);
        refreshLayout.triggerRefresh();
        layout();
        // Three items hide the empty view again.
        assertEquals(View.GONE, emptyView.getVisibility());

        setConnected(false);
        nextPage = page(0, 0);
        refreshLayout.triggerRefresh();
        layout();
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        // With no network, the same empty view shows the no-network string in place of the
        // description and hides its button.
        assertEquals(activity.getString(R.string.ID_COMMON_NO_NETWORK), desc.getText().toString());
        assertEquals(View.GONE, emptyView.findViewById(R.id.empty_view_btn).getVisibility());
    }
}
