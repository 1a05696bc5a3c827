/*
 * Shows the newest short videos for one tag in a three-column grid, paging with a timestamp
 * cursor. A refresh asks for the first page with an empty cursor. Load more passes the item id and
 * timestamp from the last response. Both kinds of result come back to this fragment's list
 * callbacks. The pull-to-refresh layout belongs to the host activity, which lends it through
 * SwipeRefreshProvider. The fragment wires that layout to its own recycler view and load-more
 * listener whenever it becomes visible or receives data. Results are ignored once the activity is
 * no longer alive.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester.ListCallback;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.SVTagModel;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;

public class TagShortVideoSwipeNewestFragment extends BaseTransitionFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener,
        ListCallback<SVTagModel>  {
    /**
     * Kept as the concrete adapter type so onSuccess can call replaceItems and setItems on it.
     */
    private VideoListAdapter listAdapter;
    /**
     * Paging cursor from the last successful response. It stays null until the first success, so
     * onLoadMore sends nothing before then.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * Tag read from the arguments. It goes with every list request and with the record analytics
     * event.
     */
    private String tag = "";
    /**
     * Whether the server reported more data. It is applied to the shared layout each time this tab
     * becomes visible, because the sibling tab uses the same layout.
     */
    private boolean loadMoreEnabled = false;

    /**
     * Stores the tag under the "tag" key, which initViews reads back.
     */
    public static TagShortVideoSwipeNewestFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        TagShortVideoSwipeNewestFragment fragment = new TagShortVideoSwipeNewestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Without arguments the tag stays the empty string.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.TAG_LATEST;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(final RecyclerView view, int newState) {
                        // Image loading pauses only while a fling settles. It resumes on idle or
                        // drag, so thumbnails are not fetched for rows that fly past.
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            Fresco.getImagePipeline().pause();
                        } else {
                            Fresco.getImagePipeline().resume();
                        }
                    }
                });

        emptyView = (EmptyResultView) view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            // If the layout has no empty view, no placeholder is shown for an empty list.
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SHORTVIDEO_NO_VIDEO));
        }
        // The first page is requested as soon as the views exist, without waiting for a pull
        // gesture.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The factory and adapter refer to each other. The factory is built first, then given the
        // adapter it makes view holders for.
        BizViewHolderFactory factory = new BizViewHolderFactory(getActivity());
        listAdapter = new VideoListAdapter(factory, true);
        factory.attachAdapter(listAdapter);
        return listAdapter;
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the tab that becomes visible takes over the shared layout. It then receives
        // load-more events and has its own loadMoreEnabled flag applied.
        if (isVisibleToUser) {
            if (findSwipeRefreshLayout() != null) {
                findSwipeRefreshLayout().setRecyclerView(recyclerView);
                findSwipeRefreshLayout().setOnLoadMoreListener(this);
                findSwipeRefreshLayout().setLoadMoreEnable(loadMoreEnabled);
            }
        }
    }

    /**
     * Returns null when the host activity does not implement SwipeRefreshProvider, so every caller
     * checks before use.
     */
    private VOOVSwipeRefreshLayout findSwipeRefreshLayout() {
        if (getActivity() instanceof SwipeRefreshProvider) {
            return ((SwipeRefreshProvider) getActivity()).getSwipeRefreshLayout();
        }
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void onRefresh() {
        // Refresh type 0, with an empty item id and a zero timestamp, requests the first page.
        // onSuccess receives type 0 and replaces the list.
        ServiceLocator.getTagOpsApi().requestLatestShortVideoPage(RequestTag.fromObject(getActivity()), tag, 0, "", 0, this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams != null) {
            // Refresh type 1 sends the previous page's cursor. The result reaches onSuccess with a
            // nonzero type and goes through setItems instead of replaceItems.
            ServiceLocator.getTagOpsApi().requestLatestShortVideoPage(RequestTag.fromObject(getActivity()), tag, 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
        }
    }

    @Override
    public void onSuccess(ArrayList<SVTagModel> svTagModelArrayList, int refreshType, BaseListTimeStampParams baseListTimeStampParams) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            // The new cursor replaces the old one for both refresh and load more. For example, a
            // final page with isDataEnd true sets loadMoreEnabled to false, and later onLoadMore
            // calls still reuse that last cursor.
            timeStampParams = baseListTimeStampParams;
            loadMoreEnabled = !timeStampParams.isDataEnd();

            if (findSwipeRefreshLayout() != null) {
                // Only a refresh stops the refreshing spinner. A load-more response just completes
                // the load-more state below.
                if (refreshType == 0) {
                    findSwipeRefreshLayout().setRefreshing(false);
                }
                // Binding again here keeps the shared layout pointed at this fragment, even if the
                // other tab claimed it while the request was in flight.
                findSwipeRefreshLayout().setRecyclerView(recyclerView);
                findSwipeRefreshLayout().setOnLoadMoreListener(this);
                findSwipeRefreshLayout().completeLoadMore(loadMoreEnabled);
            }

            if (refreshType == 0) {
                listAdapter.replaceItems(svTagModelArrayList);
                // After a refresh, the first item's thumbnail becomes the share image. A null or
                // empty page leaves the previous share image in place.
                if (!CollectionUtil.isNullOrEmpty(svTagModelArrayList)) {
                    setShareImageUrl(svTagModelArrayList.get(0).getSummary().getThumbnailUrl());
                }
            } else {
                listAdapter.setItems(svTagModelArrayList);
            }
        }
    }

    @Override
    public void onError(String tag, int errCode) {
        // On an error, the user sees a toast and the layout's load more completes with false. The
        // current items are kept and redrawn. loadMoreEnabled keeps its old value, so showing the
        // tab again restores it.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (findSwipeRefreshLayout() != null) {
                findSwipeRefreshLayout().completeLoadMore(false);
            }
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(int errCode) {
        // Handled the same way as onError.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (findSwipeRefreshLayout() != null) {
                findSwipeRefreshLayout().completeLoadMore(false);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_entrance_btn:
                startRecord();
                break;
        }
    }

    private void startRecord() {
        // The event key prefix depends on the type of the host activity. Any other host keeps the
        // user-page prefix.
        String pageName = "TAGUSERPAGE";
        if (getActivity() instanceof TagOPSShortVideoSwipeTabActivity) {
            pageName = "TAGOPNEWESTPAGE";
        } else if (getActivity() instanceof TagUserShortVideoSwipeTabActivity) {
            pageName = "TAGUSERPAGE";
        }
        new AnalyticsEventBuilder().setEventKey(pageName + "-RECORDBTN").putAttribute("tag", tag).putAttribute("title", tag).push();
        // The permission check, and whatever follows it, is delegated along with the tag.
        ShortVideoPermissionChecker.check(getActivity(), tag);
    }


    public String getTabTitle() {
        return LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_NEWEST_TAB);
    }
}
