/*
 * Row holder for a profile detail list that shows a ProfileItem's title and subtitle, plus an
 * arrow that appears only for selected items. bindTo hands the item to resetView, which also
 * stores the item's extra as the row view's tag. Clicks on child views are forwarded to the row.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.profile.model.ProfileItem;

public class UserInfoDetailItemHolder extends BaseViewHolder<ProfileItem> implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mJumpIcon;
    private TextView mContent;

    public UserInfoDetailItemHolder(Context context, ViewGroup parent) {

        this(context, parent, R.layout.view_user_info_detail_info_item_layout);
    }

    /**
     * Lets a caller use another layout, which must contain the same three view IDs.
     */
    public UserInfoDetailItemHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        mTitle = itemView.findViewById(R.id.view_setting_item_name);
        mJumpIcon = itemView.findViewById(R.id.view_setting_item_arrow);
        mContent = itemView.findViewById(R.id.view_setting_item_desc);
    }

    public void resetView(PageKeyParams data) {
        // Data of any other type is ignored, and the row keeps whatever it showed before.
        if (data instanceof ProfileItem) {
            String names = ((ProfileItem) data).getTitle();
            mTitle.setText(names);
            if (((ProfileItem) data).isSelected()) {
                mJumpIcon.setVisibility(View.VISIBLE);
            } else {
                mJumpIcon.setVisibility(View.GONE);
            }
            String subtitle = ((ProfileItem) data).getSubtitle();
            mContent.setText(subtitle);
            itemView.setTag(((ProfileItem) data).getExtra());

        }
    }

    @Override
    public void bindTo(ProfileItem item, int position) {
        resetView(item);
    }

    /**
     * A click on a child of the row counts as a click on the row, which the adapter's item click
     * listener handles.
     */
    @Override
    public void onClick(View v) {
        // Skipping clicks on the row itself stops performClick from re-entering this method if the
        // holder is also the row's listener.
        if (v != itemView) {
            itemView.performClick();
        }
    }
}
