/*
 * Holder for a settings row with an icon, a name and a switch. Binding sets the icon, name and tag
 * and forces the switch off. The switch state can be changed afterwards through initView or
 * toggle. setOnToggleChangeListener reports each change with the row view's id and the new state.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.switchbutton.SwitchButton;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingToggleItem;

public class MeSettingToggleItemView extends BaseViewHolder<MeSettingToggleItem> implements View.OnClickListener {

    private ImageView mItemIconView;
    private TextView mItemNameView;
    private SwitchButton mSwitchButton;
    private ImageView mArrowView;

    public MeSettingToggleItemView(Context context, ViewGroup parent) {
        this(context, parent, R.layout.view_me_setting_toggle_item_layout);
    }

    public MeSettingToggleItemView(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        mItemIconView = itemView.findViewById(R.id.view_setting_item_icon);
        mItemNameView = itemView.findViewById(R.id.view_setting_item_name);
        mSwitchButton = itemView.findViewById(R.id.view_setting_item_toggle);
        mArrowView = itemView.findViewById(R.id.view_setting_item_arrow);
    }

    public void initView(int iconResId, String name, boolean check) {
        // The three-argument form passes showArrow true, which the four-argument form does not
        // read.
        initView(iconResId, name, check, true);
    }

    @Deprecated
    public void initView(int iconResId, String name, boolean check, boolean showArrow) {
        if (iconResId > 0) {
            mItemIconView.setImageResource(iconResId);
        }
        // Icons are set only for positive ids; zero or below hides the icon view.
        mItemIconView.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
        mItemNameView.setText(name);
        // The arrow is hidden whatever showArrow says.
        mArrowView.setVisibility(View.GONE);

        mSwitchButton.setChecked(check);
    }

    /**
     * Flips the switch relative to its current checked state.
     */
    public void toggle() {
        mSwitchButton.toggle();
    }

    /**
     * The listener receives itemView.getId(), the view's id rather than the tag set in resetView,
     * together with the new checked state.
     */
    public void setOnToggleChangeListener(final OnToggleChangeListener listener) {
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onToggleChanged(itemView.getId(), isChecked);
            }
        });
    }

    public void resetView(PageKeyParams params) {
        if (params instanceof MeSettingItem) {
            // Every bind passes false, so the switch shows off until its state is set again.
            initView(((MeSettingItem) params).iconResId, ((MeSettingItem) params).name, false);
            itemView.setTag(((MeSettingItem) params).tag);
        }
    }

    /**
     * Callback for switch changes, keyed by the row view's id.
     */
    public interface OnToggleChangeListener {
        void onToggleChanged(int id, boolean isChecked);
    }

    @Override
    public void bindTo(MeSettingToggleItem meSettingToggleItem, int position) {
        resetView(meSettingToggleItem);

    }

    /** Row clicks reach the list through the adapter's item click listener. */
    @Override
    public void onClick(View v) {
    }
}
