/*
 * Drives a "more" row in the discovery list. Binding only stores the CategoryItem. Clicking the
 * more button reports up to two analytics events, then runs the item's label as action JSON
 * through ActionProcessor.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.CategoryItem;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

/**
 * 发现页更多入口BIZ
 */
public class VoovDiscoveryHasMoreSectionViewHolderBiz extends BaseViewHolder<CategoryItem> implements View.OnClickListener {

    private TextView mTitle;
    private RelativeLayout mHasMoreBtn;

    private CategoryItem mHasMoreInfo;

    public VoovDiscoveryHasMoreSectionViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_discovery_hasmore_section_layout);
    }

    /**
     * Only the more button is registered for clicks; the title view is just looked up here.
     */
    public VoovDiscoveryHasMoreSectionViewHolderBiz(Context context, ViewGroup parent, int resourceId) {
        super(context, parent, resourceId);
        mTitle = itemView.findViewById(R.id.discovery_has_more_title);
        mHasMoreBtn = itemView.findViewById(R.id.discovery_has_more);
        mHasMoreBtn.setOnClickListener(this);
    }

    @Override
    public void bindTo(CategoryItem viewModel, int position) {
        resetView(viewModel);
    }

    /**
     * Input that is null or not a CategoryItem keeps the previously stored item.
     */
    public void resetView(PageKeyParams itemInfo) {
        if (itemInfo != null && itemInfo instanceof CategoryItem) {
            mHasMoreInfo = (CategoryItem) itemInfo;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discovery_has_more:
                // Reporting runs before the action, and still runs when no item is bound or the
                // label is empty.
                reportClickEvent();
                if(mHasMoreInfo != null) {
                    String label = mHasMoreInfo.getLabel();
                    // The label is treated as the action JSON; an empty label means the click only
                    // reports.
                    if(!StringUtil.isEmpty(label)) {
                        ActionProcessor.executeFromJson(itemView.getContext(), label);
                    }
                }
                break;
        }
    }
    /**
     * 上报点击 事件
     */
    private void reportClickEvent(){
        // The two events are independent. With both a category title and a section title, both are
        // pushed; with neither, nothing is pushed.
        if (mHasMoreInfo != null) {
            if (mHasMoreInfo.getCategory() != null && mHasMoreInfo.getCategory().getTitle() != null) {
                new AnalyticsEventBuilder()
                        .setEventKey("DISCOVERYPAGE-CATEGORY-MORE")
                        .putAttribute("title", mHasMoreInfo.getCategory().getTitle())
                        .push();
            }
            if (mHasMoreInfo.getSection() != null && mHasMoreInfo.getSection().getTitle() != null) {
                new AnalyticsEventBuilder()
                        .setEventKey("DISCOVERYPAGE-CATEGORY-SHORTVIDEOMORE")
                        .putAttribute("title", mHasMoreInfo.getSection().getTitle())
                        .push();
            }
        }
    }
}
