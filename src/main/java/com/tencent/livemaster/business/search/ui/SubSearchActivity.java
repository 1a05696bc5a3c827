/*
 * Type-specific search screen opened with a search type and a keyword: it fetches the first page
 * directly from the shared search service, loads further pages on scroll, and searches again
 * through a SearchController whenever the query text changes. The searchType number selects both
 * the service method and the input hint. lastKeyword, pageToken and rspParam carry state from one
 * response into the next load-more request. Responses reach onSearchInfoSuccess, where
 * cacheStrategy 0 replaces the list and any other value appends to it, while failures hide the
 * overlay, show a toast and end the load-more. onDestroy releases the controller and cancels the
 * service calls tagged with this activity.
 */
package com.tencent.livemaster.business.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.SearchController;
import com.tencent.livemaster.business.search.adapter.SearchRequest;
import com.tencent.livemaster.business.search.adapter.SearchService;
import com.tencent.livemaster.business.search.model.BaseSearchRspParam;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;
import com.tencent.livemaster.business.search.utils.LoadMoreController;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.LoadMoreViewFactory;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.List;

public class SubSearchActivity extends BaseAppActivity
        implements View.OnClickListener, LoadMoreListener, SearchService.SearchInfoListener
{
    /**
     * Live text of the field, updated on every change.
     */
    private String keyword;
    /**
     * Term of the most recently started search, reused by load-more requests; it is set to "" when
     * the field is emptied, and that turns off onLoadMore.
     */
    private String lastKeyword;

    /**
     * Selects the service method and the hint; it is 1 when the extra is missing.
     */
    private int searchType;

    private SearchController searchController;
    private SearchResultAdapter adapter;
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView searchButton;
    private EmptyRecyclerView resultList;
    private EmptyResultView emptyView;
    private ImageView backButton;
    private RelativeLayout loadingView;

    /**
     * Text from the latest response, sent with the next load-more request for types 1 to 5; it is
     * null until the first success.
     */
    private String pageToken;

    private LoadMoreController refreshHelper = new LoadMoreController();

    /**
     * Also blocks onLoadMore while the full-screen overlay is up.
     */
    private boolean loading;

    /**
     * Latest response parameters; their extra and flags feed typed searches and the type 6
     * load-more. Null until the first success.
     */
    private BaseSearchRspParam rspParam;

    /**
     * The two extras are read back by readIntentExtras under the same keys; the slide transition
     * is applied only for an Activity caller.
     */
    public static void jumpToActivity(Context context, int searchType, String keyword)
    {
        Intent intent = new Intent(context, SubSearchActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("keyword", keyword);

        context.startActivity(intent);
        if (context instanceof Activity)
        {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right,
                    R.anim.activity_fade_out);
        }
    }

    /**
     * Order matters: extras must be read before initSearchBar sets the text and hint, the list
     * must exist before setupRefresh attaches to it, and the loading view must exist before
     * requestSearch shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        readIntentExtras();
        initSearchBar();
        setupResultList();
        setupRefresh();
        setupLoadingView();

        requestSearch();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels, by the same tag that every service call here uses, any requests still running,
        // then lets the base class finish teardown.
        if (searchController != null) {
            searchController.destroy();
        }
        ServiceLocator.getSearchService().cancelByTag(RequestTag.fromObject(this));
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // Plays the reverse slide on every close, including back.
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.slide_to_right);
    }

    private void readIntentExtras()
    {
        if (getIntent() != null)
        {
            // A missing keyword leaves lastKeyword null, and requestSearch then does nothing.
            searchType = getIntent().getIntExtra("searchType", 1);
            lastKeyword = getIntent().getStringExtra("keyword");
            keyword = lastKeyword;
        }
    }

    /**
     * Fetches the first page. Each known type calls its own service method with 0, 0 and a null
     * token, and any other type just hides the overlay it opened. Types 4 to 6 pass keyword rather
     * than lastKeyword; both hold the same extra at this point.
     */
    private void requestSearch()
    {
        if (lastKeyword != null)
        {
            showLoading();
            switch (searchType)
            {
                case 1:
                    ServiceLocator.getSearchService().searchInfoWithFilter(
                            RequestTag.fromObject(this), lastKeyword, 0, 0, null, this);
                    break;
                case 2:
                    ServiceLocator.getSearchService().refreshInfoWithFilter(
                            RequestTag.fromObject(this), lastKeyword, 0, 0, null, this);
                    break;
                case 3:
                    ServiceLocator.getSearchService().loadMoreInfoWithFilter(
                            RequestTag.fromObject(this), lastKeyword, 0, 0, null, this);
                    break;
                case 4:
                    ServiceLocator.getSearchService().retryInfoWithFilter(
                            RequestTag.fromObject(this), keyword, 0, 0, null, this);
                    break;
                case 5:
                    ServiceLocator.getSearchService().searchInfoSilentlyWithFilter(RequestTag.fromObject(this), keyword, 0, 0, null, this);
                    break;
                case 6:
                    ServiceLocator.getSearchService().searchInfoWithSort(RequestTag.fromObject(this), keyword, 0, "", 0, this);
                    break;
                default:
                    hideLoading();
                    break;
            }
        }
    }

    private void initSearchBar()
    {
        searchController = new SearchController();

        searchEditText = findViewById(R.id.search_edittext);
        clearButton = findViewById(R.id.search_clear_btn);
        searchButton = findViewById(R.id.search_btn);
        backButton = findViewById(R.id.search_back_btn);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEditText.setOnKeyListener(keyListener);
        // Set before the watcher is attached, so the starting keyword does not trigger search();
        // requestSearch in onCreate does the first fetch instead.
        searchEditText.setText(lastKeyword);
        searchEditText.setSelection(searchEditText.getText().length());
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Unlike the main screen, every change searches, whatever its length; an empty
                // field stops the controller instead.
                keyword = searchEditText.getText().toString();
                search();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateClearButton();
            }
        });

        // Type 6 and unknown types keep the hint from the layout.
        if (searchType == 1)
        {
            searchEditText.setHint(R.string.ID_SEARCH_USER);
        }
        else if (searchType == 3)
        {
            searchEditText.setHint(R.string.ID_SEARCH_LIVE);
        }
        else if (searchType == 2)
        {
            searchEditText.setHint(R.string.ID_SEARCH_CHANNEL);
        }
        else if (searchType == 4)
        {
            searchEditText.setHint(R.string.ID_SEARCH_REPLAY);
        }
        else if (searchType == 5)
        {
            searchEditText.setHint(R.string.ID_SEARCH_SHORTVIDEO);
        }
        // Shows the clear icon at once when the screen opens with a keyword.
        updateClearButton();
    }

    protected View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            boolean consumed = false;
            if (keyEvent.getAction() == KeyEvent.ACTION_UP)
            {
                // Acts only on key release, and returns true for Enter or Search so the field does
                // not also handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    submitSearch();
                    consumed = true;
                }
            }
            return consumed;
        }
    };

    private void setupResultList()
    {
        resultList = findViewById(R.id.search_result_list);
        emptyView = findViewById(R.id.search_empty_view);
        if (emptyView != null)
        {
            resultList.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }

        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SearchResultAdapter(this);

        // The list shows a PullRefreshAdapter wrapping the SearchResultAdapter, and the rows
        // themselves live in the inner adapter.
        resultList.setAdapter(new PullRefreshAdapter(adapter));
        resultList.addItemDecoration(new DividerBuilder(this)
                .setDividerHeight(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .setDividerMargin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .setDividerColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .setTypeMargin(SearchTitleItem.class, 0).build());
    }

    private void setupRefresh()
    {
        // Attaches load-more to the result list and routes its callbacks to onLoadMore.
        refreshHelper.setup(new LoadMoreViewFactory(), true, resultList);
        refreshHelper.setLoadMoreListener(this);
    }

    private void setupLoadingView()
    {
        loadingView = findViewById(R.id.search_loading_view);
        ImageView loadingImage = findViewById(R.id.loading_dialog_img);
        if (loadingImage != null)
        {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
        }
    }

    private void showLoading()
    {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading()
    {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    private void submitSearch()
    {
        // Same as typing, plus closing the keyboard for a non-empty term; nothing is saved to
        // history here.
        search();
        if (!StringUtil.isEmpty(keyword))
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void search()
    {
        // Non-empty text becomes lastKeyword, shows the overlay only on an empty list and sends a
        // typed request. Empty text clears lastKeyword, hides the overlay and stops the
        // controller, leaving the current rows in place.
        if (!StringUtil.isEmpty(keyword))
        {
            lastKeyword = keyword;
            if (adapter.items.isEmpty())
            {
                showLoading();
            }
            SearchRequest request = new SearchRequest(searchType, keyword, 0);
            // With no earlier success, the request goes out without extra and flags.
            if (rspParam != null) {
                request.setExtra(rspParam.getExtra());
                request.setFlags(rspParam.getFlags());
            }
            request.setInfoListener(this);
            if (searchController != null) {
                searchController.search(request);
            }
        }
        else
        {
            lastKeyword = "";
            if (loading)
            {
                hideLoading();
            }
            if (searchController != null) {
                searchController.stop();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_btn:
                AnalyticsUtil.reportEvent("2ndSearchPage-SEARCH-BTN");
                submitSearch();
                break;

            case R.id.search_back_btn:
                onBackPressed();
                break;

            case R.id.search_clear_btn:
                // Emptying the field makes the watcher run search() with empty text; unlike the
                // main screen, the old rows stay and no history is shown.
                searchEditText.setText("");
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (activityAlive && !isFinishing())
                        {
                            InputMethodManager inputMethodManager = (InputMethodManager) SubSearchActivity.this
                                    .getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(searchEditText, 0);
                            searchEditText.requestFocus();
                        }
                    }
                }, 500);
                break;

            default:
                break;
        }
    }

    private void updateClearButton()
    {
        // Only toggles the icon; stopping the search on empty text is handled in search().
        if (StringUtil.isEmpty(keyword))
        {
            clearButton.setVisibility(View.GONE);

        }
        else
        {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when there is no last term or a full-screen load is running. Types 1 to 5 ask for
     * the next page with 1, an offset of the row count plus one and the saved pageToken, so 20
     * shown rows give offset 21. Type 6 sends the last response's extra and flags, and other types
     * request nothing.
     */
    @Override
    public void onLoadMore()
    {
        if (!StringUtil.isEmpty(lastKeyword))
        {
            if (!loading)
            {
                switch (searchType)
                {
                    case 1:
                        ServiceLocator.getSearchService().searchInfoWithFilter(
                                RequestTag.fromObject(this), lastKeyword, 1, adapter.items.size() + 1, pageToken, this);
                        break;
                    case 2:
                        ServiceLocator.getSearchService().refreshInfoWithFilter(
                                RequestTag.fromObject(this), lastKeyword, 1, adapter.items.size() + 1, pageToken, this);
                        break;
                    case 3:
                        ServiceLocator.getSearchService().loadMoreInfoWithFilter(
                                RequestTag.fromObject(this), lastKeyword, 1, adapter.items.size() + 1, pageToken, this);
                        break;
                    case 4:
                        ServiceLocator.getSearchService().retryInfoWithFilter(
                                RequestTag.fromObject(this), lastKeyword, 1, adapter.items.size() + 1, pageToken, this);
                        break;
                    case 5:
                        ServiceLocator.getSearchService().searchInfoSilentlyWithFilter(RequestTag.fromObject(this), lastKeyword, 1, adapter.items.size() + 1, pageToken, this);
                        break;
                    case 6:
                        ServiceLocator.getSearchService().searchInfoWithSort(RequestTag.fromObject(this), lastKeyword, 1, rspParam.getExtra(), rspParam.getFlags(), this);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onSearchInfoSuccess(List<SearchItem> items, int cacheStrategy, BaseSearchRspParam rspParam)
    {
        // Stored first, so the next load-more builds on this response.
        pageToken = rspParam.getText();
        this.rspParam = rspParam;
        // cacheStrategy 0 replaces the list, resets the load-more state to the response's hasMore
        // and hides the overlay; any other value appends the rows and reports the load-more as
        // complete with hasMore.
        if (cacheStrategy == 0)
        {
            refreshHelper.setLoading(rspParam.hasMore());

            adapter.setItems(items);
            hideLoading();
        }
        else
        {
            refreshHelper.onLoadComplete(rspParam.hasMore());
            adapter.appendItems(items);
        }
    }

    @Override
    public void onSearchInfoFailure()
    {
        hideLoading();
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
        // Passing false marks the load-more as complete with no further pages.
        refreshHelper.onLoadComplete(false);
    }

    @Override
    public void onOperateFailure(String errorMsg)
    {
        hideLoading();
        adapter.notifyDataSetChanged();
        ToastBuilder.error(errorMsg).show();
        // Ends the load-more the same way as onSearchInfoFailure, with no further pages.
        refreshHelper.onLoadComplete(false);
    }
}
