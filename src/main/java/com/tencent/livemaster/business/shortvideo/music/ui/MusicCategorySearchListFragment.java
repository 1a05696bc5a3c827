/*
 * Runs a music keyword search as the user types and shows the results in a paged list whose rows
 * can play music; when the box is empty it shows the stored search history instead. Each text
 * change updates keyword and calls performSearch, which sends a SearchRequest through
 * SearchController. Results arrive in onSearchInfoSuccess: index 0 replaces the rows, any other
 * index appends them. Scrolling to the end calls onLoadMore, which requests the next page with the
 * token and offset from lastSearchResponse. History events from the EventBus either search a
 * chosen keyword or wipe the stored history, and all of these paths share the keyword,
 * appliedKeyword, loading and lastSearchResponse fields.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.SearchController;
import com.tencent.livemaster.business.search.adapter.SearchRequest;
import com.tencent.livemaster.business.search.adapter.SearchService;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchEmptyItem;
import com.tencent.livemaster.business.search.model.SearchFooterItem;
import com.tencent.livemaster.business.search.model.SearchHistoryEvent;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMoreItem;
import com.tencent.livemaster.business.search.ui.SearchHistoryManager;
import com.tencent.livemaster.business.search.utils.LoadMoreController;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.widget.LoadMoreViewFactory;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class MusicCategorySearchListFragment extends BaseAppFragment implements View.OnClickListener, LoadMoreListener, SearchService.SearchInfoListener {
    /**
     * Mirrors the live text of the search box; it is set on every text change and by history
     * events, even before any search is sent.
     */
    private String keyword = "";

    /**
     * Keyword of the last search actually sent; reset to empty when the box is cleared. Paging,
     * analytics and history saving use it instead of the live text.
     */
    private String appliedKeyword = "";

    // 7 = music search
    private int searchType = 7;
    /**
     * Holds either search results or history rows; the RecyclerView sees it wrapped in a
     * PullRefreshAdapter.
     */
    private SearchMusicAdapter resultAdapter;

    private EmptyRecyclerView resultRecyclerView;

    private RelativeLayout loadingView;

    /**
     * True between showLoading and hideLoading; while set, onLoadMore requests no further page.
     */
    private boolean loading;

    /**
     * Drives the load-more footer; every response or failure ends with onLoadComplete so the
     * footer knows whether more pages exist.
     */
    private LoadMoreController searchTracker = new LoadMoreController();

    private EmptyResultView emptyResultView;
    private EditText searchEditText;

    private TextView cancelButton;

    private ImageView clearButton;
    private ImageView backButton;

    private View rootView;

    /**
     * Most recent successful response, null until the first success; its page token and offset
     * seed both performSearch and onLoadMore.
     */
    private BaseSearchRspParam lastSearchResponse;

    private SearchController searchPresenter;
    private String lastSearchId; // 上次搜索ID

    /**
     * Read from the "sourceType" argument and handed to the adapter at construction.
     */
    private int sourceType = 0; // 搜索来源

    /**
     * Kept at 5000 only when there is no arguments bundle; Bundle.getLong returns 0 for an absent
     * key, so a bundle without "minRecordTime" yields 0.
     */
    private long minRecordTime = 5000L;

    /**
     * Set as the adapter's playback listener and released on every pause.
     */
    private MusicPlayer musicLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_music_category_search_list, container, false);
        // Arguments must be read before initResultList, because the adapter is built with
        // sourceType and minRecordTime.
        readArguments();
        initResultList(rootView);
        // Needs resultRecyclerView, so it must follow initResultList.
        initPagination(rootView);
        initLoadingView(rootView);
        // Runs after the adapter exists, because updateClearButton can call refreshHistory, which
        // fills the adapter.
        bindSearchViews(rootView);
        startSearch();
        refreshHistory();
        // The 500 delay lets the view attach before the keyboard is toggled; the getActivity check
        // skips the work if the fragment was detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    searchEditText.requestFocus();
                }
            }
        }, 500);
        return rootView;
    }

    private void readArguments() {
        if (getArguments() != null) {
            minRecordTime = getArguments().getLong("minRecordTime");
            sourceType = getArguments().getInt("sourceType");
        }
    }

    private void startSearch() {
        // Acts only when appliedKeyword is non-empty; then it requests page index 0 with an empty
        // token and offset 0, using the live keyword.
        if (!StringUtil.isEmpty(appliedKeyword)) {
            showLoading();
            switch (searchType) {
                case 7:
                    ServiceLocator.getMusicSearchService().searchMusic(RequestTag.fromObject(this), this.keyword, 0, "", 0, this);
                    break;
                default:
                    break;

            }
        }
    }

    private void bindSearchViews(View v) {
        searchPresenter = new SearchController();
        searchEditText = v.findViewById(R.id.search_edittext);
        searchEditText.setHint(R.string.ID_MUSIC_CATEGORY_SEARCH_HINT);
        searchEditText.requestFocus();
        clearButton = v.findViewById(R.id.search_clear_btn);
        backButton = v.findViewById(R.id.search_back_btn);
        cancelButton = v.findViewById(R.id.search_cancel);

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        searchEditText.setOnKeyListener(onKeyListener);
        // setText runs before the TextWatcher is added, so filling the initial text does not
        // trigger a search.
        searchEditText.setText(appliedKeyword);
        searchEditText.setSelection(appliedKeyword.length());
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke searches immediately; an empty box takes performSearch's else
                // branch, which stops the controller and shows history.
                keyword = searchEditText.getText().toString();
                performSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged has updated keyword, so the clear
                // button reflects the new text.
                updateClearButton();
            }
        });
        updateClearButton();
        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(SearchHistoryEvent.class, historyEventListener);
    }


    private void initResultList(View v) {
        resultRecyclerView = v.findViewById(R.id.search_result_list);
        emptyResultView = v.findViewById(R.id.search_empty_view);
        if (emptyResultView != null) {
            // The empty view is configured only if the layout has one.
            resultRecyclerView.setEmptyView(emptyResultView);
            emptyResultView.setNeedCareNetwork(true);
            emptyResultView.setTips(LanguageHelper.getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        musicLogic = new MusicPlayer(getActivity());
        resultAdapter = new SearchMusicAdapter(getContext(), sourceType, minRecordTime);
        resultAdapter.setPlaybackListener(musicLogic);
        // The pull-refresh wrapper sits between the RecyclerView and resultAdapter, so
        // notifications are sent on resultAdapter.
        resultRecyclerView.setAdapter(new PullRefreshAdapter(resultAdapter));
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerBuilder(getActivity())
                .setSize(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .setMargin(LanguageHelper.getDimension(R.dimen.dimen_4a)).setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build();
        resultRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void initPagination(View v) {
        LoadMoreViewFactory loadMoreViewFacotry = new LoadMoreViewFactory();
        searchTracker.setup(loadMoreViewFacotry, true, resultRecyclerView);
        // Reaching the list end calls onLoadMore on this fragment.
        searchTracker.setLoadMoreListener(this);
    }


    private void initLoadingView(View v) {
        loadingView = v.findViewById(R.id.search_loading_view);

        ImageView iv = v.findViewById(R.id.loading_dialog_img);
        if (iv != null) {
            // The cast requires the image's drawable to be an AnimationDrawable; the animation is
            // started once and keeps running while the view is hidden.
            AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
            ad.start();
        }
    }

    private void showLoading() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    private void submitSearch() {
        performSearch();
        // The keyboard is hidden only for a non-empty keyword, so submitting an empty box leaves
        // it open.
        if (!StringUtil.isEmpty(keyword)) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    private void performSearch() {
        if (!StringUtil.isEmpty(keyword)) {
            appliedKeyword = keyword;
            // The spinner shows only when the list has no rows; rows already shown, such as
            // history or earlier results, stay until the reply arrives.
            if (resultAdapter.items.isEmpty()) {
                showLoading();
            }

            SearchRequest searchRequest = new SearchRequest(searchType, keyword, 0);
            // Page token and offset from the last response carry into the new request; before the
            // first success they are left unset.
            if (lastSearchResponse != null) {
                searchRequest.setPageToken(lastSearchResponse.getPageToken());
                searchRequest.setPageOffset(lastSearchResponse.getPageOffset());
            }
            // Registers this fragment as the SearchInfoListener for the reply.
            searchRequest.setInfoListener(this);

            if (searchPresenter != null) {
                searchPresenter.search(searchRequest);
            }
            // Reported on every non-empty search, so typing "rock" sends one event per keystroke.
            reportSearchKeyword();
        } else {
            // Clearing the box drops appliedKeyword, so onLoadMore stops requesting pages.
            appliedKeyword = "";
            if (loading) {
                hideLoading();
            }
            if (searchPresenter != null) {
                searchPresenter.stop();
                refreshHistory();
            }
        }
    }

    private void updateClearButton() {
        if (StringUtil.isEmpty(keyword)) {
            clearButton.setVisibility(View.GONE);
            refreshHistory();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests a page only with a searched keyword and no first page in flight; page index 1
        // marks the reply as an append. For example, after searching "rock", scrolling down sends
        // "rock" with index 1, the last token and offset, and onSearchInfoSuccess appends the
        // rows.
        if (!StringUtil.isEmpty(appliedKeyword)) {
            if (!loading) {
                switch (searchType) {

                    case 7:
                        ServiceLocator.getMusicSearchService().searchMusic(RequestTag.fromObject(this), this.appliedKeyword, 1, lastSearchResponse.getPageToken(), lastSearchResponse.getPageOffset(), this);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onSearchInfoSuccess(List<SearchItem> result, int index,
                                    BaseSearchRspParam lastParam) {
        // Both branches store the response first, so the next page request uses this reply's token
        // and offset.
        lastSearchId = lastParam.getSearchId();
        lastSearchResponse = lastParam;
        // Only a first-page reply hides the spinner; appended pages leave the loading flag as it
        // is.
        if (index == 0) {
            searchTracker.onLoadComplete(lastParam.hasMore());
            resultAdapter.setItems(result);
            hideLoading();
        } else {
            searchTracker.onLoadComplete(lastParam.hasMore());
            resultAdapter.appendItems(result);
        }
    }

    private void resetResults() {
        resultAdapter.clearItems();
        // Leaves a single SearchFooterItem row in the adapter.
        resultAdapter.addItem(new SearchFooterItem());
    }

    @Override
    public void onSearchInfoFailure() {
        // Clears the rows, picks the toast by connectivity, and closes paging with
        // onLoadComplete(false) so no further page is offered.
        hideLoading();
        resultAdapter.clearItems();
        resultAdapter.notifyDataSetChanged();
        if (!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
        }
        searchTracker.onLoadComplete(false);
    }

    @Override
    public void onOperateFailure(String errMsg) {
        // Handles an operation failure exactly as onSearchInfoFailure does; errMsg is not used.
        hideLoading();
        resultAdapter.clearItems();
        resultAdapter.notifyDataSetChanged();
        if (!NetworkUtil.isNetworkConnected()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
        }
        searchTracker.onLoadComplete(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Reports the button event, then takes the same path as pressing Enter.
                AnalyticsUtil.reportEvent("2ndSearchPage-SEARCH-BTN");
                submitSearch();
                break;
            case R.id.search_back_btn:
                //返回
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before delegating to the activity's back handling.
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.search_cancel:
                //取消
                if (getActivity() instanceof FragmentSwitcher) {
                    FragmentSwitcher fs = (FragmentSwitcher) getActivity();
                    fs.showFragment(0);
                    InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                break;
            case R.id.search_clear_btn:
                // Emptying the text fires the TextWatcher, so performSearch takes its empty
                // branch. The keyboard is reopened 500 later, guarded against detachment.
                searchEditText.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchEditText, 0);
                            searchEditText.requestFocus();
                        }
                    }
                }, 500);
                refreshHistory();
                break;
            default:
                break;
        }
    }


    protected View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Reacts only on ACTION_UP, so one key press submits once. The event is consumed only
            // for Search or Enter.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitSearch();
                    return true;
                }
            }
            return false;
        }
    };

    private void resetAdapterState() {
        // Clears the adapter's music path with "" and 0, releases the player, then redraws the
        // rows so no row still shows playback.
        resultAdapter.setMusicPath("", 0);
        cancelMusicLogic();
        resultAdapter.notifyDataSetChanged();
    }

    private void cancelMusicLogic() {
        musicLogic.release();
    }

    private EventListener<SearchHistoryEvent> historyEventListener = new EventListener<SearchHistoryEvent>() {
        @Override
        public void onEvent(SearchHistoryEvent event) {
            switch (event.event) {
                case SEARCH_HISTORY:
                    // Puts the chosen history keyword into the box and moves the cursor to its end
                    // before searching.
                    keyword = event.keyword;
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(searchEditText.getText().length());
                    performSearch();
                    break;
                case CLEAR_HISTORY:
                    // Wipes stored history and leaves only the footer row on screen.
                    SearchHistoryManager.clearMusicCategoryHistory();
                    if (resultAdapter != null) {
                        resultAdapter.clearItems();
                        resetResults();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void refreshHistory() {
        // With no history the list is reduced to the footer. Otherwise the entries are framed by a
        // SearchEmptyItem header and a SearchMoreItem trailer, so three stored keywords give five
        // rows. Both paths end with onLoadComplete(false), which disables paging while history is
        // shown.
        ArrayList<SearchItem> items = SearchHistoryManager.getMusicCategoryHistory();

        if (items.size() == 0) {
            resetResults();
            searchTracker.onLoadComplete(false);
        } else {
            SearchEmptyItem emptyHeader = new SearchEmptyItem();

            if (items.size() > 0) {
                items.add(0, emptyHeader);
                items.add(new SearchMoreItem());
            }
            resultAdapter.clearItems();
            resultAdapter.setItems(items);
            searchTracker.onLoadComplete(false);
        }
    }


    public void saveSearchHistory() {
        // Stores appliedKeyword, which is empty after the box was cleared.
        SearchHistoryManager.addMusicCategoryHistory(appliedKeyword);
    }

    @Override
    public void onDestroy() {
        // Stops the controller, cancels adapter work and any music-search calls tagged with this
        // fragment, and unregisters the history listener before the superclass runs.
        if (searchPresenter != null) {
            searchPresenter.destroy();
        }

        if (resultAdapter != null) {
            resultAdapter.cancelAll();
        }
        ServiceLocator.getMusicSearchService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(SearchHistoryEvent.class, historyEventListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops and releases playback and turns off auto play while paused; onResume turns auto
        // play back on.
        resetAdapterState();

        resultAdapter.notifyDataSetChanged();
        resultAdapter.disableAutoPlay();
        super.onPause();
    }

    @Override
    public void onResume() {
        resultAdapter.enableAutoPlay();
        super.onResume();
    }

    private void reportSearchKeyword() {
        // Sends the last searched keyword as the event attribute.
        new AnalyticsEventBuilder().setEventKey("MUSICSEARCHPAGE-SEARCH").putAttribute("keyword ", appliedKeyword)
                .push();
    }



    /**
     * Keeps the keyword of the shown results in the music search history.
     */
    public void saveKeyword() {
        SearchHistoryManager.addMusicCategoryHistory(appliedKeyword);
    }
}
