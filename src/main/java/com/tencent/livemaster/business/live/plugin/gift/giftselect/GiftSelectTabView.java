/*
 * A tab header holding a name, an icon, a divider and a red dot. The plugin inflates it from a
 * layout, tags it with a tab id and restyles it as tabs are selected and red-dot events arrive.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class GiftSelectTabView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private View dividerView;
    private View redDotView;

    public GiftSelectTabView(Context context) {
        super(context);
    }

    public GiftSelectTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftSelectTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are found only here, after XML inflation, so every setter needs a view
        // inflated from a layout with these ids; with the plain constructors alone they stay null.
        nameView = findViewById(R.id.gift_tab_name);
        iconView = findViewById(R.id.gift_tab_icon);
        redDotView = findViewById(R.id.gift_tab_red_dot);
        dividerView = findViewById(R.id.gift_tab_divider);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 0 hides the icon but keeps its space, each of 1 to 3 shows its own drawable, and any other
     * value removes the icon and its space.
     */
    public void setTabIconStyle(int tag) {
        switch (tag) {
            case 0: {
                iconView.setVisibility(INVISIBLE);
                break;
            }
            case 1: {
                iconView.setImageResource(R.drawable.icon_room_new);
                iconView.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                iconView.setImageResource(R.drawable.icon_room_hot);
                iconView.setVisibility(VISIBLE);
                break;
            }
            case 3: {
                iconView.setImageResource(R.drawable.icon_room_campaign);
                iconView.setVisibility(VISIBLE);
                break;
            }
            default: {
                iconView.setVisibility(GONE);
                break;
            }
        }
    }

    public void setTabName(String name) {
        nameView.setText(name);
    }

    /**
     * Selected tabs use the B text size in white, and others use the M size in light gray; sizes
     * are applied as pixel values.
     */
    public void setTabNameStyle(boolean selected) {
        if (selected) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_B));
            nameView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
            nameView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        }
    }

    public void setRedDotVisible(boolean show) {
        if (show) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }
    }
}
