/*
 * Lists featured short videos for one tag in a three-column grid, loaded page by page. The first
 * page is requested as soon as the views are set up. Load-more requests reuse the item id and
 * timestamp from the last response and a cursor taken from its first item. The pull-to-refresh and
 * load-more layout is owned by the host activity when it implements SwipeRefreshProvider. This
 * fragment rebinds it whenever it becomes visible and on each successful response. Pending
 * requests are cancelled under this fragment's request tag in onDestroy.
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
import java.util.List;

public class TagShortVideoSwipeFeatureFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener, ListCallback<SVTagModel> {
    /**
     * Tag whose videos are loaded; it is filled from the arguments or saved state and passed to
     * every request and analytics event.
     */
    private String tag = "";
    private VideoListAdapter videoListAdapter;
    /**
     * Paging marker from the latest onSuccess; load-more does nothing until the first response
     * sets it.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * Inverse of the latest response's data-end flag, reapplied to the shared refresh layout
     * whenever this fragment becomes visible.
     */
    private boolean hasMore = false;

    /**
     * Tag index of the first item in the latest non-empty page, sent as the cursor on the next
     * load-more.
     */
    private int pageCursor = 0;


    public static TagShortVideoSwipeFeatureFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        TagShortVideoSwipeFeatureFragment fragment = new TagShortVideoSwipeFeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews() {
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the saved value replaces the argument; onSaveInstanceState writes
            // it under the same "tag" key.
            tag = savedInstanceState.getString("tag");
        }
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        recyclerView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused only while a fling settles and resumes for the idle and
                // dragging states.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Fresco.getImagePipeline().pause();
                } else {
                    Fresco.getImagePipeline().resume();
                }
            }
        });

        emptyView = (EmptyResultView) rootView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_SHORTVIDEO_NO_VIDEO));
        }
        onRefresh();
    }

    @Override
    protected String getPageName() {
        return EventNames.TAG_RECOMMEND;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_swipe_tab_list;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BizViewHolderFactory factory = new BizViewHolderFactory(getActivity());
        videoListAdapter = new VideoListAdapter(factory, true);
        factory.attachAdapter(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh layout belongs to the activity, so on becoming visible this fragment points
        // it at its own list, listener and load-more state.
        if (isVisibleToUser && getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRecyclerView(recyclerView);
            getSwipeRefreshLayout().setOnLoadMoreListener(this);
            getSwipeRefreshLayout().setLoadMoreEnable(hasMore);
        }
    }

    private VOOVSwipeRefreshLayout getSwipeRefreshLayout() {
        // Hosts that are not a SwipeRefreshProvider yield null, and each caller in this class
        // checks for it.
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
    protected void initContent() {

    }

    @Override
    public void onRefresh() {
        // A refresh starts from cursor 0 with no item id or timestamp; onSuccess replaces the
        // whole list when the callback's type is 0.
        ServiceLocator.getTagOpsApi().requestFeaturedShortVideoPage(RequestTag.fromObject(this), tag, 0, 0, "", 0, this);
    }

    @Override
    public void onLoadMore() {
        if (timeStampParams != null) {
            // Load-more continues from pageCursor with the last item id and timestamp, and results
            // of a non-zero type are appended.
            ServiceLocator.getTagOpsApi().requestFeaturedShortVideoPage(RequestTag.fromObject(this), tag, pageCursor, 1, timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_entrance_btn:
                onRecordClicked();
                break;
        }
    }

    private void onRecordClicked() {
        String pageKey = "TAGUSERPAGE";
        // The event key prefix depends on the host activity, and any other host keeps the
        // user-page default, giving "TAGUSERPAGE-RECORDBTN".
        if (getActivity() instanceof TagOPSShortVideoSwipeTabActivity) {
            pageKey = "TAGOPFEATUREPAGE";
        } else if (getActivity() instanceof TagUserShortVideoSwipeTabActivity) {
            pageKey = "TAGUSERPAGE";
        }
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
        builder.setEventKey(pageKey + "-RECORDBTN").putAttribute("tag", tag).putAttribute("title", tag).push();

        // The recording flow is handed to the permission checker together with the current tag.
        ShortVideoPermissionChecker.check(getActivity(), tag);
    }

    @Override
    public String getClassKey() {
        if (getActivity() instanceof TagOPSShortVideoSwipeTabActivity) {
            return LanguageHelper.getString(R.string.TagShortVideoSwipeFeatureFragment);
        } else if (getActivity() instanceof TagUserShortVideoSwipeTabActivity) {
            return "tag_detail_shortvideo_feature_page";
        }
        return "TagShortVideoSwipeFeatureFragment";
    }

    public String getFeatureTabTitle() {
        return LanguageHelper.getString(R.string.ID_SHORTVIDEOLIST_RECOMMEND_FEATURE_TAB);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tag", tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request issued under this fragment's request tag.
        ServiceLocator.getTagOpsApi().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onSuccess(ArrayList<SVTagModel> videoList, int type, BaseListTimeStampParams sampleStampParams) {
        timeStampParams = sampleStampParams;
        // timeStampParams is dereferenced here, so the callback must always supply it.
        hasMore = !timeStampParams.isDataEnd();
        if (getSwipeRefreshLayout() != null) {
            // Only a type-0 result stops the pull-to-refresh spinner; load-more is completed for
            // every type with the new hasMore.
            if (type == 0) {
                getSwipeRefreshLayout().setRefreshing(false);
            }
            getSwipeRefreshLayout().setRecyclerView(recyclerView);
            getSwipeRefreshLayout().setOnLoadMoreListener(this);
            getSwipeRefreshLayout().completeLoadMore(hasMore);
        }
        if (!CollectionUtil.isNullOrEmpty(videoList)) {
            // An empty page keeps the previous cursor.
            pageCursor = videoList.get(0).tagIndex;
        }
        if (type == 0) {
            // Type 0 replaces the list and uses the first video's thumbnail as the share image;
            // any other type appends to the existing items.
            videoListAdapter.replaceItems((List) videoList);
            if (!CollectionUtil.isNullOrEmpty(videoList)) {
                setShareImageUrl(videoList.get(0).getSummary().getThumbnailUrl());
            }
        } else {
            videoListAdapter.appendItems(videoList);
        }
    }

    @Override
    public void onError(String result, int type) {
        // Feedback is given only while the activity is alive. completeLoadMore(false) reports that
        // no more data follows, and the list is redrawn with its current items.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getSwipeRefreshLayout() != null) {
                getSwipeRefreshLayout().completeLoadMore(false);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int type) {
        // Same handling as onError, for failures that carry no result string.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            ToastBuilder.errorRes(R.string.ID_COMMON_TIPS_REFRESH_FAILED).show();
            if (getSwipeRefreshLayout() != null) {
                getSwipeRefreshLayout().completeLoadMore(false);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

}
