/*
 * A settings row showing an icon, a name and a description. onFinishInflate caches the child
 * views, setItemData fills them, and several short aliases forward to setItemData, setItemText or
 * setDescription.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class RichSettingTextItemView extends RelativeLayout {

    private ImageView iconView;
    private ImageView newView;
    private TextView nameView;
    private TextView descView;
    private ImageView arrowView;
    private TextView privateMsgCountView;
    private ImageView redDotView;
    private ImageView warningView;

    public RichSettingTextItemView(Context context) {
        super(context);
    }

    public RichSettingTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichSettingTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.view_setting_item_icon);
        newView = findViewById(R.id.view_setting_item_new);
        nameView = findViewById(R.id.view_setting_item_name);
        descView = findViewById(R.id.view_setting_item_desc);
        arrowView = findViewById(R.id.view_setting_item_arrow);
        privateMsgCountView = findViewById(R.id.view_setting_item_private_msg_count);
        redDotView = findViewById(R.id.view_setting_item_red_dot);
        warningView = findViewById(R.id.view_setting_item_warning);
    }

    public void setItemText(int iconId, String name, String desc) {
        // Passes true for hasArrow, but setItemData hides the arrow whatever that argument is.
        setItemData(iconId, name, desc, true);
    }

    @Deprecated
    public void setItemData(int iconId, String name, String desc, boolean hasArrow) {
        // Only positive ids count as an icon; zero or a negative id hides the icon and keeps the
        // old image.
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }

        iconView.setVisibility(iconId > 0 ? VISIBLE : GONE);
        nameView.setText(name);
        descView.setText(desc);
        arrowView.setVisibility(GONE);
    }


    /**
     * If called before onFinishInflate has found descView, it does nothing, whereas setItemData
     * would fail on the null view.
     */
    public void setDescription(String desc){
        if(descView != null){
            descView.setText(desc);
        }
    }

    /** Same as setDescription. */
    public void setValue(String value) {
        setDescription(value);
    }

    /** Same as setItemData. */
    public void setup(int iconId, String name, String desc, boolean hasArrow) {
        setItemData(iconId, name, desc, hasArrow);
    }

    /** Same as setItemText. */
    public void setupSimple(int iconId, String name, String desc) {
        setItemText(iconId, name, desc);
    }
}
