/*
 * Top-level search screen: while the query field is empty it lists saved search history, and once
 * the text is long enough it sends a combined search through a SearchController and shows the list
 * that the all-results callback returns. Text changes, the search button, the Enter or Search key
 * and history events from the EventBus all lead into search(), which shares the keyword field and
 * the loading flag with the callbacks and the clear logic. onCreate builds the views, the list and
 * the loading overlay before showSearchHistory() touches the adapter. It also registers the
 * history listener, which onDestroy unregisters.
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
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand.RcmDebugUtils;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.SearchController;
import com.tencent.livemaster.business.search.adapter.SearchRequest;
import com.tencent.livemaster.business.search.adapter.SearchService;
import com.tencent.livemaster.business.search.model.SearchEmptyItem;
import com.tencent.livemaster.business.search.model.SearchHistoryEvent;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMoreItem;
import com.tencent.livemaster.business.search.model.SearchStatusItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class MainSearchActivity extends BaseAppActivity
        implements View.OnClickListener, SearchService.SearchAllListener
{
    /**
     * Current text of the search box, set on every text change and when a history entry is picked;
     * it is null until one of those happens.
     */
    private String keyword;

    private SearchController searchController;
    private SearchResultAdapter adapter;
    private EditText searchEditText;
    private ImageView clearButton;
    private TextView searchButton;
    private EmptyRecyclerView resultList;
    private EmptyResultView emptyView;
    private RelativeLayout loadingView;

    /**
     * True only while the loading overlay is visible; showLoading sets it and hideLoading clears
     * it, so the clear paths check it before hiding.
     */
    private boolean loading;

    /**
     * Works from any Context, but the slide-in transition is applied only when the caller is an
     * Activity, because only Activity has overridePendingTransition.
     */
    public static void jumpToActivity(Context context)
    {
        Intent intent = new Intent(context, MainSearchActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity)
        {
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right,
                    R.anim.activity_fade_out);
        }
    }

    @Override
    protected String getPageName()
    {
        return EventNames.SEARCH;
    }

    /**
     * Non-empty history is wrapped with a SearchEmptyItem at the front and a SearchMoreItem at the
     * end, so three saved terms give five rows. With no history nothing is added and the adapter
     * ends up with zero rows.
     */
    private void showSearchHistory() {
        ArrayList<SearchItem> items = SearchHistoryManager.getSearchHistory();
        SearchEmptyItem searchEmptyItem = new SearchEmptyItem();
        if (items.size() > 0) {
            items.add(0, searchEmptyItem);
            items.add(new SearchMoreItem());
        }
        adapter.clearItems();
        adapter.setItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        setupResultList();
        setupLoadingView();
        // Opens the keyboard and focuses the field 500 ms after creation; the check inside skips
        // this if the screen was closed or is finishing during the wait.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (activityAlive && !isFinishing())
                {
                    InputMethodManager inputMethodManager = (InputMethodManager) MainSearchActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    searchEditText.requestFocus();
                }
            }
        }, 500);
        // Needs the adapter created in setupResultList, so it must stay after the setup calls.
        showSearchHistory();
        // Paired with the unregister in onDestroy, so the bus stops holding this listener, and
        // through it the activity, once the screen is gone.
        EventBus.getInstance().register(SearchHistoryEvent.class, historyListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the controller created in initViews after the base class has run its own
        // teardown.
        searchController.destroy();
        EventBus.getInstance().unregister(SearchHistoryEvent.class, historyListener);
    }

    private void initViews()
    {
        searchController = new SearchController();

        searchEditText = findViewById(R.id.search_edittext);
        clearButton = findViewById(R.id.search_clear_btn);
        searchButton = findViewById(R.id.search_btn);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEditText.setOnKeyListener(keyListener);
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Reads the whole field rather than s. Searching starts on its own only above two
                // characters, so "abc" searches but "ab" does not; shorter terms are searched only
                // through the button or the key.
                keyword = searchEditText.getText().toString();
                if (keyword != null && keyword.length() > 2)
                    search();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after onTextChanged has updated keyword, so it sees the current text;
                // emptying the field here stops the search and brings history back.
                updateClearButton();
            }
        });
    }

    /**
     * Acts only on key release, so one press submits once; returning true for Enter or Search
     * stops the EditText from also handling that key.
     */
    protected View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            boolean consumed = false;
            if (keyEvent.getAction() == KeyEvent.ACTION_UP)
            {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    submitSearch();
                    consumed = true;
                }
            }
            return consumed;
        }
    };

    /**
     * Besides toggling the clear icon, an empty keyword stops the controller, hides the overlay if
     * it is up and puts history back in the list.
     */
    private void updateClearButton()
    {
        if (StringUtil.isEmpty(keyword))
        {
            clearButton.setVisibility(View.GONE);
            searchController.stop();
            if (loading)
            {
                hideLoading();
            }
            showSearchHistory();
        }
        else
        {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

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
        resultList.setAdapter(adapter);
        // Per-type overrides: SearchStatusItem dividers get height 0 along with their own margin
        // and colour, SearchTitleItem dividers get no margin, and skipLast leaves out the divider
        // after the final row.
        resultList.addItemDecoration(new DividerBuilder(this)
                .setDividerHeight(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .setTypeHeight(SearchStatusItem.class, 0)
                .setDividerColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .setDividerMargin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .setTypeMargin(SearchTitleItem.class, 0)
                .setTypeMargin(SearchStatusItem.class, LanguageHelper.getDimension(R.dimen.dimen_2a))
                .setTypeColor(SearchStatusItem.class, LanguageHelper.getColor(R.color.list_divider_deep))
                .skipLast().build());
    }

    private void setupLoadingView()
    {
        loadingView = findViewById(R.id.search_loading_view);
        ImageView loadingImage = findViewById(R.id.loading_dialog_img);
        if (loadingImage != null)
        {
            // The cast expects the image's drawable to be an AnimationDrawable; it is started once
            // here, and showLoading and hideLoading only change the overlay's visibility.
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

    /**
     * Searches first, then, for a non-empty keyword only, saves the term to history and closes the
     * keyboard. Unlike typing, this path also searches one- or two-character text.
     */
    private void submitSearch()
    {
        search();
        if (!StringUtil.isEmpty(keyword))
        {
            SearchHistoryManager.addSearchHistory(keyword);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void search()
    {
        // Every call, empty or not, first passes the keyword to RcmDebugUtils.handleDebugCommand.
        RcmDebugUtils.handleDebugCommand(this, keyword);

        if (StringUtil.isEmpty(keyword))
        {
            adapter.setKeyword("");
            if (loading)
            {
                hideLoading();
            }
            searchController.stop();
            showSearchHistory();
        }
        else
        {
            adapter.setKeyword(keyword);

            // History rows count as items, so the overlay shows only when the list is truly empty.
            // For example, two saved terms make four rows and no overlay appears; the old rows
            // stay until the result replaces them.
            if (adapter.items.isEmpty())
            {
                showLoading();
            }
            // A new request is built on every call and tied to this activity's all-results
            // listener, so replies arrive in onSearchAllSuccess or one of the failure callbacks.
            SearchRequest request = new SearchRequest(0, keyword, 0);
            request.setAllListener(this);
            searchController.search(request);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_btn:
                AnalyticsUtil.reportEvent("1stSearchPage-SEARCHBTN");
                submitSearch();
                break;

            case R.id.search_clear_btn:
                // Emptying the field fires the watcher, which clears keyword, stops the search and
                // shows history. The delayed task then reopens the keyboard, refocuses the field
                // and shows history again, unless the screen is closing.
                searchEditText.setText("");
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (activityAlive && !isFinishing())
                        {
                            InputMethodManager inputMethodManager = (InputMethodManager) MainSearchActivity.this
                                    .getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(searchEditText, 0);
                            searchEditText.requestFocus();
                            showSearchHistory();
                        }
                    }
                }, 500);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the whole list, including any history rows, with the returned items.
     */
    @Override
    public void onSearchAllSuccess(List<SearchItem> items)
    {
        hideLoading();
        if (items.size() >= 0)
        {
            adapter.clearItems();
            adapter.setItems(items);
        }
    }

    @Override
    public void onSearchAllFailure()
    {
        hideLoading();
        // Hides the overlay and redraws the rows already shown without changing them.
        adapter.notifyDataSetChanged();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SEARCH_FAILURE)).show();
    }

    @Override
    public void onOperateFailure(String errorMsg)
    {
        hideLoading();
        adapter.notifyDataSetChanged();
        ToastBuilder.error(errorMsg).show();
    }

    // 点击搜索历史
    private EventListener<SearchHistoryEvent> historyListener = new EventListener<SearchHistoryEvent>()
    {
        // CLEAR_HISTORY deletes the stored terms and empties the list. SEARCH_HISTORY fills the
        // field with the chosen term, puts the cursor at its end, searches and closes the
        // keyboard.
        @Override
        public void onEvent(SearchHistoryEvent event)
        {
            switch (event.event)
            {
                case CLEAR_HISTORY:
                    SearchHistoryManager.clearSearchHistory();
                    if (adapter != null) {
                        adapter.clearItems();
                    }
                    break;
                case SEARCH_HISTORY:
                    // setText fires the watcher, which reads keyword again from the field and, for
                    // terms longer than two characters, starts a search itself before the explicit
                    // search() call below.
                    keyword = event.keyword;
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(searchEditText.getText().length());
                    search();
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the keyboard using the decor view's window token, the same way submitSearch does.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
