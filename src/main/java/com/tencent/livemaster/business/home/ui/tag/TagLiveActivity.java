/*
 * Lists a tag's live rooms followed by its replays in a two-column grid with pull-to-refresh and
 * load-more, and offers a button to start a live stream under the tag. Refresh requests the first
 * live page. Each live page is appended as it arrives until the live list reports its end. Then a
 * first replay request rebuilds the adapter as all collected live items followed by replays, and
 * later load-more pages continue through replays. The live and replay paging states, the cursors
 * and the accumulated live items are fields shared between onLoadMore and the TagDataService
 * callbacks.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.live.anchor.LiveAnchorActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * Shows live items first, then replays. Load-more pages through the live list and switches to the
 * replay list once tagLiveParams.isDataEnd() returns true.
 */
public class TagLiveActivity extends BaseAppActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListener, TagDataService.TagLiveListCallback,
        TagDataService.TagReplayListCallback{

    /**
     * Raw tag name from the intent, used for analytics. tagTopic holds the "#"-prefixed form used
     * for requests and the title.
     */
    private String tagName;
    private int userId;
    private EmptyRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ImageView liveButton;
    private VideoListAdapter adapter;
    /**
     * Paging state from the latest live response. A null value means no live page has arrived yet,
     * and onLoadMore then requests nothing.
     */
    private BaseListTimeStampParams tagLiveParams;
    private BaseListTimeStampParams tagReplayParams;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private EmptyResultView emptyView;

    private int page = 1;
    private String tagTopic;

    /**
     * Every live item received since the last first-page response. It is kept so the replay
     * first-page callback can put the whole live list in front of the replays.
     */
    private ArrayList<PageKeyParams> liveItems = new ArrayList<>();

    /**
     * Cursor and index passed with the next request. onLoadMore copies them from the latest paging
     * params as each list's item id and item timestamp.
     */
    private String liveCursor;
    private String replayCursor;
    private int liveIndex;
    private int replayIndex;

    public static void jumpActivity(Context context){
        context.startActivity(new Intent(context, TagLiveActivity.class));
    }

    public static void jumpActivity(Context context, String tagName) {
        Intent intent = new Intent(context, TagLiveActivity.class);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
    }

    public static void jumpActivity(Context context, String tagName, String id) {
        Intent intent = new Intent(context, TagLiveActivity.class);
        intent.putExtra("tag_name", tagName);
        context.startActivity(intent);
    }
    /**
     * Also stores an "index" extra alongside the tag name.
     */
    public static void jumpActivity(Context context, String tagName, int i) {
        Intent intent = new Intent(context, TagLiveActivity.class);
        intent.putExtra("tag_name", tagName);
        intent.putExtra("index", i);
        context.startActivity(intent);
    }

    public void initIntentData(){
        if (getIntent() != null){
            tagName = getIntent().getStringExtra("tag_name");
            // The title and the requests use the tag with a "#" prefix, for example "music"
            // becomes "#music".
            tagTopic = "#" + getIntent().getStringExtra("tag_name");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_live);

        initIntentData();
        setupToolbar(tagTopic);

        liveButton = findViewById(R.id.tag_live_btn);
        liveButton.setTag(R.id.event_key_id, "");
        liveButton.setOnClickListener(this);
        // The uid is narrowed from long to int here.
        userId = (int) ServiceLocator.getLoginService().getUid();

        recyclerView = findViewById(R.id.pull_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        emptyView = findViewById(R.id.empty_view);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner starts at 48dp and comes to rest at 96dp, converted to pixels for
        // this device.
        swipeRefreshLayout.setProgressViewOffset(true, DeviceInfo.dpToPx(this, 48.0F), DeviceInfo.dpToPx(this, 96.0F));
        // The grid has two columns. Video entries take one column each, so two sit side by side,
        // and every other row type spans both.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the adapter is created, every position spans the full width.
                if (adapter == null) {
                    return layoutManager.getSpanCount();
                }
                if (adapter.getItem(position) instanceof VideoRecordEntranceModel ||
                        adapter.getItem(position) instanceof VideoRecordInfoItemV2) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        BizViewHolderFactory factory = new BizViewHolderFactory(this);
        adapter = new VideoListAdapter(factory);
        factory.attachAdapter(adapter);

        recyclerView.addItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding)));
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        // Load-more starts disabled. The success callbacks call completeLoadMore with whether more
        // data remains.
        swipeRefreshLayout.setLoadMoreEnable(false);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        }
        // Triggers the refresh spinner, which is expected to reach onRefresh and load the first
        // live page.
        refresh();
    }
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.triggerRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Offset 0 marks a first-page request, so the success callback replaces the live items
        // instead of appending. The cursor and index are whatever the last load-more stored.
        ServiceLocator.getTagDataService().requestTagLiveList(RequestTag.fromObject(this), tagTopic, 0, liveCursor, liveIndex, this);
    }

    @Override
    public void onLoadMore() {
        // Live pages are requested until the live list ends, then replay pages until that list
        // ends. When both have ended, nothing is requested.
        if (tagLiveParams != null) {
            if (!tagLiveParams.isDataEnd()){
                liveCursor = tagLiveParams.getItemId();
                liveIndex = tagLiveParams.getItemTs();
                ServiceLocator.getTagDataService().requestTagLiveList(RequestTag.fromObject(this), tagTopic, 1, liveCursor, liveIndex, this);
            } else {
                // tagReplayParams is set only once a replay response has arrived, which the live
                // callback triggers when the live list ends.
                if (tagReplayParams != null) {
                    if(!tagReplayParams.isDataEnd()) {
                        replayCursor = tagReplayParams.getItemId();
                        replayIndex = tagReplayParams.getItemTs();
                        ServiceLocator.getTagDataService().requestTagReplayList(RequestTag.fromObject(this), tagTopic, 1, replayCursor, replayIndex, this);
                    }
                } else {
                    Logger.debug("TagLiveActivity", "mtagReplayListPageParams is null, check your code");
                }
            }
        } else {
            Logger.debug("TagLiveActivity", "mtagLiveParams is null, check your code");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_live_btn:
                new AnalyticsEventBuilder().setEventKey("TAGDETAILPAGE-STARLIVE")
                        .putAttribute("tag", tagName)
                        .push();
                LiveAnchorActivity.jumpActivityByTag(this, tagTopic);
                break;
        }
    }

    /**
     * Offset 0 replaces the collected live items and anything else appends to them. When this page
     * ends the live list, the page is not shown directly but reaches the adapter through liveItems
     * in the replay first-page callback. Example: page one has 3 items, not the end, and the grid
     * shows 3. Page two has 2 items and is the end, so liveItems holds 5 and a replay request goes
     * out. Replay returns 4 items at offset 0, and the grid becomes 5 live plus 4 replay, 9 rows.
     */
    @Override
    public void onRequestTagLiveListSuccess(ArrayList<PageKeyParams> items, int offset, BaseListTimeStampParams tagLiveParams) {
        this.tagLiveParams = tagLiveParams;
        if (offset == 0) {
            liveItems.clear();
            liveItems.addAll(items);
        } else {
            liveItems.addAll(items);
        }

        if (this.tagLiveParams != null) {
            // 直播列表已加载完，接着请求回放列表
            if (this.tagLiveParams.isDataEnd()) {
                // The replay request is always sent as a first page (offset 0), so its callback
                // rebuilds the adapter from liveItems.
                ServiceLocator.getTagDataService().requestTagReplayList(RequestTag.fromObject(this), tagTopic, 0, replayCursor, replayIndex, this);
            } else {
                // Only this page goes to the adapter; existing rows are cleared on a first page.
                if (offset == 0) {
                    adapter.viewModels.clear();
                }
                adapter.mergeAtEnd(items);
                // Here the live list has not ended, so load-more stays enabled for the next live
                // page.
                swipeRefreshLayout.completeLoadMore(!this.tagLiveParams.isDataEnd());
            }
        }
    }

    @Override
    public void onRequestTagLiveListFailure(String errorMsg) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagLiveListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagReplayListSuccess(ArrayList<PageKeyParams> items, int offset, BaseListTimeStampParams tagReplayParams, int count) {
        this.tagReplayParams = tagReplayParams;
        if (offset == 0) {
            adapter.viewModels.clear();
            if (liveItems.size() > 0) {
                adapter.mergeAtFront(liveItems);
            }
        }
        adapter.mergeAtEnd(items);
        swipeRefreshLayout.completeLoadMore(!tagReplayParams.isDataEnd());
    }

    @Override
    public void onRequestTagReplayListFailure(String errorMsg) {
        // Replay failures show the load-more message, and replay timeouts show the generic timeout
        // message.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_LOADMORE_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestTagReplayListTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.completeLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request issued with this activity's RequestTag, so no list callback runs
        // for a destroyed screen.
        ServiceLocator.getTagDataService().cancelByTag(RequestTag.fromObject(this));
    }
}
