/*
 * Holder for a settings row with an icon, a name and a remotely loaded image. Binding sets the
 * icon, name and tag but passes an empty subtitle. The image URL is supplied separately through
 * resetHeaderView, which passes R.drawable.default_head_img as the fallback drawable argument.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingImageItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;

public class MeSettingImageItemView extends BaseViewHolder<MeSettingImageItem> implements View.OnClickListener {

    private ImageView mItemIconView;
    private TextView mItemNameView;
    private NetworkBaseImageView mImageView;
    private ImageView mArrowView;

    public MeSettingImageItemView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.view_me_setting_image_item_layout);
    }

    public MeSettingImageItemView(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        mItemIconView = itemView.findViewById(R.id.view_setting_item_icon);
        mItemNameView = itemView.findViewById(R.id.view_setting_item_name);
        mImageView = itemView.findViewById(R.id.view_setting_item_image);
        mArrowView = itemView.findViewById(R.id.view_setting_item_arrow);
    }

    public void initView(int iconResId, String name, String subtitle) {
        // The three-argument form passes showArrow true, which this class then ignores.
        initView(iconResId, name, subtitle, true);
    }

    @Deprecated
    public void initView(int iconResId, String name, String subtitle, boolean showArrow) {
        // Icons are set only for positive ids; zero or below hides the icon view without clearing
        // its old drawable.
        if (iconResId > 0) {
            mItemIconView.setImageResource(iconResId);
        }
        mItemIconView.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
        mItemNameView.setText(name);
        // The arrow is hidden in every case; showArrow is not read here.
        mArrowView.setVisibility(View.GONE);

        // In this class the subtitle argument is the image URL, not text.
        mImageView.loadImage(subtitle, R.drawable.default_head_img);
    }

    public void resetHeaderView(String url) {
        mImageView.loadImage(url, R.drawable.default_head_img);
    }

    public void resetView(PageKeyParams params) {
        if (params instanceof MeSettingItem) {
            initView(((MeSettingItem) params).iconResId, ((MeSettingItem) params).name, "");
            // The item's tag is stored on the row view, replacing any tag from a previous bind.
            itemView.setTag(((MeSettingItem) params).tag);
        }
    }

    @Override
    public void bindTo(MeSettingImageItem meSettingImageItem, int position) {
        resetView(meSettingImageItem);
    }

    /** Row clicks reach the list through the adapter's item click listener. */
    @Override
    public void onClick(View v) {
    }
}
