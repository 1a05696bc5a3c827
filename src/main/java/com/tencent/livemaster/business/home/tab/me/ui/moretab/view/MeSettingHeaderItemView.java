/*
 * Holder for a settings row that shows an icon, a name and a strip of avatar views. Binding sets
 * the icon, name and tag from the MeSettingHeaderItem. The avatars are filled separately through
 * updateHeaders, which matches list entries to the strip's existing child views by index.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.Identifiable;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingHeaderItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;
import com.tencent.livemaster.business.widget.AuthenticationIcon;

import java.util.ArrayList;

public class MeSettingHeaderItemView extends BaseViewHolder<MeSettingHeaderItem> implements View.OnClickListener {

    private ImageView mItemIconView;
    private TextView mItemNameView;
    private LinearLayout mHeaderLayout;

    public MeSettingHeaderItemView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.view_me_setting_three_header_item_layout);
    }

    public MeSettingHeaderItemView(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        mItemIconView = itemView.findViewById(R.id.view_setting_item_icon);
        mItemNameView = itemView.findViewById(R.id.view_setting_item_name);
        mHeaderLayout = itemView.findViewById(R.id.view_setting_item_header_layout);
    }

    public void initView(int iconResId, String name) {
        // Zero hides the icon; any other value is used as a drawable resource, so negative ids are
        // not filtered as they are in the other row views.
        if (iconResId == 0) {
            mItemIconView.setVisibility(View.GONE);
        } else {
            mItemIconView.setImageResource(iconResId);
            mItemIconView.setVisibility(View.VISIBLE);
        }

        mItemNameView.setText(name);
    }

    /**
     * The number of children in mHeaderLayout caps how many avatars appear: extra list entries are
     * ignored, and children beyond the list are hidden. With four children and two entries,
     * children 0 and 1 show, and 2 and 3 are gone.
     */
    public <T extends Identifiable> void updateHeaders(ArrayList<T> headerList) {
        String headIconUrl;
        for (int i = 0; i < mHeaderLayout.getChildCount(); i++) {
            if (i < headerList.size()) {
                // Each entry's key builds the avatar URL through UrlTemplates.buildHpUrl with size
                // argument 80, and its index is passed to setAuthenticationLegacy.
                headIconUrl = UrlTemplates.buildHpUrl(headerList.get(i).getKey(), 80);
                // Every child of the header layout must be an AuthenticationIcon, or this cast
                // throws ClassCastException.
                AuthenticationIcon iconView = (AuthenticationIcon) mHeaderLayout.getChildAt(i);
                iconView.setHeadImage(headIconUrl, R.drawable.default_head_img);
                iconView.setAuthenticationLegacy(headerList.get(i).getIndex(), R.drawable.icon_com_verify_nor, false);
                mHeaderLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mHeaderLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public void resetView(PageKeyParams params) {
        if (params instanceof MeSettingItem) {
            initView(((MeSettingItem) params).iconResId, ((MeSettingItem) params).name);
            itemView.setTag(((MeSettingItem) params).tag);
        }
    }

    @Override
    public void bindTo(MeSettingHeaderItem meSettingHeaderItem, int position) {
        resetView(meSettingHeaderItem);
    }

    /** Row clicks reach the list through the adapter's item click listener. */
    @Override
    public void onClick(View v) {
    }
}
