/*
 * A settings row with an icon, a name and a switch. onFinishInflate caches the child views,
 * setItemData fills them, and setOnToggleChangeListener passes switch changes to a listener keyed
 * by this row's view id.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.switchbutton.SwitchButton;
import com.tencent.livemaster.R;

public class RichSettingToggleItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private SwitchButton toggleButton;
    private ImageView arrowView;

    public RichSettingToggleItemView(Context context) {
        super(context);
    }

    public RichSettingToggleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichSettingToggleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.view_setting_item_icon);
        nameView = findViewById(R.id.view_setting_item_name);
        toggleButton = findViewById(R.id.view_setting_item_toggle);
        arrowView = findViewById(R.id.view_setting_item_arrow);
    }

    @Deprecated
    public void setItemData(int iconId, String name, boolean toggleChecked, boolean hasArrow) {
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }

        iconView.setVisibility(iconId > 0 ? VISIBLE : GONE);

        nameView.setText(name);

        arrowView.setVisibility(GONE);

        toggleButton.setChecked(toggleChecked);
    }

    /** Same as setItemData. */
    public void setup(int iconId, String name, boolean toggleChecked, boolean hasArrow) {
        setItemData(iconId, name, toggleChecked, hasArrow);
    }

    /**
     * The callback reports this row's id, not the switch's, so one listener can serve many rows
     * and tell them apart by the id set on each row. A null listener causes a NullPointerException
     * on the first toggle.
     */
    public void setOnToggleChangeListener(final OnToggleChangeListener listener) {
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onToggleChange(RichSettingToggleItemView.this.getId(), isChecked);
            }
        });
    }

    public static interface OnToggleChangeListener {
        public void onToggleChange(int viewId, boolean isChecked);
    }
}
