/*
 * List row showing one operation banner image. Binding stores the ActivityInfo and loads its image
 * with Glide; a tap on the whole row logs a banner analytics event and then runs the banner's jump
 * action through ActionProcessor.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.ActivityInfo;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

public class ActivityViewHolderBiz extends BaseViewHolder<ActivityInfo> implements View.OnClickListener {

    private SquareImageView mImageView;
    /**
     * Last bound banner; stays null until a bind with ActivityInfo, so clicks before that do
     * nothing.
     */
    private ActivityInfo mActivityInfo;

    public ActivityViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_activity_layout);
    }

    public ActivityViewHolderBiz(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
        mImageView = itemView.findViewById(R.id.home_page_activity_image_view);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindTo(ActivityInfo data, int position) {
        resetView(data);
    }

    /**
     * Accepts any PageKeyParams but acts only on ActivityInfo; other types leave the previous
     * banner and image in place.
     */
    public void resetView(PageKeyParams data) {
        if (data instanceof ActivityInfo) {
            mActivityInfo = (ActivityInfo) data;
            // Skipped when the context is no longer alive, leaving the old image shown.
            if (ViewUtils.isContextAlive(itemView.getContext())) {
                // Loads a 10% thumbnail first, then the 640 by 640 center-cropped image, caching
                // the transformed resource on disk and showing the placeholder meanwhile.
                Glide.with(itemView.getContext()).load(UrlTemplates.buildOpsUrl(((ActivityInfo) data).imageKey, 640))
                        .thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                                .override(640, 640)
                                .placeholder(R.drawable.default_ic_big)).into(mImageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mActivityInfo != null) {
            // The event is pushed before the action runs, carrying the action type parsed from the
            // same jump action and the operation id.
            new AnalyticsEventBuilder().setEventKey("DISCOVERYLIVEPAGE-OPERATION-BANNER")
                    .putAttribute("actiontype", ActionProcessor.getActionType(mActivityInfo.jumpAction))
                    .putAttribute("bannerid", mActivityInfo.operationId)
                    .push();

            ActionProcessor.executeFromJson(itemView.getContext(), mActivityInfo.jumpAction);
        }
    }
}
