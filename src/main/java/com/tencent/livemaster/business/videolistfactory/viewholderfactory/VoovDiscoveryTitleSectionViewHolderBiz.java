/*
 * Binds a section header row in a discovery list: the title text plus a "more" button whose
 * visibility follows the section's show-more flag. bindTo hands each item to resetView, which
 * caches the SectionTab in a field. Later clicks read that cached item to send page analytics
 * through report, run the section's action JSON through ActionProcessor, and send a click event
 * tagged from the action's nested parameters. Clicks therefore act on whichever item was bound
 * last.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.SectionTab;
import com.tencent.livemaster.business.report.AnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VoovDiscoveryTitleSectionViewHolderBiz extends BaseViewHolder<SectionTab> implements View.OnClickListener {
    private TextView mSectionTextView;
    private RelativeLayout mHasMoreBtn;

    /**
     * Holds the item from the latest resetView. It is null until a SectionTab is bound, and while
     * it is null onClick sends no event and runs no action.
     */
    private SectionTab mVOOVDiscoveryTitleInfo;

    public VoovDiscoveryTitleSectionViewHolderBiz(Context context, ViewGroup parent) {
        this(context,parent, R.layout.item_view_home_section_layout);
    }

    public VoovDiscoveryTitleSectionViewHolderBiz(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        mSectionTextView = itemView.findViewById(R.id.home_page_section_text);
        mHasMoreBtn = itemView.findViewById(R.id.short_video_has_more);
        // Both the button and the whole row use this holder as their listener, and onClick
        // dispatches on the clicked view's id.
        mHasMoreBtn.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindTo(SectionTab itemData, int position) {
        resetView(itemData);
    }

    /**
     * Accepts the broader PageKeyParams type. Null, or anything that is not a SectionTab, is
     * ignored and leaves the previous binding, title and button state in place.
     */
    public void resetView(PageKeyParams pageKeyParams) {
        if (pageKeyParams == null || !(pageKeyParams instanceof SectionTab)) {
            return;
        }
        mVOOVDiscoveryTitleInfo = (SectionTab) pageKeyParams;
        mSectionTextView.setText(((SectionTab) pageKeyParams).getTitle());

        // The button state is set on both branches because the holder is reused for other rows. A
        // tab with no Section object counts as having no more.
        if(mVOOVDiscoveryTitleInfo != null && mVOOVDiscoveryTitleInfo.getSection() !=null  &&
                mVOOVDiscoveryTitleInfo.getSection().isShowMore()){
            mHasMoreBtn.setVisibility(View.VISIBLE);
        }else{
            mHasMoreBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two ids below run the report and action path; a click on a view with any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.short_video_section_layout:
            case R.id.short_video_has_more:
            {

                // Analytics go out before the action runs, and they are sent even when the section
                // has no action.
                report();
                //跳转
                if(mVOOVDiscoveryTitleInfo != null && mVOOVDiscoveryTitleInfo.getSection() !=null) {
                    String actionJson = mVOOVDiscoveryTitleInfo.getSection().getAction();
                    if (!StringUtil.isEmpty(actionJson)) {
                        // The action runs first. The tag is then pulled from two levels of JSON:
                        // the top-level "actionparam" field is itself a JSON string, and its "tag"
                        // field becomes the event tag. For example, an actionparam string holding
                        // a tag of "music" reports DISCOVER_MORE with tag "music".
                        ActionProcessor.executeFromJson(itemView.getContext(), actionJson);
                        JSONObject object = JsonUtil.parseJsonObject(actionJson);
                        String actionParam = JsonUtil.getString(object, "actionparam");
                        object = JsonUtil.parseJsonObject(actionParam);
                        String tag = JsonUtil.getString(object, "tag");
                        EventReporter.create("click_event").
                                setEventKey(EventNames.DISCOVER_MORE).
                                setTag(tag).
                                report();
                    }
                }
            }
            break;
        }
    }

    /**
     * The event name is the page key plus a suffix. "DISCOVERYLIVEPAGE" yields
     * "DISCOVERYLIVEPAGE-OPERATION-SHORTVIDEOMORE" and "DISCOVERYTAGPAGE-TAG" yields
     * "DISCOVERYTAGPAGE-TAG-SHORTVIDEOMORE". Any other page key sends nothing, and the title fills
     * both the "title" and "tag" fields.
     */
    private void report(){
        if(mVOOVDiscoveryTitleInfo !=null && mVOOVDiscoveryTitleInfo.getPageKey()!=null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title",mVOOVDiscoveryTitleInfo.getTitle());
                jsonObject.put("tag",mVOOVDiscoveryTitleInfo.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(mVOOVDiscoveryTitleInfo.getPageKey().equals("DISCOVERYLIVEPAGE")){
                AnalyticsUtil.reportEvent(mVOOVDiscoveryTitleInfo.getPageKey()+"-OPERATION-SHORTVIDEOMORE", jsonObject);
            } else if (mVOOVDiscoveryTitleInfo.getPageKey().equals("DISCOVERYTAGPAGE-TAG")) {
                AnalyticsUtil.reportEvent(mVOOVDiscoveryTitleInfo.getPageKey()+"-SHORTVIDEOMORE", jsonObject);
            }
        }
    }
}
