/*
 * Renders a short-video category as a horizontally scrolling RecyclerView with transparent spacers
 * before, between and after the cells. resetView stamps the category's style and index onto each
 * entrance. It then may prepend one random tag, marked with the category index and ready flag, and
 * replaces the inner adapter's items. When a scroll comes to rest, a scroll event keyed by the
 * category's page key is reported. Clicks on more report a page-specific event and run the
 * category's action JSON. The category stored at bind time is shared by the scroll listener,
 * onClick and report.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.divider.vertical.VerticalDividerBuilder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VOOVShortVideoCategoryInfoHolder extends BaseViewHolder<ShortVideoCategory> implements View.OnClickListener {

    private ShortVideoCategory mVOOVShortVideoInfo;

    /**
     * Reused across binds; cleared and refilled by resetView each time.
     */
    private List<PageKeyParams> mShortVideoEntranceInfoList = new ArrayList<>();

    private RecyclerView mShortVideoListView;
    private VideoListAdapter mAdapter;

    private RelativeLayout mAllShortVideoTitle;

    private View mPaddingView;

    private String mAction;


    public VOOVShortVideoCategoryInfoHolder(Context context, ViewGroup parent, int resourceId) {
        super(context, parent, resourceId);
        mShortVideoListView = itemView.findViewById(R.id.short_video_recyclerview);
        mAllShortVideoTitle = itemView.findViewById(R.id.short_video_has_more);
        mPaddingView = itemView.findViewById(R.id.padding_view);
        mAllShortVideoTitle.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // The factory and adapter are wired both ways before the adapter is set on the inner list.
        BizViewHolderFactory bizViewHolderFactory = new BizViewHolderFactory(itemView.getContext());
        mAdapter = new VideoListAdapter(bizViewHolderFactory);
        bizViewHolderFactory.attachAdapterI(mAdapter);
        mShortVideoListView.setAdapter(mAdapter);
        // Horizontal and not reversed, so the first item sits at the start edge.
        mShortVideoListView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Spacers sized to the home list padding are drawn in transparent, and first and last
        // dividers are enabled, so both ends get the same gap as between cells.
        mShortVideoListView.addItemDecoration(new VerticalDividerBuilder(itemView.getContext()).size(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding))
                .color(LanguageHelper.getColor(R.color.transparent)).showLastDivider().showFirstDivider().build());
        mShortVideoListView.smoothScrollToPosition(0);

        mShortVideoListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Reports only on reaching IDLE, that is once each time a drag or fling comes
                    // to rest. The null check covers scrolls before the first bind.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mVOOVShortVideoInfo != null) {
                            AnalyticsUtil.reportEvent(mVOOVShortVideoInfo.getPageKey() + "-SHORTVIDEOSCROLL");
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Keeps the inner horizontal list out of nested scrolling with its enclosing scrolling
        // parent.
        mShortVideoListView.setNestedScrollingEnabled(false);
    }

    public VOOVShortVideoCategoryInfoHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_shortvideo_category_layout);
    }

    public void resetView(PageKeyParams pageKeyParams) {
        if (pageKeyParams != null && pageKeyParams instanceof ShortVideoCategory) {
            mVOOVShortVideoInfo = (ShortVideoCategory) pageKeyParams;
            mAction = mVOOVShortVideoInfo.getAction();
            mShortVideoEntranceInfoList.clear();
            // The entrance objects themselves are modified, so the style and position set here
            // stay on the models after this bind.
            for (VOOVShortVideoEntranceInfo info : mVOOVShortVideoInfo.getEntrances()) {
                info.setExtraInfo(mVOOVShortVideoInfo.getStyle());
                info.getExtraInfo().setPosition(mVOOVShortVideoInfo.getIndex());
                mShortVideoEntranceInfoList.add(info);
            }

            /* 在列表头部加入随机一条tag */
            if (mVOOVShortVideoInfo.getTags() != null && mVOOVShortVideoInfo.getTags().size() > 0) {
                // The chosen tag is modified in place with the category index and its pinned state
                // from isReady(). It is inserted at index 0 after the entrances are added, so it
                // comes first. Unlike the grid block, there is no cap on the item count.
                int tagIndex = new Random().nextInt(mVOOVShortVideoInfo.getTags().size());
                mVOOVShortVideoInfo.getTags().get(tagIndex).setPosition(mVOOVShortVideoInfo.getIndex());
                mVOOVShortVideoInfo.getTags().get(tagIndex).setPinned(mVOOVShortVideoInfo.isReady());
                mShortVideoEntranceInfoList.add(0, mVOOVShortVideoInfo.getTags().get(tagIndex));
            }

            mAdapter.replaceItems(mShortVideoEntranceInfoList);
            // The padding view is shown only when the style hides user info.
            if (mVOOVShortVideoInfo.getStyle().isShowUserInfo()) {
                mPaddingView.setVisibility(View.GONE);
            } else {
                mPaddingView.setVisibility(View.VISIBLE);
            }
            // More is shown only when showMore is set and the page key is not "HOMESV-TAG". equals
            // is called on getPageKey() directly, so a bound category needs a non-null page key
            // here.
            if (((ShortVideoCategory) pageKeyParams).isShowMore() && !((ShortVideoCategory) pageKeyParams).getPageKey().equals("HOMESV-TAG")) {
                mAllShortVideoTitle.setVisibility(View.VISIBLE);
            } else {
                mAllShortVideoTitle.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.short_video_section_layout:
            case R.id.short_video_has_more:
                report();
                if (!StringUtil.isEmpty(mAction))
                    ActionProcessor.executeFromJson(itemView.getContext(), mAction);
                break;
        }
    }

    @Override
    public void bindTo(ShortVideoCategory viewModel, int position) {
        resetView(viewModel);
    }

    /**
     * The category title is sent under both "title" and "tag". Only two page keys report:
     * "DISCOVERYLIVEPAGE" sends "DISCOVERYLIVEPAGE-OPERATION-SHORTVIDEOMORE",
     * "DISCOVERYTAGPAGE-TAG" sends "DISCOVERYTAGPAGE-TAG-SHORTVIDEOMORE", and any other key
     * reports nothing.
     */
    private void report() {
        if (mVOOVShortVideoInfo != null && mVOOVShortVideoInfo.getPageKey() != null) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("title", mVOOVShortVideoInfo.getTitle());
                extra.put("tag", mVOOVShortVideoInfo.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mVOOVShortVideoInfo.getPageKey().equals("DISCOVERYLIVEPAGE")) {
                AnalyticsUtil.reportEvent(mVOOVShortVideoInfo.getPageKey() + "-OPERATION-SHORTVIDEOMORE", extra);
            } else if (mVOOVShortVideoInfo.getPageKey().equals("DISCOVERYTAGPAGE-TAG")) {
                AnalyticsUtil.reportEvent(mVOOVShortVideoInfo.getPageKey() + "-SHORTVIDEOMORE", extra);
            }
        }
    }

}
