/*
 * Lets the user pick a short-video tag in a full-screen dialog. With no search text it shows a
 * feature list, otherwise a list of search results, each filled page by page from the tag service.
 * Every text change filters the input, then refreshList starts a first-page request (type 0) for
 * whichever list applies. The service answers through the FeatureCallback or SearchCallback
 * methods, and onLoadMore asks for further pages (type 1). Both lists share the cursor, offset,
 * status and loading fields, so any new first-page request resets paging for both. Tag choices and
 * closing are passed on through SearchDialogListener.
 */
package com.tencent.livemaster.business.tag2.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.model.SearchStatusItem;
import com.tencent.livemaster.business.search.model.SearchTitleItem;
import com.tencent.livemaster.business.search.utils.LoadMoreController;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoTagDialog;
import com.tencent.livemaster.business.tag2.presenter.TagPresenter;
import com.tencent.livemaster.business.tag2.model.TagBase;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.livemaster.business.tag2.model.TagHistory;
import com.tencent.livemaster.business.tag2.model.TagSuggestion;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.widget.LoadMoreViewFactory;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShortVideoTagSearchDialog extends DialogFragment implements
        DialogInterface.OnKeyListener, View.OnClickListener,
        LoadMoreListener, TagPresenter.FeatureCallback,
        TagPresenter.SearchCallback {


    /**
     * Says which list onLoadMore pages. searchTags or loadFeatureList sets it when a first page is
     * requested, and onFeatureSuccess checks it to drop feature pages that arrive after a search
     * began.
     */
    protected enum Status {
        GET_FEATURE_LIST,
        GET_SEARCH_LIST,
    }

    /**
     * Receives the dialog's outcome. onTagSelected gets null when the blank section row is tapped,
     * and onDismissed follows both dismiss and dismissAllowingStateLoss, including after a
     * selection.
     */
    public interface SearchDialogListener {
        void onTagSelected(ShortVideoTagDialog.TagItem tag);

        void onDismissed();
    }

    private EmptyRecyclerView featureList;
    private EmptyRecyclerView searchList;
    private EmptyResultView emptyView;
    private TextView closeButton;
    private EditText searchEditText;
    /**
     * Raw text of the search box, taken on every change before special characters are stripped.
     */
    private String keyword;
    private TagSearchAdapter featureAdapter;
    private TagSearchAdapter searchAdapter;
    private ImageView clearButton;
    private LoadMoreController featureLoader = new LoadMoreController();
    private LoadMoreController searchLoader = new LoadMoreController();
    private Status status = Status.GET_FEATURE_LIST;
    private LoadMoreViewFactory featureHelper = new LoadMoreViewFactory();
    private LoadMoreViewFactory searchHelper = new LoadMoreViewFactory();
    /**
     * Paging position from the last page received. Each first-page request resets it to empty and
     * 0, and onLoadMore sends it back to get the next page.
     */
    private String cursor = "";
    private int offset = 0;
    private RelativeLayout rootLayout;
    private RelativeLayout loadingLayout;
    /**
     * Filtered text that decides which list is shown, and the title of any create row. It is null
     * until the first edit, so the dialog opens on the feature list.
     */
    private String searchText;
    /**
     * True from showLoading until a callback hides loading. Only first-page requests set it, so
     * onLoadMore skips while one is pending and onError uses it to spot a first-page failure.
     */
    private boolean loading;
    /**
     * When true, closing with the back key asks for confirmation first.
     */
    private boolean hasUnsavedInput = false;
    private SearchDialogListener listener;
    private boolean cancelable = true;
    private String tagName;

    public void setListener(SearchDialogListener listener) {
        this.listener = listener;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public SearchDialogListener getListener() {
        return listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_tag_search);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Order matters here. The lists must be found before the loaders are set up with them, and
        // initFooterView must run before updateViewStatus, because refreshList calls showLoading
        // on loadingLayout.
        initSeachEditText(dialog);
        initFeatureListView(dialog);
        initSearchListView(dialog);
        loadMoreViewSetting();
        searchLoaderSetting();
        initFooterView(dialog);
        // Issues the first request; searchText is still null, so this loads the feature list.
        updateViewStatus();
        reportPageView();
        // Window attributes are set once the content is in place, so the sheet fills both width
        // and height.
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.PopupAnimation);
        AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.ShortVideoTagSearchDialog));
        return dialog;
    }

    private void reportPageView() {
        EventReporter.create("page_view")
                .setEventKey(EventNames.VIDEO_ADD_TAG)
                .report();
    }

    /**
     * 加载更多设置
     */
    private void loadMoreViewSetting() {
        // Either loader calls onLoadMore, which picks its request by status, not by which loader
        // fired.
        featureLoader.setup(featureHelper, true, featureList);
        featureLoader.setLoadMoreListener(this);
    }

    /**
     * 只针对搜索加载更多设置
     */
    private void searchLoaderSetting() {
        searchLoader.setup(searchHelper, true, searchList);
        searchLoader.setLoadMoreListener(this);
    }

    private void initSeachEditText(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.dialog_close_btn);
        closeButton.setOnClickListener(this);

        searchEditText = dialog.findViewById(R.id.search_edittext);

        clearButton = dialog.findViewById(R.id.search_clear_btn);
        clearButton.setOnClickListener(this);

        searchEditText.setOnKeyListener(editKeyListener);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // keyword holds the unfiltered text; searchText below gets the stripped form.
                keyword = searchEditText.getText().toString();
                // The warning fires only at exactly 20 characters, so it shows each time the text
                // reaches that length.
                if (searchEditText.getText().toString().length() == 20) {
                    ToastBuilder.warning(PluralStringResolver.formatPlural(
                            R.string.ID_SHORTVIDEO_PUBLISH_DESCRIPTION_LIMIT_TIPS_FMT, 20))
                            .show();
                }
                String tmpKeyword = stripSpecialChars(keyword);
                boolean bHasSpecialChar = hasSpecialChars(keyword);
                if (bHasSpecialChar) {  //含非法字符
                    // Writing back the stripped text fires this watcher again. That second pass
                    // finds no special characters and runs the search. Example: typing "cat!" sets
                    // "cat", and the second pass searches "cat". Returning here keeps the
                    // unstripped text from being searched.
                    searchEditText.setText(tmpKeyword);
                    searchEditText.setSelection(searchEditText.length()); //设置光标在最后
                    return;
                }

                searchText = tmpKeyword;
                // Every accepted change restarts the visible list from its first page.
                refreshList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including programmatic ones such as the clear button, so
                // the button keeps up with keyword.
                updateClearButton();
            }

        });
    }

    //检测非法字符
    private boolean hasSpecialChars(String strInput) {
        // Removes each run of punctuation or whitespace, then any plain spaces left; any
        // difference from the input means it held such characters. Example: "a,b" becomes "ab", so
        // true; "ab" is unchanged, so false.
        Pattern p = Pattern.compile("[\\p{Punct}\\s]+");
        Matcher m = p.matcher(strInput);
        String after = m.replaceAll("").replace(" ", "");
        return !strInput.equals(after);
    }

    //正则去除字符串中的特殊字符
    private String stripSpecialChars(String input) {
        // Uses the same pattern as hasSpecialChars, which must report true only when this method
        // changes the text, or setText in the watcher retriggers it without end. Example: "a b,c"
        // gives "abc".
        Pattern p = Pattern.compile("[\\p{Punct}\\s]+");
        Matcher m = p.matcher(input);
        return m.replaceAll("").replace(" ", "");
    }

    /**
     * Consumes the key-up of the search and enter keys so they do nothing further; results already
     * follow each text change. Key-down events and other keys pass on.
     */
    protected View.OnKeyListener editKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
                return true;
            }

            return false;
        }
    };


    private void updateViewStatus() {
        refreshList();
    }

    private void initFeatureListView(Dialog dialog) {
        featureList = dialog
                .findViewById(R.id.search_result_list_feature);
        // searchList and emptyView are looked up here and again in initSearchListView; the one
        // empty view ends up attached to both lists.
        searchList = dialog.findViewById(R.id.search_result_list_search);

        emptyView = dialog.findViewById(R.id.search_empty_view);
        rootLayout = dialog
                .findViewById(R.id.tag_search_list_layout);
        rootLayout.setOnClickListener(this);

        if (emptyView != null) {
            featureList.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper
                    .getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }

        featureAdapter = new TagSearchAdapter(getActivity(), this);

        featureList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        featureList.setAdapter(
                new PullRefreshAdapter(featureAdapter));

        // Divider rules by item class: SearchStatusItem gets type 0, its own spacing and color,
        // while SearchTitleItem and TagSuggestion get zero spacing.
        featureList.addItemDecoration(
                new DividerBuilder(getActivity()).setHeight(
                        LanguageHelper.getDimension(R.dimen.dimen_list_divider)
                ).setType(SearchStatusItem.class,
                        0)
                        .color(LanguageHelper
                                .getColor(R.color.text_color_super_deep_gray))
                        .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                        .setSpacing(
                                SearchTitleItem.class, 0)
                        .setSpacing(
                                SearchStatusItem.class,
                                LanguageHelper.getDimension(R.dimen.dimen_2a))
                        .setColor(
                                SearchStatusItem.class,
                                LanguageHelper
                                        .getColor(R.color.list_divider_deep))
                        .setSpacing(TagSuggestion.class, 0)
                        .configure()
                        .build()
        );


    }

    private void initSearchListView(Dialog dialog) {
        searchList = dialog.findViewById(R.id.search_result_list_search);
        // Hidden at first; refreshList switches visibility between the two lists.
        searchList.setVisibility(View.GONE);
        emptyView = dialog.findViewById(R.id.search_empty_view);

        if (emptyView != null) {
            searchList.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper
                    .getString(R.string.ID_SEARCH_EMPTY_TIPS));
        }

        searchAdapter = new TagSearchAdapter(getActivity(), this);

        searchList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        searchList.setAdapter(
                new PullRefreshAdapter(searchAdapter));

        // Same divider rules as the feature list, except that TagSuggestion has no spacing rule
        // here.
        searchList.addItemDecoration(
                new DividerBuilder(getActivity()).setHeight(
                        LanguageHelper.getDimension(R.dimen.dimen_list_divider)

                ).setType(SearchStatusItem.class,
                        0)
                        .setSpacing(
                                SearchTitleItem.class, 0)
                        .color(LanguageHelper
                                .getColor(R.color.text_color_super_deep_gray))
                        .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                        .setSpacing(
                                SearchStatusItem.class,
                                LanguageHelper.getDimension(R.dimen.dimen_2a))
                        .setColor(
                                SearchStatusItem.class,
                                LanguageHelper
                                        .getColor(R.color.list_divider_deep))
                        .configure()
                        .build()
        );


    }

    private void initFooterView(Dialog dialog) {
        loadingLayout = dialog.findViewById(R.id.search_loading_view);

        ImageView animImg = dialog.findViewById(R.id.loading_dialog_img);
        // The cast requires the image's drawable to be an AnimationDrawable. The animation starts
        // once here, and afterwards the layout is only shown or hidden.
        if (animImg != null) {
            ((AnimationDrawable) animImg.getDrawable()).start();
        }
    }


    private void updateClearButton() {

        // Driven by keyword, so the button appears as soon as the box holds any text.
        if (StringUtil.isEmpty(keyword)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // Besides showing the spinner, this marks a first-page request as pending for onLoadMore
        // and onError.
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }


    private void refreshList() {

        // An empty or null searchText shows the feature list; otherwise the search list is shown.
        // Both paths show loading before the request so that its callback can hide it.
        if (isSearchTextEmpty()) {
            featureList.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
            showLoading();
            loadFeatureList();
        } else {
            featureList.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
            showLoading();
            // keyword equals searchText here, because the watcher returned earlier for text with
            // special characters.
            searchTags(keyword);
        }
    }

    private boolean isSearchTextEmpty() {
        return StringUtil.isEmpty(searchText);
    }

    private void searchTags(String keyword) {
        // Marks a fresh search. status routes later onLoadMore calls, cursor and offset restart,
        // and type 0 makes onSuccess replace the list instead of appending.
        status = Status.GET_SEARCH_LIST;
        cursor = "";
        offset = 0;
        ServiceLocator.getTagV2Service().searchTag(
                RequestTag.fromObject(getActivity()), keyword,
                0, this.cursor, this.offset, this);
    }

    /**
     * Starts the feature list from its first page, like searchTags does for search.
     */
    private void loadFeatureList() {
        status = Status.GET_FEATURE_LIST;
        cursor = "";
        offset = 0;
        // Type 0 makes onFeatureSuccess rebuild the list with its header rows.
        ServiceLocator.getTagV2Service().loadFeatureList(
                RequestTag.fromObject(getActivity()),
                0, this.cursor, this.offset, this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back is consumed on both down and up, so the dialog never cancels on its own. Only the
        // up runs confirmClose(), so one press acts once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    confirmClose();
                }
                ret = true;
            }
            break;
            default:
                break;
        }
        return ret;
    }

    /**
     * With unsaved input, asks in a dialog that cannot be cancelled: OK dismisses, and cancel
     * keeps the search open. Otherwise it dismisses at once. Either way, the dismiss override
     * below also calls onDismissed.
     */
    private void confirmClose() {
        if (hasUnsavedInput) {
            new MaterialDialog.Builder(getActivity())
                    .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                    .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_DIALOG_ALERT))
                    .positiveText(
                            R.string.ID_COMMON_DIALOG_OK)
                    .negativeText(
                            R.string.ID_COMMON_DIALOG_CANCEL)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                      @NonNull DialogAction which) {
                            dismiss();
                        }
                    })
                    .show();
        } else {
            dismiss();
        }
    }

    /**
     * Ignored when no listener is set. The adapter calls this with null for the blank section row.
     */
    public void notifyTagSelected(ShortVideoTagDialog.TagItem tagItem) {
        if (listener != null) {
            listener.onTagSelected(tagItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_btn:
                // The close button skips the confirmation that the back key goes through, and
                // dismisses even after state is saved.
                dismissAllowingStateLoss();
                break;
            case R.id.search_clear_btn:
                // Clearing fires the watcher with empty text, which switches back to the feature
                // list and reloads it.
                searchEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Skips while a first-page request is pending, since its callback will replace the list
        // and the cursor.
        if (loading) {
            return;
        }

        // status picks the request. Type 1 with the saved cursor and offset asks for the page
        // after the last one received.
        switch (status) {
            case GET_SEARCH_LIST:
                ServiceLocator.getTagV2Service().searchTag(
                        RequestTag.fromObject(this),
                        searchText,
                        1,
                        this.cursor,
                        this.offset, this);
                break;
            case GET_FEATURE_LIST:
                ServiceLocator.getTagV2Service().loadFeatureList(
                        RequestTag.fromObject(this),
                        1, this.cursor, this.offset, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(ArrayList<TagBase> list, int type, BaseListTimeStampParams params) {
        // Type 0 is a first page: the list is rebuilt, and a create row may be added. Any other
        // type is a further page, appended as is.
        if (type == 0) {
            searchAdapter.clearItems();
            if (list.size() == 0) {
                // With no results, only a create row for the typed text is offered.
                // setChecked(true) marks it, so the adapter opens the add dialog instead of
                // selecting it.
                TagDetail tag = new TagDetail(1);
                tag.setTitle(searchText);
                tag.setChecked(true);
                tag.setDesc(LanguageHelper
                        .getString(R.string.ID_SHORTVIDEO_TAG_CREATE_DESC));
                tag.setCategory(0);
                tag.setExtra(searchText);
                tag.setCreateUin((int) ServiceLocator.getLoginService().getUid());
                list.add(tag);
            } else {
                boolean bFindSimilar = false;
                //如果字符串完全相同，则不显示创建标签项，如果有一个字符不同，则需要显示创建标签
                for (int i = 0; i < list.size(); i++) {
                    // Every result must be a TagDetail for this cast. Example: for "cat", results
                    // "Cat" and "cats" match on "Cat" ignoring case, so no create row is added. A
                    // result of "cats" alone gets a create row "cat" at the top.
                    if (((TagDetail) list.get(i)).getTitle().equalsIgnoreCase(
                            searchText)) {
                        bFindSimilar = true;
                    }
                }

                if (!bFindSimilar) {
                    TagDetail tag = new TagDetail(1);
                    tag.setTitle(searchText);
                    tag.setChecked(true);
                    tag.setDesc(LanguageHelper
                            .getString(R.string.ID_SHORTVIDEO_TAG_CREATE_DESC));
                    tag.setCategory(0);
                    tag.setExtra(searchText);
                    tag.setCreateUin((int) ServiceLocator.getLoginService().getUid());
                    list.add(0, tag);
                }
            }


            // The adapter was cleared above, so prepending fills it with this page alone.
            searchAdapter.prependItems(list);
            // cursor and offset move to the end of this page for the next onLoadMore.
            cursor = params.getItemId();
            offset = params.getItemTs();
            searchLoader.setLoading(!params.isDataEnd());
        } else {
            searchAdapter.appendItems(list);
            cursor = params.getItemId();
            offset = params.getItemTs();
        }
        // Paging stays enabled while the server reports that more data remains.
        searchLoader.onLoadComplete(!params.isDataEnd());
        hideLoading();
    }

    @Override
    public void onError(String msg) {
        // Read before hideLoading clears it; true means the failed request was a first page
        // started by refreshList.
        boolean firstPage = loading;
        hideLoading();
        // The create row is still offered when a first-page search fails, so the typed tag can be
        // created. Paging then stops.
        if (firstPage) {
            searchAdapter.clearItems();
            addCreateItem();
        }

        searchLoader.onLoadComplete(false);
    }

    //获取搜索失败，需要显示创建标签项
    private void addCreateItem() {
        // Builds the same create row as onSuccess and fills the cleared adapter with it alone.
        ArrayList<TagBase> items = new ArrayList<TagBase>();
        TagDetail tag = new TagDetail(1);
        tag.setTitle(searchText);
        tag.setChecked(true);
        tag.setDesc(LanguageHelper
                .getString(R.string.ID_SHORTVIDEO_TAG_CREATE_DESC));
        tag.setCategory(0);
        tag.setCreateUin((int) ServiceLocator.getLoginService().getUid());
        tag.setExtra(searchText);
        items.add(0, tag);
        searchAdapter.prependItems(items);
    }


    @Override
    public void onCancelled() {
        // Keeps whatever rows are shown, hides loading and stops paging.
        hideLoading();
        searchAdapter.notifyDataSetChanged();
        searchLoader.onLoadComplete(false);
    }

    @Override
    public void onFeatureSuccess(ArrayList<TagBase> list, int type, BaseListTimeStampParams params) {
        // Drops feature pages once a search has started; a late feature page would otherwise also
        // overwrite the search's cursor and offset.
        if (status != Status.GET_FEATURE_LIST) {
            return;
        }
        if (type == 0) {
            featureAdapter.clearItems();
            // The first page gets header rows, with TagHistory at index 0. If the service holds a
            // selected tag, a TagSuggestion and that tag go at 1 and 2; if not, a TagSuggestion
            // goes at 1 only when the server returned any tags. Example: three tags and none
            // selected give History, Suggestion, t1, t2, t3. No tags and none selected give
            // History alone. The constructor numbers are the view types the adapter switches on.
            TagHistory title = new TagHistory(2);
            list.add(0, title);
            TagDetail autoTag = ServiceLocator.getTagV2Service().getSelectedTag();
            if (autoTag != null) {
                list.add(1, new TagSuggestion(3));
                list.add(2, autoTag);
            } else if (list.size() > 1) {
                list.add(1, new TagSuggestion(3));
            }

            featureAdapter.prependItems(list);
            cursor = params.getItemId();
            offset = params.getItemTs();
            featureLoader.setLoading(!params.isDataEnd());
        } else {
            featureAdapter.appendItems(list);
            cursor = params.getItemId();
            offset = params.getItemTs();
        }
        featureLoader.onLoadComplete(!params.isDataEnd());
        hideLoading();
    }

    @Override
    public void onFeatureError(String msg) {
        // A failure keeps the rows already shown and stops paging. Unlike onError, it adds no
        // create row.
        hideLoading();
        featureAdapter.notifyDataSetChanged();
        featureLoader.onLoadComplete(false);
    }

    @Override
    public void onFeatureCancelled() {
        hideLoading();
        featureAdapter.notifyDataSetChanged();
        featureLoader.onLoadComplete(false);
    }


    @Override
    public void dismiss() {
        // Both dismiss overrides notify the listener after the framework dismissal.
        super.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
