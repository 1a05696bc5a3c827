/*
 * Shows a list of music with two tabs and pull-to-refresh and load-more, and plays tracks through
 * a MusicPlayer shared with the list adapter. Loading always starts with loadCategory(). Its
 * onSuccess rebuilds headerItems from the returned holder plus a tab view model, then loads the
 * first page of the current tab. Tab 0 is fetched with getMusicInfoListByCategory and tab 1 with
 * getMyFavoriteMusic. Each result arrives with a request type: 0 replaces the adapter content
 * behind the headers, any other value appends. The returned BaseListTimeStampParams becomes the
 * cursor for the next onLoadMore.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.model.ItemSelectionListener;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryTabViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEmptyCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicLocalPortalViewModel;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * Every data request passes this fragment as its callback, so category, favorite and list results
 * all come back to the methods below.
 */
@Deprecated
public class MusicCategoryNormalFragment extends BaseAppFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener,
                                                                            MusicDataSource.MusicCategoryCallback, MusicDataSource.MusicFavoriteCallback,
                                                                            MusicDataSource.MusicInfoListCallback, ItemSelectionListener {

    private EmptyRecyclerView searchResultList;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private MusicPlayer musicLogic;
    private View rootView;
    private EditText searchEditText;
    private ImageView searchClearBtn;
    private ImageView searchBackBtn;
    private TextView cancelBgMusic;
    /**
     * Default used only when no arguments are given. If a Bundle is present without this key,
     * getLong returns 0.
     */
    private long minRecordTime = 5000;

    private EmptyResultView emptyView;

    private MusicListAdapter adapter;

    /**
     * Paging cursor from the most recent list or favorite response. loadPage sends its item id and
     * timestamp to ask for the following page.
     */
    private BaseListTimeStampParams timeStampParams;

    /**
     * Rows placed at the top of the list on every first-page load: the category holder, then the
     * tab row.
     */
    private ArrayList<PageKeyHolder> headerItems = new ArrayList<>();

    /**
     * Passed to the adapter and copied into the DraftMusicSelection event when background music is
     * cancelled.
     */
    private int sourceType = 0;
    /**
     * Selects the loader: 0 for the hot list, 1 for favorites. Any other value loads nothing.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_category_list, container, false);

        // Order matters here. The player must exist and the arguments must be read before
        // initResultList, because the adapter constructor takes sourceType and minRecordTime and
        // the player is attached as its playback listener. initSearchViews must also come first,
        // because initResultList sets the hint on searchEditText.
        musicLogic = new MusicPlayer(getActivity());
        readArguments();
        initCancelButton(rootView);
        initSearchViews(rootView);
        initResultList();
        return rootView;
    }

    private void initCancelButton(View root) {
        cancelBgMusic = root.findViewById(R.id.cancel_bg_music);
        cancelBgMusic.setOnClickListener(this);
        // The cancel button is shown only when the host activity already holds music info. Under
        // any other host activity, the layout's own visibility is left as it is.
        if(getActivity() instanceof MusicCategoryListActivity) {
            if(((MusicCategoryListActivity) getActivity()).getmShortVideoMusicInfo() != null) {
                cancelBgMusic.setVisibility(View.VISIBLE);
            } else {
                cancelBgMusic.setVisibility(View.GONE);
            }
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            sourceType = getArguments().getInt("sourceType");
            minRecordTime = getArguments().getLong("minRecordTime");
        }
    }

    private void initSearchViews(View root) {
        searchEditText = root.findViewById(R.id.search_edittext);
        searchClearBtn = root.findViewById(R.id.search_clear_btn);
        searchBackBtn = root.findViewById(R.id.search_back_btn);

        // With focus off, a tap does not open the keyboard. It fires onClick, which asks the
        // activity to switch fragments.
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(this);
        searchClearBtn.setOnClickListener(this);
        searchBackBtn.setOnClickListener(this);
    }

    private void initResultList() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        searchResultList = rootView.findViewById(R.id.search_result_list);
        emptyView = rootView.findViewById(R.id.search_empty_view);

        searchEditText.setHint(R.string.ID_MUSIC_CATEGORY_SEARCH_HINT);

        // The empty view is optional in the layout. Without it, the list has no empty state.
        if (emptyView != null) {
            searchResultList.setEmptyView(emptyView);
            emptyView.setNeedCareNetwork(true);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);

        searchResultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new MusicListAdapter(getActivity(), sourceType, minRecordTime);
        adapter.setPlaybackListener(musicLogic);

        // The list gets a wrapper adapter, while the adapter field keeps the inner one, so all
        // item changes go through the inner adapter.
        searchResultList.setAdapter(new PullRefreshAdapter(adapter));

        searchResultList.addItemDecoration(new DividerBuilder(getActivity())
                .setDividerHeight(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .setMarginLeft(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());

        // Starts the chain: category, then headers, then the first page of the current tab.
        loadCategory();
    }

    @Override
    public void onLoadMore() {
        loadPage(currentTab);
    }

    /**
     * Request type 1 marks a follow-up page. For example, if the last response carried item id X
     * and timestamp T, load-more on tab 0 sends ("0", 1, X, T).
     */
    private void loadPage(int pageIndex) {
        switch (pageIndex) {
            case 0:
                ServiceLocator.getMusicCategoryService()
                        .getMusicInfoListByCategory(RequestTag.fromObject(this),
                                "0",
                                1,
                                timeStampParams.getItemId(),
                                timeStampParams.getItemTs(),
                                this, "MUSICHOTPAGE");

                break;
            case 1:
                ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), (MusicDataSource.MusicFavoriteCallback) this, "MUSICCOLLECTPAGE");
                break;
        }
    }

    private void loadCategory() {
        // Request type 0 with an empty id and a zero timestamp asks for the category from the
        // start.
        ServiceLocator.getMusicCategoryService().getMusicCategoryList(RequestTag.fromObject(this), 0, "", 0, (MusicDataSource.MusicCategoryCallback) this, "MUSICCATEGORYPAGE");
    }


    @Override
    public void onSuccess(PageKeyHolder holder) {
        // Clearing first keeps a refresh from stacking a second set of headers.
        headerItems.clear();
        headerItems.add(holder);

        MusicCategoryTabViewModel tabViewModel = new MusicCategoryTabViewModel();
        headerItems.add(tabViewModel);

        // The tab is read when the posted task runs, so a tab switch made in between is respected.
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
                }
            }
        });
    }

    @Override
    public void onFailure(int requestType) {
        // Failure path: redraw the list as it is, show an error toast, and end the load-more
        // spinner.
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

    private void loadHotPage() {
        // Stops any preview before the list is replaced.
        resetSearch();
        // Type 0 with an empty cursor fetches the first page, which onListSuccess treats as a full
        // replacement.
        ServiceLocator.getMusicCategoryService().getMusicInfoListByCategory(RequestTag.fromObject(this), "0", 0, "", 0, this, "MUSICHOTPAGE");
    }

    @Override
    public void onListSuccess(ArrayList<PageKeyHolder> items, int requestType, BaseListTimeStampParams params) {
        // Saved before the branch, so the next onLoadMore continues after this response.
        timeStampParams = params;

        // First page: clear, add headers, then items. Load-more stays on only while the server
        // reports more data.
        if (requestType == 0) {
            adapter.clearItems();
            adapter.items.addAll(headerItems);
            adapter.appendItems(items);

            swipeRefreshLayout.setLoadMoreEnable(!params.isDataEnd());

        } else {
            adapter.appendItems(items);
        }

        // When the data has ended, a local-portal row is added after the last item.
        // completeLoadMore gets true only while more pages remain. For example, isDataEnd false
        // means no portal row and completeLoadMore(true).
        if (!!params.isDataEnd()) {
            MusicLocalPortalViewModel portalViewModel = new MusicLocalPortalViewModel();
            adapter.addItem(portalViewModel);
        }
        swipeRefreshLayout.completeLoadMore(!params.isDataEnd());
    }

    @Override
    public void onListFailure(int requestType) {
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

    private void loadCollectPage() {
        resetSearch();
        ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 0, "", 0, (MusicDataSource.MusicFavoriteCallback) this, "MUSICCOLLECTPAGE");
    }

    @Override
    public void onFavoriteSuccess(ArrayList<PageKeyHolder> items, int requestType, BaseListTimeStampParams params) {
        timeStampParams = params;

        // Favorites differ from the hot list on an empty first page: the headers are followed by
        // an empty-category placeholder and load-more is switched off.
        if (requestType == 0) {
            adapter.clearItems();
            if (items.size() > 0) {
                adapter.items.addAll(headerItems);
                adapter.appendItems(items);
                swipeRefreshLayout.setLoadMoreEnable(!params.isDataEnd());
            } else {
                swipeRefreshLayout.setLoadMoreEnable(false);
                adapter.items.addAll(headerItems);
                MusicEmptyCategoryViewModel emptyCategoryViewModel = new MusicEmptyCategoryViewModel();
                adapter.addItem(emptyCategoryViewModel);
            }
        } else {
            adapter.appendItems(items);
        }

        // In the favorites list, the trailing portal row is added in its disabled state.
        if (!!params.isDataEnd()) {
            MusicLocalPortalViewModel portalViewModel = new MusicLocalPortalViewModel();
            portalViewModel.setEnabled(false);
            adapter.addItem(portalViewModel);
        }
        swipeRefreshLayout.completeLoadMore(!params.isDataEnd());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onTabUnselected() {

    }

    @Override
    public void onItemSelected(int position) {
        // Setting currentTab first means a later category success posts a load for this tab.
        currentTab = position;
        resetSearch();
        adapter.notifyDataSetChanged();
        switch (position) {
            case 0:
                AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.MusicCategoryNormalFragmentHot));
                loadHotPage();
                break;
            case 1:
                AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.MusicCategoryNormalFragmentCol));
                loadCollectPage();
                break;
        }

    }

    private void resetSearch() {
        // Clears the adapter's current music path, then releases the player, so no row stays
        // marked as playing.
        adapter.setMusicPath("", 0);
        stopMusic();
    }

    private void stopMusic() {
        musicLogic.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_bg_music:{
                stopMusic();
                if(adapter != null) {
                    // The cast picks the DraftMusicInfo overload, clearing the adapter's draft
                    // music.
                    adapter.addDraftMusic((DraftMusicInfo)null);
                }
                // The event carries only the source type. No music is set on it here.
                DraftMusicSelection selction = new DraftMusicSelection();
                selction.sourceType = sourceType;
                EventBus.getDefault().post(selction);
                break;
            }
            case R.id.search_back_btn: {
                getActivity().onBackPressed();
                break;
            }
            // Handled here because the field is not focusable; showFragment(1) is left to the host
            // activity.
            case R.id.search_edittext: {
                // go to search fragment
                if (getActivity() instanceof FragmentSwitcher) {
                    ((FragmentSwitcher) getActivity()).showFragment(1);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the adapter's pending work before the base class tears the fragment down.
        if (adapter != null) {
            adapter.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops playback and turns off auto-play while the fragment is hidden. onResume turns
        // auto-play back on.
        resetSearch();
        adapter.notifyDataSetChanged();
        adapter.disableAutoPlay();
        super.onPause();
    }

    @Override
    public void onResume() {
        adapter.enableAutoPlay();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the category rather than the page directly, so headers are rebuilt
        // before the current tab's first page is fetched again.
        loadCategory();
    }
}
