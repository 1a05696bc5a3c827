/*
 * Fills the header of a tag detail page with an optional banner picture sized from the screen
 * width and an optional description capped at four lines. The whole cell is hidden when both the
 * picture key and the description are empty. After the text is set, a posted task reads the
 * laid-out line count and decides whether to clip the text and show an underlined more button.
 * Tapping that button opens a description dialog or runs the entry's action.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.ui.tag.TagDescDialogFragment;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;

public class TagDetailHeadViewHolderBiz extends BaseViewHolder<TagDetailHeadInfo> implements View.OnClickListener {

    /**
     * Lines shown before clipping. resetView first allows one more line so the posted check can
     * see when the text runs past this limit.
     */
    private static final int MAX_LINES = 4;

    private Context mContext;

    private NetworkBaseImageView mPicImageView;
    private TextView mDescSummaryTextView;
    private TextView mDescBtn;
    private LinearLayout mDescLayout;

    private TagDetailHeadInfo mTagDetailHeadInfo;

    public TagDetailHeadViewHolderBiz(Context context, final ViewGroup parentView) {
        this(context, parentView, R.layout.view_tag_detail_head);
    }

    public TagDetailHeadViewHolderBiz(Context context, final ViewGroup parentView, int layoutResId) {
        super(context, parentView, layoutResId);
        mContext = context;

        mPicImageView = itemView.findViewById(R.id.tag_detail_head_pic);
        mDescLayout = itemView.findViewById(R.id.tag_detail_desc_layout);
        mDescSummaryTextView = itemView.findViewById(R.id.tag_detail_head_desc_summary_text);
        mDescBtn = itemView.findViewById(R.id.tag_detail_head_desc_btn);
    }

    public void resetView(PageKeyParams itemInfo) {
        if (itemInfo instanceof TagDetailHeadInfo) {
            mTagDetailHeadInfo = (TagDetailHeadInfo)itemInfo;

            if (TextUtils.isEmpty(mTagDetailHeadInfo.getPicKey()) &&
                    TextUtils.isEmpty(mTagDetailHeadInfo.getDesc())) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mTagDetailHeadInfo.getPicKey())) {
                    mPicImageView.setVisibility(View.GONE);
                } else {
                    mPicImageView.setVisibility(View.VISIBLE);
                    // Height follows screen width: on a 1080 px wide screen it is (int)(1080 /
                    // 2.7777777f) = 388 px.
                    int height = (int) (DeviceInfo.getScreenWidth(itemView.getContext()) / 2.7777777f);
                    mPicImageView.getLayoutParams().height = height;
                    mPicImageView.loadImage(UrlTemplates.buildOpsUrl(mTagDetailHeadInfo.getPicKey(), 640), R.drawable.default_ic_big);
                }

                if (TextUtils.isEmpty(mTagDetailHeadInfo.getDesc())) {
                    mDescLayout.setVisibility(View.GONE);
                } else {
                    // With five lines allowed, a text longer than four lines lays out at least
                    // five, so the check below can see a count above MAX_LINES. Capped at four,
                    // the count could never exceed the limit.
                    mDescSummaryTextView.setMaxLines(MAX_LINES + 1);
                    mDescLayout.setVisibility(View.VISIBLE);
                    mDescSummaryTextView.setText(mTagDetailHeadInfo.getDesc());
                    // The line count is only known after layout, so check it later
                    TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // When there are more lines than the limit, clip to four and show the
                            // button with this holder as listener. Otherwise hide the button so a
                            // recycled cell does not keep one from the earlier entry.
                            if (mDescSummaryTextView.getLineCount() > MAX_LINES) {
                                mDescSummaryTextView.setMaxLines(MAX_LINES);
                                mDescLayout.setVisibility(View.VISIBLE);
                                if (mContext != null) {
                                    // The label is the localized button title followed by " >".
                                    // With no stored context, the layout's own text stays.
                                    mDescBtn.setText(mContext.getResources().getString(R.string.ID_TAG_ACTIVITY_BUTTON_TITLE) + " >");
                                }
                                mDescBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                mDescBtn.setOnClickListener(TagDetailHeadViewHolderBiz.this);
                                mDescBtn.setVisibility(View.VISIBLE);
                            } else {
                                mDescBtn.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only when the item view's context is an Activity, whose fragment manager hosts the
     * dialog. An empty action shows the full description in that dialog; otherwise the action
     * string is run through ActionProcessor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_head_desc_btn:
                if (itemView.getContext() instanceof Activity) {
                    if (TextUtils.isEmpty(mTagDetailHeadInfo.getAction())) {
                        TagDescDialogFragment.newInstance(mTagDetailHeadInfo.getDesc())
                                .show((((Activity) itemView.getContext()).getFragmentManager()), "tag_desc_dialog");
                    } else {
                        ActionProcessor.executeFromJson(itemView.getContext(), mTagDetailHeadInfo.getAction());
                    }
                }
                break;
        }
    }

    @Override
    public void bindTo(TagDetailHeadInfo ttagDetailHeadInfo, final int position) {
        resetView(ttagDetailHeadInfo);
    }
}
