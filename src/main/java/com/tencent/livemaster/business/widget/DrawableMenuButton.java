/*
 * A menu button that pairs an icon and a label, looked up by id after inflation, and sets both in
 * one call.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class DrawableMenuButton extends LinearLayout {
    private TextView text;
    private ImageView icon;

    public DrawableMenuButton(Context context) {
        super(context);
    }

    public DrawableMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableMenuButton(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must exist in the inflated content under these ids.
        text = this.findViewById(R.id.bottom_menu_text_view);
        icon = this.findViewById(R.id.bottom_menu_icon_view);
    }

    /**
     * Works only after onFinishInflate has found both child views; before that the fields are
     * null.
     */
    public void setIconAndText(int resId, String txt) {
        icon.setImageResource(resId);
        text.setText(txt);
    }

}
