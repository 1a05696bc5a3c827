/*
 * Shows one tag-activity cover with an optional title. resetView sizes the cover from the screen
 * width according to the item's getPosition() code, loads the picture with Glide, and sets the
 * title only for pinned items. Tapping the cover sends an analytics event chosen by the item's
 * page key, then runs the item's action through ActionProcessor. The click path reads the
 * TagActivityInfo stored by the last bind.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.TagActivityInfo;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;

public class ShortVideoActivityItemViewHolderBiz extends BaseViewHolder<TagActivityInfo> implements View.OnClickListener {

    private static final float RECOMMEND_SHORT_VIDEO_COVER_RATIO = 0.5f;

    private ImageView mCoverImage;
    private TextView mActivityTitle;

    private TagActivityInfo mTagActivityItem;

    private int mVideoCoverWidth;
    /**
     * Set in each sizing branch and passed to Glide's override. For position codes other than 1,
     * 2, 101 and 102 it keeps the value from an earlier bind.
     */
    private int mVideoCoverHeight;
    private int mListType= -1;

    public static final int HOME_LIST = 0;
    public static final int RECOMMEND_LIST = 1;

    public ShortVideoActivityItemViewHolderBiz(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        mCoverImage = itemView.findViewById(R.id.short_video_activity_cover_image);
        mActivityTitle = itemView.findViewById(R.id.short_video_activity_title);
        mCoverImage.setOnClickListener(this);
    }

    public ShortVideoActivityItemViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_short_video_activity);
    }

    /**
     * Any input that is not a TagActivityInfo, null included, is ignored and the view keeps its
     * previous state.
     */
    public void resetView(PageKeyParams info) {
        if (info instanceof TagActivityInfo) {
            mTagActivityItem = (TagActivityInfo) info;

            // 获取屏幕尺寸
            if (((TagActivityInfo) info).getPosition() == 2)
            {
                // 获取屏幕的实际宽度
                mCoverImage.getLayoutParams().width = (int) ((DeviceInfo.getScreenWidth(itemView.getContext()) - LanguageHelper.getDimension(R.dimen.dimen_9a)) * (3.0f / 7.0f));
                // Codes 2 and 1 take 3/7 of the screen width minus dimen_9a, with height at 4/3 of
                // that width. For example, a 1080 screen and a 30 dimen give 1050 × 3/7 = 450 wide
                // and 600 high.
                mVideoCoverHeight = (int) (mCoverImage.getLayoutParams().width * 4.0f / 3.0f);
                mCoverImage.getLayoutParams().height = mVideoCoverHeight;
            }
            else if (((TagActivityInfo) info).getPosition() == 1)
            {
                // 获取屏幕的实际宽度
                mCoverImage.getLayoutParams().width = (int) ((DeviceInfo.getScreenWidth(itemView.getContext()) - LanguageHelper.getDimension(R.dimen.dimen_9a)) * (3.0f / 7.0f));
                // Code 1 uses exactly the same sizing as code 2.
                mVideoCoverHeight = (int) (mCoverImage.getLayoutParams().width * 4.0f / 3.0f);
                mCoverImage.getLayoutParams().height = mVideoCoverHeight;
            }
            else if (((TagActivityInfo) info).getPosition() == 101)
            {
                // 获取屏幕的实际宽度
                mCoverImage.getLayoutParams().width = (DeviceInfo.getScreenWidth(itemView.getContext()) - LanguageHelper.getDimension(R.dimen.dimen_home_list_padding) * 4) / 3;
                // Code 101 fits three covers in a row with four paddings, using integer division.
                // For example, a 1080 screen and padding 12 give (1080 − 48) / 3 = 344 wide and
                // (int)(344 × 4/3) = 458 high.
                mVideoCoverHeight = (int) (mCoverImage.getLayoutParams().width * 4.0f / 3.0f);
                mCoverImage.getLayoutParams().height = mVideoCoverHeight;
            }
            else if (((TagActivityInfo) info).getPosition() == 102)
            {
                // 获取屏幕的实际宽度
                mCoverImage.getLayoutParams().width = (DeviceInfo.getScreenWidth(itemView.getContext()) - LanguageHelper.getDimension(R.dimen.dimen_home_list_padding) * 3) / 2;
                // Code 102 fits two covers with three paddings. For example, a 1080 screen and
                // padding 12 give (1080 − 36) / 2 = 522 wide and 696 high.
                mVideoCoverHeight = (int) (mCoverImage.getLayoutParams().width * 4.0f / 3.0f);
                mCoverImage.getLayoutParams().height = mVideoCoverHeight;
            }
            // The title may be as wide as the cover width just assigned, less dimen_4a.
            mActivityTitle.setMaxWidth(mCoverImage.getLayoutParams().width - LanguageHelper.getDimension(R.dimen.dimen_4a));
            // Any other position code falls through with the cover's current size. The URL is
            // built from the pic key at size 640, a 10% thumbnail loads first, and the full image
            // is center-cropped to the stored cover height.
            Glide.with(itemView.getContext()).load(UrlTemplates.buildOpsUrl(mTagActivityItem.getPicKey(), 640)).thumbnail(0.1f).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().override(mVideoCoverWidth, mVideoCoverHeight).
                            placeholder(R.drawable.default_ic_middle)).into(mCoverImage);
            // Title visibility is set only for pinned items. Unpinned items keep the title's text
            // and visibility from the layout or from a previous bind.
            if (mTagActivityItem.isPinned()) {
                if (TextUtils.isEmpty(mTagActivityItem.getTitle())) {
                    mActivityTitle.setVisibility(View.GONE);
                } else {
                    mActivityTitle.setText(mTagActivityItem.getTitle());
                    mActivityTitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void bindTo(TagActivityInfo shortVideoActivity, int position) {
        resetView(shortVideoActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_activity_cover_image:
                // The report runs before the null check, but reportOnClickEvent itself does
                // nothing when no item is bound.
                reportOnClickEvent();
                if (mTagActivityItem != null) {
                    ActionProcessor.executeFromJson(itemView.getContext(), mTagActivityItem.getAction());
                }
                break;
        }
    }

    /**
     * Picks one of four event keys by page key; any other page key sends nothing. Except on
     * DISCOVERYLIVEPAGE, the index is sent one-based, so index 0 is reported as 1.
     */
    private void reportOnClickEvent() {
        if (mTagActivityItem != null) {
            if ("DISCOVERYLIVEPAGE".equals(mTagActivityItem.getPageKey())) {
                new AnalyticsEventBuilder().setEventKey("DISCOVERYLIVEPAGE-OPERATION-TAGACTIVITY").
                        putAttribute("tag", mTagActivityItem.getTag()).
                        push();
            } else if ("SHORTVIDEOLISTPAGE".equals(mTagActivityItem.getPageKey())) {
                new AnalyticsEventBuilder().setEventKey("SHORTVIDEOLISTPAGE-FEATURE-TAGACTIVITY").
                        putAttribute("tag", mTagActivityItem.getTag()).
                        putAttribute("index", mTagActivityItem.getIndex()+1).
                        push();
            } else if ("DISCOVERYTAGPAGE".equals(mTagActivityItem.getPageKey()))
            {
                new AnalyticsEventBuilder().setEventKey("DISCOVERYTAGPAGE-HOT-SHORTVIDEO").
                        putAttribute("tag", mTagActivityItem.getTag()).
                        putAttribute("index", mTagActivityItem.getIndex()+1).
                        push();
            }
            else if ("HOTSHORTVIDEOPAGE".equals(mTagActivityItem.getPageKey()))
            {
                new AnalyticsEventBuilder().setEventKey("HOTSHORTVIDEOPAGE-TAGACTIVITY ").
                        putAttribute("tag", mTagActivityItem.getTag()).
                        putAttribute("index", mTagActivityItem.getIndex()+1).
                        push();
            }
        }
    }
}
