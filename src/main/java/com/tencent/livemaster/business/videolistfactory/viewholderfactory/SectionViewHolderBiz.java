/*
 * Renders a section header row across the full grid width. resetView sets the title from an
 * OPSGroupInfo and shows the more button only when hasMore() is true. Tapping that button reports
 * a DISCOVERYTAGPAGE-HOT-SHORTVIDEOMORE event and runs the section's action string through
 * ActionProcessor, using the group stored by the last bind.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionViewHolderBiz extends BaseViewHolder<OPSGroupInfo> implements View.OnClickListener, PullRefreshCallback {

    private TextView mSectionTextView;
    private OPSGroupInfo mVOOVListSectionInfo;
    private RelativeLayout mHasMoreBtn;

    public SectionViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_section_layout);
    }

    /**
     * Only the more button gets a click listener; the title text does not respond to taps.
     */
    public SectionViewHolderBiz(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        mSectionTextView = itemView.findViewById(R.id.home_page_section_text);
        mHasMoreBtn = itemView.findViewById(R.id.short_video_has_more);
        mHasMoreBtn.setOnClickListener(this);
    }

    @Override
    public void bindTo(OPSGroupInfo baseItem, int position) {
        resetView(baseItem);
    }

    /**
     * Null input, or input that is not an OPSGroupInfo, returns early and keeps the previous
     * title, button visibility and stored group.
     */
    public void resetView(PageKeyParams info) {
        if (info == null || !(info instanceof OPSGroupInfo)) {
            return;
        }
        mVOOVListSectionInfo = (OPSGroupInfo) info;
        mSectionTextView.setText(((OPSGroupInfo) info).getTitle());

        if (mVOOVListSectionInfo != null &&
                mVOOVListSectionInfo.hasMore()) {
            mHasMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mHasMoreBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initItemSpanSize(View view) {
        // MATCH_PARENT width with full span makes the header take every column, so it sits on its
        // own row above the one-column grid items.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(true);
        view.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_has_more:
                // With no bound group or no section, nothing happens, not even the report. An
                // empty action is still reported but is not executed.
                if (mVOOVListSectionInfo != null && mVOOVListSectionInfo.getSection() != null)
                {
                    report();
                    String action = mVOOVListSectionInfo.getSection().getAction();
                    if (!StringUtil.isEmpty(action)) {
                        ActionProcessor.executeFromJson(itemView.getContext(), action);
                    }
                }
                break;
        }
    }

    /**
     * Sends the group title under both the title and the tag keys. If put throws, the partly
     * filled object is still sent.
     */
    private void report() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",mVOOVListSectionInfo.getTitle());
            jsonObject.put("tag", mVOOVListSectionInfo.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsUtil.reportEvent("DISCOVERYTAGPAGE-HOT-SHORTVIDEOMORE", jsonObject);
    }
}
