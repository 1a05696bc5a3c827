/*
 * Renders a recommended short-video block as a nested three-column grid of at most six cells. Each
 * bind rebuilds the cell list: an optional randomly chosen tag activity goes first, then entrances
 * in order from the start. The list is handed to a VideoListAdapter whose cell holders come from a
 * BizViewHolderFactory. Clicks on the more row, or on a view with the section-layout id, report an
 * event and run the stored action JSON through ActionProcessor.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.HomeShortVideoInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VOOVShortVideoCategoryInfoBiz extends BaseViewHolder<HomeShortVideoInfo> implements View.OnClickListener {

    private HomeShortVideoInfo mVOOVShortVideoInfo;

    /**
     * A single list owned by this holder, cleared and refilled on every bind rather than
     * reallocated.
     */
    private List<PageKeyParams> mShortVideoEntranceInfoList = new ArrayList<>();

    private RecyclerView mShortVideoListView;
    private VideoListAdapter mAdapter;

    private RelativeLayout mAllShortVideoTitle;

    private String mAction;


    public VOOVShortVideoCategoryInfoBiz(Context context, ViewGroup parent, int resourceId) {
        super(context, parent, resourceId);
        mShortVideoListView = itemView.findViewById(R.id.short_video_recyclerview);
        mAllShortVideoTitle = itemView.findViewById(R.id.short_video_has_more);
        mAllShortVideoTitle.setOnClickListener(this);
        itemView.setOnClickListener(this);

        // The factory and adapter reference each other: the adapter is built from the factory,
        // then the factory is attached back to that adapter.
        BizViewHolderFactory bizViewHolderFactory = new BizViewHolderFactory(itemView.getContext());
        mAdapter = new VideoListAdapter(bizViewHolderFactory);
        bizViewHolderFactory.attachAdapterI(mAdapter);
        mShortVideoListView.setAdapter(mAdapter);
        // Three spans, so a full set of six cells fills two rows.
        mShortVideoListView.setLayoutManager(new GridLayoutManager(context, 3));
        mShortVideoListView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));
    }

    public VOOVShortVideoCategoryInfoBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_shortvideo_recommend_layout);
    }


    /**
     * A null or non-HomeShortVideoInfo argument leaves the previous block and its action
     * untouched.
     */
    public void resetView(PageKeyParams pageKeyParams) {
        if (pageKeyParams != null && pageKeyParams instanceof HomeShortVideoInfo) {
            mVOOVShortVideoInfo = (HomeShortVideoInfo) pageKeyParams;
            mAction = mVOOVShortVideoInfo.getAction();
            mShortVideoEntranceInfoList.clear();

            /* 在列表头部加入随机一条tag */
            if(mVOOVShortVideoInfo.getTagActivities() != null && mVOOVShortVideoInfo.getTagActivities().size() > 0) {
                // A new Random on each bind picks an index in [0, size), so the tag shown can
                // differ every time the block is rebound. With three tags, nextInt(3) gives 0, 1
                // or 2.
                int tagIndex = new Random().nextInt(mVOOVShortVideoInfo.getTagActivities().size());
                mShortVideoEntranceInfoList.add(0, mVOOVShortVideoInfo.getTagActivities().get(tagIndex));
            }

            // Cells are filled up to six from entrance index 0: at most five entrances after a tag,
            // or six without one.
            for (int i = 0; mShortVideoEntranceInfoList.size() < 6 && i < mVOOVShortVideoInfo.getEntranceInfos().size(); i++) {
                mShortVideoEntranceInfoList.add(mVOOVShortVideoInfo.getEntranceInfos().get(i));
            }
            // Swaps the inner adapter's contents for the freshly built list in one call.
            mAdapter.replaceItems(mShortVideoEntranceInfoList);
            // Only a showMore value of exactly 1 shows the more row; any other value hides it.
            if (((HomeShortVideoInfo) pageKeyParams).getShowMore() == 1) {
                mAllShortVideoTitle.setVisibility(View.VISIBLE);
            } else {
                mAllShortVideoTitle.setVisibility(View.GONE);
            }
            // The expanded flag works once: the inner grid is scrolled to its first cell and the
            // flag is cleared, so later binds keep the current scroll position.
            if (mVOOVShortVideoInfo.isExpanded()) {
                mShortVideoListView.getLayoutManager().scrollToPosition(0);
                mVOOVShortVideoInfo.setExpanded(false);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.short_video_section_layout:
            case R.id.short_video_has_more:
                AnalyticsUtil.reportEvent("DISCOVERYLIVEPAGE-OPERATION-SHORTVIDEOMORE");
                // With an empty action, the click only reports the event.
                if (!StringUtil.isEmpty(mAction))
                    ActionProcessor.executeFromJson(itemView.getContext(), mAction);
                break;
        }
    }

    @Override
    public void bindTo(HomeShortVideoInfo viewModel, int position) {
        resetView(viewModel);
    }


}
