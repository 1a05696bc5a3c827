/*
 * Holder for spacer rows. On bind it paints the row background and replaces the item view's layout
 * params with a full-width RelativeLayout size. The height and optional side margins come from the
 * MeSettingSpacerItem. Each value is converted through LanguageHelper before use.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingSpacerItem;

public class MeSettingEmptyItemView extends BaseViewHolder<MeSettingSpacerItem> implements View.OnClickListener {

    public MeSettingEmptyItemView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.view_me_setting_empty_item_layout);
    }

    public MeSettingEmptyItemView(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public void resetView(PageKeyParams params) {
        // Anything other than a MeSettingSpacerItem leaves the view unchanged.
        if (params instanceof MeSettingSpacerItem) {
            itemView.setBackgroundColor(LanguageHelper.getColor(((MeSettingSpacerItem) params).backgroundColor));

            // New params are built on every bind, so margins from a previously bound item do not
            // carry over to a recycled view.
            RelativeLayout.LayoutParams itemViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    LanguageHelper.getDimension(((MeSettingSpacerItem) params).height));

            // Margins apply only when both sides are positive; left 8 with right 0 gives no
            // margins at all.
            if (((MeSettingSpacerItem) params).leftMargin > 0 && ((MeSettingSpacerItem) params).rightMargin > 0) {
                itemViewLayoutParams.leftMargin = LanguageHelper.getDimension(((MeSettingSpacerItem) params).leftMargin);
                itemViewLayoutParams.rightMargin = LanguageHelper.getDimension(((MeSettingSpacerItem) params).rightMargin);
            }

            itemView.setLayoutParams(itemViewLayoutParams);
        }
    }

    @Override
    public void bindTo(MeSettingSpacerItem meSettingSpacerItem, int position) {
        resetView(meSettingSpacerItem);
    }

    /** Row clicks reach the list through the adapter's item click listener. */
    @Override
    public void onClick(View v) {
    }
}
