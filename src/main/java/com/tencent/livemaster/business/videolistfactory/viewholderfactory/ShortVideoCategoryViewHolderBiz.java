/*
 * Shows a short-video block as a nested three-column grid. resetView builds a list of at most six
 * items: a randomly chosen tag activity first, when any exist, followed by entrance items. It
 * hands that list to a VideoListAdapter backed by this holder's own BizViewHolderFactory. The more
 * header shows only for showMore 1 outside DISCOVERYTAGPAGE. A pending scroll-to-top request on
 * the model is honoured once and then cleared. Clicks report an event and run the model's action
 * string.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoCategoryViewHolderBiz extends BaseViewHolder<HomeShortVideoInfo> implements View.OnClickListener {


    private RecyclerView mShortVideoListView;
    /**
     * Reused across binds: it is cleared at the start of each resetView, refilled, and passed to
     * the adapter.
     */
    private List<PageKeyParams> mShortVideoEntranceInfoList = new ArrayList<>();
    private VideoListAdapter mAdapter;
    private RelativeLayout mAllShortVideoTitle;
    private HomeShortVideoInfo mVOOVShortVideoInfo;
    private String mAction;


    public ShortVideoCategoryViewHolderBiz(Context context, ViewGroup parent,int layout) {
        super(context, parent, layout);
        mShortVideoListView = itemView.findViewById(R.id.short_video_recyclerview);
        mAllShortVideoTitle = itemView.findViewById(R.id.short_video_has_more);
        mAllShortVideoTitle.setOnClickListener(this);
        itemView.setOnClickListener(this);

        // The factory and adapter are wired both ways: the adapter takes the factory, and the
        // factory gets the adapter back through attachAdapterI.
        BizViewHolderFactory bizViewHolderFactory = new BizViewHolderFactory(itemView.getContext());
        mAdapter = new VideoListAdapter(bizViewHolderFactory);
        bizViewHolderFactory.attachAdapterI(mAdapter);
        mShortVideoListView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mShortVideoListView.setLayoutManager(layoutManager);
        mShortVideoListView.addItemDecoration(new ListPaddingDecoration(LanguageHelper.getDimension(R.dimen.dimen_home_list_padding)));
        // With nested scrolling off, the inner RecyclerView does not dispatch nested scroll events
        // to its scrolling parent.
        mShortVideoListView.setNestedScrollingEnabled(false);
    }

    public ShortVideoCategoryViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent,R.layout.item_view_home_shortvideo_recommend_layout);
    }

    public void resetView(PageKeyParams info) {
        if (info == null || !(info instanceof HomeShortVideoInfo)) {
            return;
        }
        mVOOVShortVideoInfo = (HomeShortVideoInfo) info;
        mAction = mVOOVShortVideoInfo.getAction();
        mShortVideoEntranceInfoList.clear();
        if (mVOOVShortVideoInfo.getTagActivities() != null && mVOOVShortVideoInfo.getTagActivities().size() > 0) {
            // 随机取一个置顶短视频
            int index = new Random().nextInt(mVOOVShortVideoInfo.getTagActivities().size());
            // A new Random is drawn on each bind, so rebinding the same model may pin a different
            // tag activity.
            mShortVideoEntranceInfoList.add(0, mVOOVShortVideoInfo.getTagActivities().get(index));
        }
        if (mVOOVShortVideoInfo.getEntranceInfos() != null && mVOOVShortVideoInfo.getEntranceInfos().size() != 0) {
            int totalSize = mVOOVShortVideoInfo.getEntranceInfos().size();
            int i = 0;
            // With six or more entrances, the list is filled to six items: five entrances after a
            // pinned item, or six with no pin. For example, 8 entrances plus tag activities give
            // the pin and entrances 0 to 4.
            if (totalSize > 5) {
                while (mShortVideoEntranceInfoList.size() < 6) {//去掉置顶，还是展示5个
                    mShortVideoEntranceInfoList.add(mVOOVShortVideoInfo.getEntranceInfos().get(i));
                    i++;
                }
            } else {
                // With five or fewer entrances, all of them are appended after any pinned item.
                // offSet holds that count of 0 or 1, so 3 entrances and a pin give 4 items.
                int offSet = mShortVideoEntranceInfoList.size();
                while (mShortVideoEntranceInfoList.size() < totalSize + offSet) {
                    mShortVideoEntranceInfoList.add(mVOOVShortVideoInfo.getEntranceInfos().get(i));
                    i++;
                }
            }
        }

        mAdapter.replaceItems(mShortVideoEntranceInfoList);

        // getPageKey() is dereferenced directly, so the bound model must carry a non-null page
        // key.
        if(((HomeShortVideoInfo) info).getShowMore() == 1 && !info.getPageKey().equals("DISCOVERYTAGPAGE")){//type为1且pagekey不是DISCOVERYTAGPAGE时才显示
            mAllShortVideoTitle.setVisibility(View.VISIBLE);
        } else {
            mAllShortVideoTitle.setVisibility(View.GONE);
        }

        // The flag is cleared right after scrolling, so later binds of the same model keep the
        // user's scroll position.
        if (mVOOVShortVideoInfo.isNeedScrollTop()) {
            mShortVideoListView.getLayoutManager().scrollToPosition(0);
            mVOOVShortVideoInfo.setNeedScrollTop(false);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_section_layout:
            case R.id.short_video_has_more:
                // The section layout and the more button share this path. The title comes from the
                // model stored by the last bind, and the event is reported even when mAction is
                // empty.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", mVOOVShortVideoInfo.getTitle());
                    jsonObject.put("tag", mVOOVShortVideoInfo.getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.reportEvent("DISCOVERYTAGPAGE-HOT-SHORTVIDEOMORE", jsonObject);
                if (!StringUtil.isEmpty(mAction)) {
                    ActionProcessor.executeFromJson(itemView.getContext(), mAction);
                }
                break;
        }
    }

    @Override
    public void bindTo(HomeShortVideoInfo baseItem, int position) {
        resetView(baseItem);
    }
}
