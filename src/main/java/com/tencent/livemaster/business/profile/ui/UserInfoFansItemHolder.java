/*
 * Row holder for a profile list entry that shows a title plus a strip of small avatar icons from a
 * ProfileWithGifts. bindTo passes the item to resetView, which sets the title, fills the header
 * strip through updateHeaders when gifts are present, and stores the item's extra as the row's
 * tag. Clicks on child views are forwarded to the row.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.Identifiable;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.profile.model.ProfileWithGifts;
import com.tencent.livemaster.business.widget.AuthenticationIcon;

import java.util.ArrayList;

public class UserInfoFansItemHolder extends BaseViewHolder<ProfileWithGifts> implements View.OnClickListener {

    private TextView mItemNameView;
    private LinearLayout mHeaderLayout;


    public UserInfoFansItemHolder(Context context, ViewGroup parent) {

        this(context, parent, R.layout.view_user_info_detail_fans_item_layout);
    }

    public UserInfoFansItemHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        mItemNameView = itemView.findViewById(R.id.view_setting_item_name);
        mHeaderLayout = itemView.findViewById(R.id.view_setting_item_header_layout);

    }

    @Override
    public void bindTo(ProfileWithGifts item, int position) {
        resetView(item);
    }

    public <T extends Identifiable> void updateHeaders(ArrayList<T> gifts) {
        // Loops over the slots in the layout, not over the list: the first min(slots, gifts) slots
        // are filled and shown, the rest are hidden, and entries past the slot count are dropped.
        // With 3 slots and 1 gift, slot 0 shows and slots 1 and 2 are gone; with 5 gifts only the
        // first 3 appear. Every child must be an AuthenticationIcon.
        for (int i = 0; i < mHeaderLayout.getChildCount(); i++) {
            if (i < gifts.size()) {
                String url = UrlTemplates.buildHpUrl(gifts.get(i).getKey(), 80);
                AuthenticationIcon view = (AuthenticationIcon) mHeaderLayout.getChildAt(i);
                view.setHeadImage(url, R.drawable.default_head_img);
                view.setAuthenticationLegacy(gifts.get(i).getIndex(), R.drawable.icon_com_authentication_small, false);
                mHeaderLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mHeaderLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public void resetView(PageKeyParams data) {
        if (data instanceof ProfileWithGifts) {
            String names = ((ProfileWithGifts) data).getTitle();
            mItemNameView.setText(names);
            // With null gifts the header slots are left as they were.
            if (((ProfileWithGifts) data).getGifts() != null) {
                updateHeaders(((ProfileWithGifts) data).getGifts());
            }
            itemView.setTag(((ProfileWithGifts) data).getExtra());
        }
    }

    /**
     * A click on a child of the row counts as a click on the row, which the adapter's item click
     * listener handles.
     */
    @Override
    public void onClick(View v) {
        if (v != itemView) {
            itemView.performClick();
        }
    }
}
