/*
 * Custom tab view with a name label and a red-dot image, both looked up once inflation finishes.
 * MessageActivity inflates one per tab and drives its text, dot visibility and selected style.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class MessageTabView extends RelativeLayout {
	private TextView nameView;
	private ImageView redDotView;
	
	public MessageTabView(Context context) {
        super(context);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.message_tab_name);
        redDotView = findViewById(R.id.message_tab_red_dot);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setRedDotVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        redDotView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelectedStyle(boolean selected) {
        if (selected) {
            nameView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            // Dimensions come back in pixels, so COMPLEX_UNIT_PX avoids scaling them a second
            // time; selected tabs use white text at text_size_B, other tabs light gray at
            // text_size_M.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    LanguageHelper.getDimension(R.dimen.text_size_B));
        } else {
            nameView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    LanguageHelper.getDimension(R.dimen.text_size_M));
        }
    }

}
