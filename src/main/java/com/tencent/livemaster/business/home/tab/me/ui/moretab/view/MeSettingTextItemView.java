/*
 * Holder for the main text settings row: icon, name, description, optional arrow, warning icon,
 * and an unread badge that is either a plain red dot or a count. bindTo runs resetView, which in
 * one pass applies the MeSettingItem's icon, name, arrow flag, tag, warning flag and red-dot state
 * and clears the description. resetDesc, resetNewView and resetWarning let callers update single
 * parts afterwards without rebinding.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingTextItem;
import com.tencent.livemaster.business.messagepage.item.ListItemState;

public class MeSettingTextItemView extends BaseViewHolder<MeSettingTextItem> implements View.OnClickListener {

    private ImageView mItemIconView;
    private ImageView mNewView;
    private TextView mItemNameView;
    private TextView mDescTextView;
    private ImageView mArrowView;
    private TextView mPrivateMsgCountView;
    private ImageView mWarningView;
    private ImageView mRedDot;

    public MeSettingTextItemView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.view_me_setting_text_item_layout);
    }

    public MeSettingTextItemView(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        mItemIconView = itemView.findViewById(R.id.view_setting_item_icon);
        mNewView = itemView.findViewById(R.id.view_setting_item_new);
        mItemNameView = itemView.findViewById(R.id.view_setting_item_name);
        mDescTextView = itemView.findViewById(R.id.view_setting_item_desc);
        mArrowView = itemView.findViewById(R.id.view_setting_item_arrow);
        mPrivateMsgCountView = itemView.findViewById(R.id.view_setting_item_private_msg_count);
        mRedDot = itemView.findViewById(R.id.view_setting_item_red_dot);
        mWarningView = itemView.findViewById(R.id.view_setting_item_warning);
    }

    public void initView(int iconResId, String name, String subtitle) {
        initView(iconResId, name, subtitle, true);
    }

    public void initView(int iconResId, String name, String subtitle, boolean showArrow) {
        // Icons are set only for positive ids; zero or below hides the view and leaves any earlier
        // drawable in place.
        if (iconResId > 0) {
            mItemIconView.setImageResource(iconResId);
        }
        mItemIconView.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
        mItemNameView.setText(name);
        mDescTextView.setText(subtitle);

        if (showArrow) {
            mArrowView.setVisibility(View.VISIBLE);
        } else {
            mArrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other reset methods, this one checks the view for null before writing.
     */
    public void resetDesc(String subtitle) {
        if (mDescTextView != null) {
            mDescTextView.setText(subtitle);
        }
    }

    public void resetWarning(boolean warning) {
        if (warning) {
            mWarningView.setVisibility(View.VISIBLE);
        } else {
            mWarningView.setVisibility(View.GONE);
        }
    }

    public void resetNewView(boolean show) {
        // Only this method touches the new marker; resetView leaves its visibility as it was.
        mNewView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void resetRedDot(ListItemState redDotInfo) {
        // Both badges are hidden first, so a null redDotInfo or a cleared flag leaves none showing
        // on a recycled row.
        mRedDot.setVisibility(View.GONE);
        mPrivateMsgCountView.setVisibility(View.GONE);

        if (redDotInfo != null) {
            if (redDotInfo.isFlag()) {
                // A positive count shows the number badge instead of the dot; zero or less with
                // the flag set shows only the dot.
                if (redDotInfo.getCount() > 0) {
                    mPrivateMsgCountView.setVisibility(View.VISIBLE);
                    // Counts above 99 collapse to the fixed ellipsis text: 7 shows "7", 99 shows
                    // "99", and 100 shows "···".
                    String pmCount = redDotInfo.getCount() > 99 ? "···" : String.valueOf(redDotInfo.getCount());
                    mPrivateMsgCountView.setText(pmCount);
                    mRedDot.setVisibility(View.GONE);
                } else {
                    mRedDot.setVisibility(View.VISIBLE);
                    mPrivateMsgCountView.setVisibility(View.GONE);
                }
            } else {
                mRedDot.setVisibility(View.GONE);
                mPrivateMsgCountView.setVisibility(View.GONE);
            }
        }
    }

    public void resetView(PageKeyParams params) {
        if (params instanceof MeSettingItem) {
            // The description is set to an empty string on every bind, so text set through
            // resetDesc is cleared when the row is rebound.
            initView(((MeSettingItem) params).iconResId,
                    ((MeSettingItem) params).name, "",
                    ((MeSettingItem) params).isShowArrow());
            itemView.setTag(((MeSettingItem) params).tag);
            resetWarning(((MeSettingItem) params).isWarning());
            // The warning and red-dot states are both read from the item on every bind, so a
            // recycled row drops badges from its earlier item.
            resetRedDot(((MeSettingItem) params).getRedDotInfo());
        }
    }

    @Override
    public void bindTo(MeSettingTextItem meSettingTextItem, int position) {
        resetView(meSettingTextItem);
    }

    /** Row clicks reach the list through the adapter's item click listener. */
    @Override
    public void onClick(View v) {
    }
}
