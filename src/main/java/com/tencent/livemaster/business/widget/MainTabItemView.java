/*
 * A tab item whose checked state is mirrored in the icon's selected state. It can show a numeric
 * badge and either a red dot or a message count. The four child views are looked up by id in
 * onFinishInflate, so the setters work only after inflation.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.messagepage.item.ListItemState;

public class MainTabItemView extends RelativeLayout implements Checkable {
    private boolean checked;
    private TextView badgeView;
    private TextView privateMsgView;
    private ImageView iconView;
    private ImageView redDotView;

    public MainTabItemView(Context context) {
        super(context);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabItemView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = this.findViewById(R.id.view_main_tab_icon);
        badgeView = this.findViewById(R.id.view_main_tab_badge);
        redDotView = this.findViewById(R.id.view_main_tab_red_dot);
        privateMsgView = this.findViewById(R.id.view_main_tab_private_msg_count);
    }

    public void setIconDrawable(int resId) {
        iconView.setImageResource(resId);
    }

    public void setBadgeNum(int num) {
        // Zero or a negative number hides the badge; 5 shows "5".
        if (num > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(num));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setNeedHotDot(ListItemState itemState){
        // A null state leaves both indicators as they were.
        if(itemState!=null){
            if(itemState.isFlag()){
                // With the flag set, a positive count shows the count instead of the dot, and a
                // count of zero or less shows the dot alone. Without the flag, both are hidden.
                if(itemState.getCount()>0){
                    privateMsgView.setVisibility(View.VISIBLE);
                    // Counts above 99 are replaced by the fixed dots string: 99 shows "99", while
                    // 100 shows the dots.
                    String no = itemState.getCount()>99? "···":String.valueOf(itemState.getCount());
                    privateMsgView.setText(no);
                    redDotView.setVisibility(View.GONE);
                }else{
                    redDotView.setVisibility(View.VISIBLE);
                    privateMsgView.setVisibility(View.GONE);
                }
            }else{
                redDotView.setVisibility(View.GONE);
                privateMsgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The icon's selected state follows checked, so a selector drawable on the icon can mark
        // the chosen tab.
        iconView.setSelected(checked);
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
