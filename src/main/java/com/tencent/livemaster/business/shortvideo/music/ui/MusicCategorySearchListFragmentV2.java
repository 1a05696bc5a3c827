/*
 * Drives a music-category search screen: a search box that searches as its text changes, a result
 * list that shows either saved search history or results, and a panel for a music item picked from
 * that list. onCreateView wires the views in a fixed order, shows history, and after 500 ms
 * focuses the box and raises the keyboard. Each text change stores the text in keyword and runs
 * performSearch, which sends a request through a SearchController, while onLoadMore asks the music
 * search service for further pages. Both paths report back to this fragment as the
 * SearchInfoListener. keyword, lastKeyword, searchParam and the loading flag are shared by these
 * paths, and the event-bus listeners registered during setup are removed in onDestroy.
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
import com.tencent.ibg.tcbusiness.log.Logger;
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
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicSelectedPlugin;
import com.tencent.livemaster.business.widget.LoadMoreViewFactory;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click handler for the search bar, the load-more listener for the list helper and
 * the result callback for both search paths.
 */
public class MusicCategorySearchListFragmentV2 extends BaseAppFragment implements View.OnClickListener, LoadMoreListener,
        SearchService.SearchInfoListener {
    /**
     * Created in initSearchBar, stopped when the box is emptied and destroyed in onDestroy.
     */
    private SearchController searchManager;
    private SearchResultAdapter resultAdapter;
    private EmptyRecyclerView resultList;
    private RelativeLayout loadingView;

    private EditText searchEditText;
    private ImageView backButton;
    private ImageView clearButton;
    private TextView cancelButton;
    /**
     * keyword is the current box text, updated on every edit. lastKeyword is the last non-empty
     * text actually searched and is reset to empty when the box is cleared, so load-more and
     * saveHistory rely on lastKeyword rather than keyword.
     */
    private String keyword = "";

    private String lastKeyword = "";
    /**
     * Replaced by each successful response's text and only stored here.
     */
    private String nextPageKey;

    // 搜索类型：音乐分类
    private int searchType = 7;
    /**
     * True exactly while the loading overlay is visible. onLoadMore does nothing while it is set,
     * so no further page is requested while the overlay is up.
     */
    private boolean loading;
    /**
     * Parameters of the latest successful response; its extra and flags are copied into later
     * requests. It stays null until the first success.
     */
    private BaseSearchRspParam searchParam;
    private LoadMoreController listStateHelper = new LoadMoreController();
    private EmptyResultView emptyView;
    private MusicSelectedPlugin selectedPlugin;
    private View rootView;
    private int sourceType = 0;
    /**
     * Defaults kept when the fragment has no arguments; both values are handed to the result
     * adapter.
     */
    private long minRecordTime = 5000L;


    /**
     * Packs both values under the keys initArguments reads back, e.g. newInstance(1, 3000) yields
     * sourceType 1 and minRecordTime 3000.
     */
    public static MusicCategorySearchListFragmentV2 newInstance(final int sourceType, final long minRecordTime) {
        final MusicCategorySearchListFragmentV2 fragment = new MusicCategorySearchListFragmentV2();
        final Bundle args = new Bundle();
        args.putInt("sourceType", sourceType);
        args.putLong("minRecordTime", minRecordTime);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_category_search_list_v2, container, false);
        // The arguments are read first because the adapter is built with sourceType and
        // minRecordTime. The list must exist before the plugin adds its scroll listener and before
        // the load-more helper attaches to it. The helper must also be ready before initSearchBar,
        // whose updateClearButton call already shows history.
        initArguments();
        initResultList(rootView);
        initSelectedPlugin();
        initListHelper(rootView);
        initLoadingView(rootView);
        initSearchBar(rootView);
        // lastKeyword is still empty here, so requestSearch sends nothing and history becomes the
        // initial content.
        requestSearch();
        showHistory();
        // The activity check skips the delayed focus if the fragment was detached during the 500
        // ms, since showSoftInput reads a system service from the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    // 让EditText自动获得焦点
                    searchEditText.requestFocus();
                    showSoftInput(searchEditText);
                }
            }
        }, 500);

        return rootView;
    }

    private void initArguments() {
        // If the bundle exists but a key is missing, Bundle returns 0, which overwrites the
        // default (5000 for minRecordTime). With no bundle at all, the defaults stay.
        if (getArguments() != null) {
            minRecordTime = getArguments().getLong("minRecordTime");
            sourceType = getArguments().getInt("sourceType");
        }
    }

    /**
     * Shows the keyboard for the given view; a keyboard that is already visible stays visible.
     */
    private void showSoftInput(View view) {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(
                view, 0);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hiding only while the input method is active skips the call when no input is
        // attached.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends a first-page music search directly through the music search service, tagged with this
     * fragment so onDestroy can cancel it. It does nothing while lastKeyword is empty, and only
     * search type 7 issues a request.
     */
    private void requestSearch() {
        if (!StringUtil.isEmpty(lastKeyword)) {
            showLoading();

            switch (searchType) {
                case 7:
                    ServiceLocator.getMusicSearchService().searchMusic(RequestTag.fromObject(this), keyword, 0, "", 0, this);
                    break;

                default:
                    break;
            }
        }
    }

    private void initSearchBar(View view) {
        searchManager = new SearchController();
        searchEditText = view.findViewById(R.id.search_edittext);

        searchEditText.setOnClickListener(this);
        searchEditText.setHint(R.string.ID_MUSIC_CATEGORY_SEARCH_HINT);
        searchEditText.requestFocus();
        clearButton = view.findViewById(R.id.search_clear_btn);
        backButton = view.findViewById(R.id.search_back_btn);
        cancelButton = view.findViewById(R.id.search_cancel);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        searchEditText.setOnKeyListener(keyListener);

        // The text is restored before the TextWatcher is attached, so this does not fire a search;
        // the cursor is placed at the end.
        searchEditText.setText(lastKeyword);
        searchEditText.setSelection(lastKeyword.length());

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword is set here, before afterTextChanged runs, so updateClearButton sees the
                // new text. Every edit, including clearing, either searches or falls back to
                // history.
                keyword = searchEditText.getText().toString();
                performSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });

        // With the initial empty keyword this hides the clear button and shows history.
        updateClearButton();
        // Unregistered in onDestroy.
        EventBus.getInstance().register(SearchHistoryEvent.class, historyListener);
    }

    private void initResultList(View view) {
        resultList = view.findViewById(R.id.search_result_list);
        emptyView = view.findViewById(R.id.search_empty_view);

        // The empty view is optional in the layout; when present it is attached to the list
        // together with its tip and network setting.
        if (emptyView != null) {
            resultList.setEmptyView(emptyView);
            emptyView.setNeedCareNetwork(true);
            emptyView.setEmptyTip(LanguageHelper.getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }

        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultAdapter = new SearchResultAdapter(getContext(), sourceType, minRecordTime);
        // resultAdapter is kept for item changes, while the list displays it through a
        // PullRefreshAdapter wrapper.
        resultList.setAdapter(new PullRefreshAdapter(resultAdapter));
        resultList.addItemDecoration(new DividerBuilder(getActivity()).setSize(LanguageHelper.getDimension(R.dimen.dimen_list_divider)).setMargin(LanguageHelper.getDimension(R.dimen.dimen_4a)).setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).build());
    }


    private void initSelectedPlugin() {
        selectedPlugin = rootView.findViewById(R.id.music_selected_layout);

        // The panel starts hidden and becomes visible only through musicSelectedListener.
        selectedPlugin.register();
        selectedPlugin.setVisibility(View.GONE);
        selectedPlugin.setmSourceType(sourceType);

        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a drag collapses the panel; the settling and idle states leave
                // it as it is.
                switch (newState) {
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

        // Unregistered in onDestroy alongside the plugin's own unregister.
        EventBus.getInstance().register(MusicSelectedEvent.class, musicSelectedListener);
    }

    private void initListHelper(View view) {
        // Attached to resultList, with this fragment receiving onLoadMore.
        listStateHelper.setup(new LoadMoreViewFactory(), true, resultList);
        listStateHelper.setLoadMoreListener(this);
    }

    private void initLoadingView(View view) {
        loadingView = view.findViewById(R.id.search_loading_view);
        ImageView loadIcon = view.findViewById(R.id.loading_dialog_img);

        if (loadIcon != null) {
            // The cast requires the layout to give this icon a frame-animation drawable.
            AnimationDrawable loadingAnim = (AnimationDrawable) loadIcon.getDrawable();
            loadingAnim.start();
        }
    }

    /**
     * showLoading and hideLoading keep the loading flag in step with the overlay's visibility.
     */
    private void showLoading() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Used by the search button and by the Enter and Search keys. It runs the same search as
     * typing, then hides the keyboard only when there is text, so an empty submit keeps the
     * keyboard and shows history.
     */
    private void submitSearch() {
        performSearch();

        if (!StringUtil.isEmpty(keyword)) {
            hideSoftInput(searchEditText);
        }
    }

    private void performSearch() {
        if (!StringUtil.isEmpty(keyword)) {
            lastKeyword = keyword;

            // The overlay appears only when the adapter holds no rows, such as after a failure
            // cleared it; otherwise the existing rows stay visible while the request runs.
            if (resultAdapter.items.isEmpty()) {
                showLoading();
            }

            SearchRequest searchRequest = new SearchRequest(searchType, keyword, 0);

            // Extra and flags from the previous successful response are carried into the new
            // request when present.
            if (searchParam != null) {
                searchRequest.setExtra(searchParam.getExtra());
                searchRequest.setFlags(searchParam.getFlags());
            }
            searchRequest.setInfoListener(this);

            if (searchManager != null) {
                searchManager.search(searchRequest);
            }

            // Every non-empty search, including each keystroke, pushes an analytics event carrying
            // lastKeyword.
            reportSearch();
        } else {
            // Clearing the box forgets the searched keyword, which makes onLoadMore return early.
            // It also stops any running search before history is shown.
            lastKeyword = "";

            if (loading) {
                hideLoading();
            }

            if (searchManager != null) {
                searchManager.stop();
                showHistory();
            }
        }
    }

    private void updateClearButton() {
        if (!StringUtil.isEmpty(keyword)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            // An empty box hides the clear button and returns the list to history.
            clearButton.setVisibility(View.GONE);

            showHistory();
        }
    }

    @Override
    public void onLoadMore() {
        // Returns early when no keyword has been searched or while the overlay is up.
        if (StringUtil.isEmpty(lastKeyword)) {
            return;
        }

        if (loading) {
            return;
        }

        switch (searchType) {
            case 7:
                // The third argument is 1 here, against 0 in requestSearch. lastKeyword and the
                // last response's extra and flags select which further results come back.
                ServiceLocator.getMusicSearchService().searchMusic(RequestTag.fromObject(this), lastKeyword, 1, searchParam.getExtra(), searchParam.getFlags(), this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSearchInfoSuccess(List<SearchItem> itemList, int loadType, BaseSearchRspParam searchParam) {
        // nextPageKey and searchParam are replaced on every success, so the next load-more
        // continues from this response.
        nextPageKey = searchParam.getText();
        this.searchParam = searchParam;

        // loadType 0 replaces the whole list and removes the overlay; any other value appends the
        // page. In both cases hasMore is passed to the list helper.
        if (loadType == 0) {
            listStateHelper.setLoading(searchParam.hasMore());
            resultAdapter.setItems(itemList);
            hideLoading();
        } else {
            listStateHelper.onLoadComplete(searchParam.hasMore());
            resultAdapter.appendItems(itemList);
        }
    }

    /**
     * Leaves a single footer item instead of an empty list, and is used whenever there is no
     * history to show.
     */
    private void resetResultAdapter() {
        resultAdapter.clearItems();
        resultAdapter.addItem(new SearchFooterItem());
    }

    @Override
    public void onSearchInfoFailure() {
        // On failure of any page, all rows are cleared, the toast is chosen by connectivity
        // (search failure when connected, no network otherwise) and loading ends with no more
        // pages.
        hideLoading();
        resultAdapter.clearItems();
        resultAdapter.notifyDataSetChanged();

        if (NetworkUtil.isNetworkConnected()) {

            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
        }

        listStateHelper.onLoadComplete(false);
    }

    @Override
    public void onOperateFailure(String operate) {
        // Handled exactly like onSearchInfoFailure.
        hideLoading();
        resultAdapter.clearItems();
        resultAdapter.notifyDataSetChanged();

        if (NetworkUtil.isNetworkConnected()) {

            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK)).show();
        }

        listStateHelper.onLoadComplete(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_edittext:
                showSoftInput(searchEditText);
                searchEditText.requestFocus();
                break;
            case R.id.search_btn:
                AnalyticsUtil.reportEvent("2ndSearchPage-SEARCH-BTN");
                submitSearch();
                break;
            case R.id.search_clear_btn:
                // Clearing the text fires the TextWatcher, which stops the search and shows
                // history. Focus and keyboard then return after 500 ms, as on creation.
                searchEditText.setText("");
                // 点击后让EditText自动获得焦点
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            // 让EditText自动获得焦点
                            searchEditText.requestFocus();
                            showSoftInput(searchEditText);
                        }
                    }
                }, 500);
                showHistory();
                break;
            case R.id.search_back_btn:
                hideSoftInput(searchEditText);
                getActivity().onBackPressed();
                break;
            case R.id.search_cancel:
                // Pauses and collapses the panel and hides the keyboard. It switches to the
                // activity's first fragment only when the activity is a FragmentSwitcher.
                getSelectedPlugin().pause();
                getSelectedPlugin().collapse();
                hideSoftInput(searchEditText);
                if (getActivity() instanceof FragmentSwitcher) {
                    ((FragmentSwitcher)getActivity()).showFragment(0);
                }
                break;
        }

    }

    protected View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean result = false;

            // Only the key release of Enter or Search submits and is consumed; key-down events and
            // all other keys pass through.
            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                submitSearch();
                result = true;
            }

            return result;
        }
    };

    private void showHistory() {
        ArrayList history = SearchHistoryManager.getMusicCategoryHistory();
        // Empty history leaves only the footer item. Otherwise a SearchEmptyItem row goes first
        // and a SearchMoreItem row last around the stored entries, e.g. two saved keywords give
        // four rows. Either way the helper is told no more pages exist.
        if (history.size() == 0) {
            // 如果为空，就要是空布局
            resetResultAdapter();
            listStateHelper.onLoadComplete(false);
        } else {
            SearchEmptyItem emptyItem = new SearchEmptyItem();
            if (history.size() > 0) {
                history.add(0, emptyItem);
                history.add(new SearchMoreItem());
            }
            resultAdapter.clearItems();
            resultAdapter.setItems(history);
            listStateHelper.onLoadComplete(false);

        }
    }

    private EventListener<SearchHistoryEvent> historyListener = new EventListener<SearchHistoryEvent>() {
        @Override
        public void onEvent(SearchHistoryEvent event) {
            switch (event.event) {
                // Picking a history keyword hides the keyboard, puts the keyword in the box with
                // the cursor at the end and searches it. setText also fires the TextWatcher, which
                // calls performSearch with the same keyword.
                case SEARCH_HISTORY:
                    hideSoftInput(searchEditText);
                    keyword = event.keyword;
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(searchEditText.getText().length());
                    performSearch();
                    break;
                case CLEAR_HISTORY:
                    // Erases the stored music-category history and leaves the list with only the
                    // footer.
                    SearchHistoryManager.clearMusicCategoryHistory();
                    if (resultAdapter != null) {
                        resultAdapter.clearItems();
                        resetResultAdapter();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    protected EventListener<MusicSelectedEvent> musicSelectedListener = new EventListener<MusicSelectedEvent>() {
        @Override
        public void onEvent(MusicSelectedEvent event) {
            // Events from other sources are ignored; a search-source event puts its item in the
            // panel and shows the panel.
            if (selectedPlugin != null && event.from == MusicSelectedEvent.From.SEARCH) {
                selectedPlugin.setMusicItem(event.item);
                selectedPlugin.setVisibility(View.VISIBLE);
            }
        }
    };

    public void saveHistory() {
        // Stores the last searched keyword, not the current box text. After the box is cleared,
        // lastKeyword is empty.
        SearchHistoryManager.addMusicCategoryHistory(lastKeyword);
    }

    @Override
    public void onDestroy() {
        if (searchManager != null) {
            searchManager.destroy();
        }

        if (selectedPlugin != null) {
            selectedPlugin.unregister();
        }

        // Cancels the music service requests made with this fragment's tag, which are the ones
        // from requestSearch and onLoadMore.
        ServiceLocator.getMusicSearchService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(SearchHistoryEvent.class, historyListener);
        EventBus.getInstance().unregister(MusicSelectedEvent.class, musicSelectedListener);

        Logger.debug("devlog", "MusicCategorySearchListFragmentV2 onDesotry");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses and hides the panel and resets the adapter's selection to
        // NO_POSITION.
        if (selectedPlugin != null) {
            selectedPlugin.pause();
            selectedPlugin.setVisibility(View.GONE);
            resultAdapter.setSelection(RecyclerView.NO_POSITION);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void reportSearch() {
        // Sent from performSearch for each non-empty search, using lastKeyword as the attribute
        // value.
        new AnalyticsEventBuilder()
                .setEventKey("MUSICSEARCHPAGE-SEARCH")
                .putAttribute("keyword ", lastKeyword)
                .push();
    }

    /**
     * Used by the cancel button, and returns null until initSelectedPlugin has run.
     */
    public MusicSelectedPlugin getSelectedPlugin() {
        return selectedPlugin;
    }

}
