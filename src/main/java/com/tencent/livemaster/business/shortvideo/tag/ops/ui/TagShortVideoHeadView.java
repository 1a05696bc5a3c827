/*
 * Renders a tag page header with an optional banner image and an optional description, plus a
 * "more" button that appears only when the summary text is cut off. bind keeps the given params
 * only when they are a TagDetailHeadInfo. It sizes the banner from the screen width and posts the
 * truncation check until the summary has been laid out. onClick later reads the same stored info
 * to either open a description dialog or run the info's action JSON. Child views are resolved in
 * onFinishInflate, so bind needs inflation to have finished first.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.home.ui.tag.TagDescDialogFragment;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;

public class TagShortVideoHeadView extends LinearLayout implements View.OnClickListener {
    private NetworkBaseImageView headPic;
    private TextView descSummary;
    private TextView descButton;
    private TagDetailHeadInfo tagInfo;
    private LinearLayout descLayout;
    /**
     * Context handed to whichever constructor ran; it is only used to read the button's string
     * resource, while other code calls getContext().
     */
    private Context context;

    public TagShortVideoHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public TagShortVideoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagShortVideoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // The ids below must exist in the inflated layout, otherwise findViewById leaves these
        // fields null and bind would fail on them.
        super.onFinishInflate();
        headPic = findViewById(R.id.tag_detail_head_pic);
        descLayout = findViewById(R.id.tag_detail_desc_layout);
        descSummary = findViewById(R.id.tag_detail_head_desc_summary_text);
        descButton = findViewById(R.id.tag_detail_head_desc_btn);
    }

    public void bind(PageKeyParams pageKeyParams) {
        // Any other PageKeyParams type is ignored, leaving both the view and the stored tagInfo as
        // they were.
        if (pageKeyParams instanceof TagDetailHeadInfo) {
            tagInfo = (TagDetailHeadInfo)pageKeyParams;
            // Both parts missing hides the whole header; otherwise the image and the description
            // are each shown or hidden on their own.
            if (TextUtils.isEmpty(tagInfo.getPicKey()) && TextUtils.isEmpty(tagInfo.getDesc())) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(tagInfo.getPicKey())) {
                    headPic.setVisibility(GONE);
                } else {
                    headPic.setVisibility(VISIBLE);
                    int clubHeadViewWidth = DeviceInfo.getScreenWidth(getContext());
                    final float bannerRatio = 2.7777777F;
                    // Height follows the screen width at a fixed ratio: a 1080-pixel-wide screen
                    // gives 1080 / 2.7777777 ≈ 388.8, truncated to 388.
                    int height = (int) (clubHeadViewWidth / bannerRatio);
                    headPic.getLayoutParams().height = height;
                    headPic.loadImage(UrlTemplates.buildOpsUrl(tagInfo.getPicKey(), 640), R.drawable.default_ic_big);
                }

                if (TextUtils.isEmpty(tagInfo.getDesc())) {
                    descLayout.setVisibility(GONE);
                } else {
                    descLayout.setVisibility(VISIBLE);
                    descSummary.setVisibility(VISIBLE);
                    descSummary.setText(tagInfo.getDesc());
                    // Line count and Layout are only known after a layout pass, so the truncation
                    // check is posted to run once the new text has been measured.
                    descSummary.post(new Runnable() {
                        @Override
                        public void run() {
                            int summaryLineCount = descSummary.getLineCount();
                            if (summaryLineCount > 0) {
                                boolean isEllipsized = false;
                                if (descSummary.getLayout() != null) {
                                    // A non-zero ellipsis count on the last line means the text
                                    // was cut off there.
                                    isEllipsized = descSummary.getLayout().getEllipsisCount(summaryLineCount - 1) > 0;
                                }

                                // show the button only when the laid-out summary is truncated
                                if (descSummary.getLayout() != null
                                        && (isEllipsized || summaryLineCount > descSummary.getMaxLines())) {
                                    // Without a context the button keeps its previous text but is
                                    // still shown.
                                    if (context != null) {
                                        descButton.setText(context.getResources().getString(R.string.ID_TAG_ACTIVITY_BUTTON_TITLE) + " >");
                                    }

                                    descButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    descButton.setOnClickListener(TagShortVideoHeadView.this);
                                    descButton.setVisibility(VISIBLE);
                                } else {
                                    descButton.setVisibility(GONE);
                                }
                            } else {
                                descButton.setVisibility(GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_detail_head_desc_btn:
                // The dialog needs an Activity's fragment manager, so taps from other contexts do
                // nothing.
                if (getContext() instanceof Activity) {
                    // An empty action falls back to a dialog with the full description; a
                    // non-empty action JSON is executed instead.
                    if (TextUtils.isEmpty(tagInfo.getAction())) {
                        TagDescDialogFragment tagDescDialogFragment = TagDescDialogFragment.newInstance(tagInfo.getDesc());
                        tagDescDialogFragment.show(((Activity) getContext()).getFragmentManager(), "tag_desc_dialog");
                    } else {
                        ActionProcessor.executeFromJson(getContext(), tagInfo.getAction());
                    }
                }
                break;
        }
    }
}
