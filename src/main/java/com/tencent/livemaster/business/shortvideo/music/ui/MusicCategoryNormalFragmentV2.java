/*
 * Shows the music picker's category page: header rows built from the category list and a tab row,
 * followed by one of three feeds (hot music, favorite music or local video files) picked by
 * currentTab. Loading starts in loadCategory. Its success rebuilds headerItems and then fetches
 * the first page of the current tab. Each feed's callback rebuilds the adapter with the header
 * rows on a first page, or appends on later pages, using timeStampParams or pageIndex to page. Tab
 * changes arrive through onItemSelected, pull-to-refresh through onRefresh and paging through
 * onLoadMore, while a MusicSelectedPlugin panel shows the item named by each MusicSelectedEvent.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.model.ItemSelectionListener;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryTabViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEmptyCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicLocalPortalViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicSelectedPlugin;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 音乐分类列表页面
 */

public class MusicCategoryNormalFragmentV2 extends BaseAppFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener,
        MusicDataSource.LocalVideoListCallback,
        MusicDataSource.MusicCategoryCallback,
        MusicDataSource.MusicFavoriteCallback,
        MusicDataSource.MusicInfoListCallback,
        ItemSelectionListener {
    /**
     * Bundle keys written by newInstance and read back by readArguments.
     */
    private static final String KEY_SOURCE_TYPE = "sourceType";
    private static final String KEY_MIN_RECORD_TIME = "minRecordTime";
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private EditText searchEditText;
    private ImageView searchClearBtn;
    private ImageView searchBackBtn;
    private EmptyRecyclerView searchResultList;
    private EmptyResultView emptyView;
    private MusicCategoryAdapter adapter;
    private MusicSelectedPlugin selectedPlugin;

    private View rootView;

    /**
     * Kept only when the fragment has no arguments. readArguments overwrites it, and
     * Bundle.getLong yields 0 if arguments exist without this key. The value is handed to
     * MusicCategoryAdapter.
     */
    private long minRecordTime = 5000;
    /**
     * Paging cursor from the latest hot or favorite response. loadPage sends its item id and
     * timestamp, so a first-page response must have set it before onLoadMore runs on tabs 0 and 1.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * Rows placed at the top of every rebuilt first page: the holder from the category request,
     * then the tab row.
     */
    private ArrayList<PageKeyHolder> headerItems = new ArrayList<>();
    private int sourceType = 0;
    /**
     * 0 is hot, 1 is favorites and 2 is local files. The list callbacks also compare against it to
     * drop responses for a tab no longer shown.
     */
    private int currentTab = 0;
    /**
     * Zero-based page of local files. loadSearchPage resets it to 0, and each further local
     * request increments it before sending.
     */
    private int pageIndex = 0;
    /**
     * True only while a local-file request is outstanding. onLocalVideosLoaded ignores results
     * while it is false, so switching to the hot or favorite tab discards late local results.
     */
    private boolean searching = false;

    /**
     * Arguments go in a Bundle so the platform can restore them when it recreates the fragment.
     */
    public static MusicCategoryNormalFragmentV2 newInstance(int sourceType, long minRecordTime) {
        MusicCategoryNormalFragmentV2 fragment = new MusicCategoryNormalFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SOURCE_TYPE, sourceType);
        bundle.putLong(KEY_MIN_RECORD_TIME, minRecordTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_category_list_v2, container, false);
        // Order matters: arguments must be read before initViews builds the adapter from
        // sourceType and minRecordTime, the search views must exist before initViews sets the
        // hint, and applyDraftMusic needs the panel created in initViews.
        readArguments();
        bindSearchViews(rootView);
        initViews();
        applyDraftMusic();
        return rootView;
    }

    /**
     * Hands a pending draft music from the host activity to the selection panel, then clears it on
     * the activity so a later view creation does not apply it again. Any other host activity
     * leaves the panel untouched.
     */
    private void applyDraftMusic() {
        if (getActivity() instanceof MusicCategoryListActivity && ((MusicCategoryListActivity) getActivity()).getmShortVideoMusicInfo() != null) {
            DraftMusicInfo shortVideoMusicInfo = ((MusicCategoryListActivity) getActivity()).getmShortVideoMusicInfo();
            if (shortVideoMusicInfo != null) {
                getSelectedPlugin().setMusicInfo(shortVideoMusicInfo);
                ((MusicCategoryListActivity) getActivity()).setmShortVideoMusicInfo(null);
            }
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            sourceType = getArguments().getInt(KEY_SOURCE_TYPE);
            minRecordTime = getArguments().getLong(KEY_MIN_RECORD_TIME);
        }
    }

    private void bindSearchViews(View view) {
        searchEditText = view.findViewById(R.id.search_edittext);
        searchClearBtn = view.findViewById(R.id.search_clear_btn);
        searchBackBtn = view.findViewById(R.id.search_back_btn);

        // Not focusable, so a tap never opens the keyboard here; onClick treats the field as a
        // button that switches to the search page.
        searchEditText.setFocusable(false);

        searchEditText.setOnClickListener(this);
        searchClearBtn.setOnClickListener(this);
        searchBackBtn.setOnClickListener(this);
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        searchResultList = rootView.findViewById(R.id.search_result_list);
        emptyView = rootView.findViewById(R.id.search_empty_view);
        searchEditText.setHint(R.string.ID_MUSIC_CATEGORY_SEARCH_HINT);
        if (emptyView != null) {
            searchResultList.setEmptyView(emptyView);
            emptyView.setNeedCareNetwork(true);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        // Three columns; the span lookup below decides how many of them each row takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // local files take one column, all other rows span the full width
                return adapter != null && position >= 0 && adapter.getItem(position) instanceof FileInfo ? 1 : 3;
            }
        });
        searchResultList.setLayoutManager(gridLayoutManager);
        // The raw adapter holds the items that the callbacks rebuild, and the list shows it
        // through a PullRefreshAdapter wrapper.
        adapter = new MusicCategoryAdapter(getActivity(), sourceType, minRecordTime);
        searchResultList.setAdapter(new PullRefreshAdapter(adapter));
        searchResultList.addItemDecoration(new DividerBuilder(getActivity()).setHeight(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_list_divider)).setMargin(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a)).setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).build());
        // Starts the first load; its success callback then loads the current tab's first page.
        loadCategory();
        initSelectedPlugin();
    }

    private void initSelectedPlugin() {
        // The panel starts hidden and appears only when a matching MusicSelectedEvent arrives.
        selectedPlugin = rootView.findViewById(R.id.music_selected_layout);
        selectedPlugin.register();
        selectedPlugin.setVisibility(View.GONE);
        selectedPlugin.setmSourceType(sourceType);
        searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Starting a drag collapses the panel; the other scroll states leave it as it
                    // is.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (selectedPlugin != null) {
                            selectedPlugin.collapse();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(MusicSelectedEvent.class, musicSelectedListener);
    }

    protected EventListener<MusicSelectedEvent> musicSelectedListener = new EventListener<MusicSelectedEvent>() {

        @Override
        public void onEvent(MusicSelectedEvent event) {
            // Events from any source other than NORMAL are ignored, so only selections from this
            // list show the panel.
            if (selectedPlugin != null && event.from == MusicSelectedEvent.From.NORMAL) {
                selectedPlugin.setVisibility(View.VISIBLE);
                selectedPlugin.setMusicItem(event.item);
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Continues the feed of whichever tab is currently shown.
        loadPage(currentTab);
    }

    /**
     * Requests the next page of a tab. Tabs 0 and 1 pass 1 in the argument where the first-page
     * loaders pass 0, along with the cursor from timeStampParams. Tab 2 advances pageIndex and
     * asks for that local page. Any other value sends nothing.
     */
    private void loadPage(int currentTab) {
        switch (currentTab) {
            case 0:
                searching = false;
                ServiceLocator.getMusicCategoryService().getMusicInfoListByCategory(RequestTag.fromObject(this), "0", 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this, "MUSICHOTPAGE");
                break;
            case 1:
                searching = false;
                ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), (MusicDataSource.MusicFavoriteCallback) this, "MUSICCOLLECTPAGE");
                break;
            case 2:
                searching = true;
                pageIndex++;
                ServiceLocator.getMusicCategoryService().requestLocalVideoList(getContext(), 300, 5, pageIndex, this);
                break;
        }
    }

    private void loadCategory() {
        ServiceLocator.getMusicCategoryService().getMusicCategoryList(RequestTag.fromObject(this), 0, "", 0, (MusicDataSource.MusicCategoryCallback) this, "MUSICCATEGORYPAGE");
    }

    @Override
    public void onSuccess(PageKeyHolder pageKeyHolder) {
        // The header is rebuilt from scratch, so repeated refreshes do not stack duplicate rows.
        headerItems.clear();
        headerItems.add(pageKeyHolder);
        headerItems.add(new MusicCategoryTabViewModel());
        // currentTab is read when the posted task runs, so a tab switched in the meantime is the
        // one that gets loaded.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (currentTab) {
                    case 0:
                        loadHotPage();
                        break;
                    case 1:
                        loadCollectPage();
                        break;
                    case 2:
                        loadSearchPage();
                        break;
                }
            }
        });
    }

    @Override
    public void onFailure(int errCode) {
        // Redraws what the adapter already holds, shows a refresh-failed toast and ends load more
        // without offering another page. The timeout and list-failure handlers below do the same.
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
    }

    @Override
    public void onTimeout() {
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
    }

    @Override
    public void onListSuccess(ArrayList<PageKeyHolder> data, int tabId, BaseListTimeStampParams timeStampParams) {
        // A late response that arrives after a switch to another tab is dropped, so it cannot
        // overwrite that tab's items.
        if (currentTab != 0) {
            return;
        }
        this.timeStampParams = timeStampParams;
        // tabId 0 takes the rebuild path: header rows plus data, with load more enabled only while
        // data remains. Any other value appends to the current list.
        if (tabId == 0) {
            adapter.clearItems();
            adapter.items.addAll(headerItems);
            adapter.appendItems(data);
            swipeRefreshLayout.setLoadMoreEnable(!timeStampParams.isDataEnd());
        } else {
            adapter.appendItems(data);
        }
        // Once no more data remains, a local-files portal row is added after the last item.
        if (!!timeStampParams.isDataEnd()) {
            adapter.addItem(new MusicLocalPortalViewModel());
        }
        // Tells the refresh layout whether another page can still be loaded.
        swipeRefreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
    }

    @Override
    public void onLocalVideosLoaded(List<FileInfo> files, boolean hasMore, int page) {
        if (searching) {
            searching = false;
            // Page 0 rebuilds the list from the header rows; later pages append to it.
            if (page == 0) {
                adapter.clearItems();
                adapter.items.addAll(headerItems);
            }
            adapter.appendItems(files);
            // keep loading until the list is filled or nothing is left
            if (adapter.items.size() < 20 && hasMore) {
                // The flag is set again before the request so its result is accepted. Worked case:
                // 2 header rows plus 7 files gives 9 items, below 20, so with hasMore true the
                // next page is requested straight away.
                searching = true;
                pageIndex++;
                ServiceLocator.getMusicCategoryService().requestLocalVideoList(getContext(), 300, 5, pageIndex, this);
            } else {
                // Reached once the list holds 20 or more items or no pages remain.
                swipeRefreshLayout.completeLoadMore(hasMore);
            }

        }
    }

    @Override
    public void onListFailure(int errCode) {
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
    }

    @Override
    public void onListTimeout() {
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.completeLoadMore(false);
    }

    /**
     * Fetches the first hot page with an empty cursor; onListSuccess rebuilds the list from it.
     */
    private void loadHotPage() {
        searching = false;
        ServiceLocator.getMusicCategoryService().getMusicInfoListByCategory(RequestTag.fromObject(this), "0", 0, "", 0, this, "MUSICHOTPAGE");
    }

    /**
     * Fetches the first favorites page with an empty cursor; onFavoriteSuccess rebuilds the list
     * from it.
     */
    private void loadCollectPage() {
        searching = false;
        ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 0, "", 0, (MusicDataSource.MusicFavoriteCallback) this, "MUSICCOLLECTPAGE");
    }

    /**
     * Restarts local listing from page 0; onLocalVideosLoaded may chain further pages until the
     * list fills.
     */
    private void loadSearchPage() {
        pageIndex = 0;
        searching = true;
        ServiceLocator.getMusicCategoryService().requestLocalVideoList(getContext(), 300, 5, pageIndex, this);
    }

    @Override
    public void onFavoriteSuccess(ArrayList<PageKeyHolder> categories, int tabId, BaseListTimeStampParams timeStampParams) {
        // Same stale-response guard as the hot feed, for tab 1.
        if (currentTab != 1) {
            return;
        }
        this.timeStampParams = timeStampParams;
        if (tabId == 0) {
            adapter.clearItems();
            // An empty first page shows the header rows and an empty-state row, with load more
            // switched off.
            if (categories.size() > 0) {
                adapter.items.addAll(headerItems);
                adapter.appendItems(categories);
                swipeRefreshLayout.setLoadMoreEnable(!timeStampParams.isDataEnd());
            } else {
                swipeRefreshLayout.setLoadMoreEnable(false);
                adapter.items.addAll(headerItems);
                adapter.addItem(new MusicEmptyCategoryViewModel());
            }

        } else {
            adapter.appendItems(categories);
        }
        // Counted over the adapter's items, header rows included. With 2 header rows, 3 favorites
        // gives 5 and no portal row, while 4 favorites gives 6 and adds a portal row drawn without
        // a divider.
        if (!!timeStampParams.isDataEnd() && adapter.getItemCount() > 5) {
            MusicLocalPortalViewModel localPortalViewModel = new MusicLocalPortalViewModel();
            localPortalViewModel.setShowDivider(false);
            adapter.addItem(localPortalViewModel);
        }
        swipeRefreshLayout.completeLoadMore(!timeStampParams.isDataEnd());
    }

    @Override
    public void onLoadingProgress(int progress) {

    }

    @Override
    public void onLoadingCancelled() {

    }

    /**
     * Called with the chosen tab index. It stops and hides the panel and clears the adapter
     * selection before loading the new tab's first page.
     */
    @Override
    public void onItemSelected(int index) {
        currentTab = index;
        if (selectedPlugin != null) {
            selectedPlugin.pause();
            selectedPlugin.setVisibility(View.GONE);
            adapter.setSelection(-1);
        }
        switch (index) {
            case 0:
                AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.MusicCategoryNormalFragmentHot));
                loadHotPage();
                break;
            case 1:
                AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.MusicCategoryNormalFragmentCol));
                loadCollectPage();
                break;
            case 2:
                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_CUT_LOCAL_TAB_CLICK).report();
                // Only the local tab turns on the spinner here; its first page can take several
                // chained requests.
                swipeRefreshLayout.setRefreshing(true);
                loadSearchPage();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pauses and collapses the panel, then asks a FragmentSwitcher host to show fragment
            // 1. Other hosts get no switch.
            case R.id.search_edittext:
                EventReporter.create("click_event").setEventKey(EventNames.VIDEO_MUSIC_SEARCH).report();
                getSelectedPlugin().pause();
                getSelectedPlugin().collapse();
                //切换到搜索页面
                if (getActivity() instanceof FragmentSwitcher) {
                    ((FragmentSwitcher) getActivity()).showFragment(1);
                }
                break;
            // Pauses playback before leaving through the activity's back handling.
            case R.id.search_back_btn:
                EventReporter.create("click_event").setEventKey(EventNames.VIDEO_MUSIC_BACK).report();
                getSelectedPlugin().pause();
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in initSelectedPlugin and releases the panel before the base
        // teardown.
        EventBus.getInstance().unregister(MusicSelectedEvent.class, musicSelectedListener);
        if (selectedPlugin != null) {
            selectedPlugin.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the page stops playback, hides the panel and clears the adapter selection with
        // -1.
        if (selectedPlugin != null) {
            selectedPlugin.pause();
            selectedPlugin.setVisibility(View.GONE);
            adapter.setSelection(-1);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the category list, whose success then reloads the current tab's
        // first page.
        loadCategory();
    }

    /**
     * Null until initViews has run in onCreateView.
     */
    public MusicSelectedPlugin getSelectedPlugin() {
        return selectedPlugin;
    }
}
