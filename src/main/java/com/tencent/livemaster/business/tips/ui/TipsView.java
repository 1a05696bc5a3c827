/*
 * Speech-bubble layout holding a text area and an up and a down arrow view. Once inflation binds
 * the children, show sets the text, picks which arrow is visible, applies the side gaps as padding
 * and optionally starts a shake animation. getArrowView then returns the arrow chosen by the
 * direction that show stored.
 */
package com.tencent.livemaster.business.tips.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class TipsView extends LinearLayout {
    private int arrowDirection;
    RelativeLayout contentLayout;
    TextView contentText;
    private CustomArrowView upArrow;
    private CustomArrowView downArrow;

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are bound only here, so show and getArrowView need an inflated instance.
        contentLayout = findViewById(R.id.view_guidance_content_layout);
        contentText = findViewById(R.id.view_guidance_content_textview);
        upArrow = findViewById(R.id.tips_arrow_up);
        downArrow = findViewById(R.id.tips_arrow_down);
    }

    /**
     * 提示框内容 箭头方向及箭头间距
     * @param text text
     * @param direction 箭头方向 0 向上 1 向下
     * @param leftPadding 箭头间隔左
     * @param rightPadding 箭头间隔右
     * @param maxWidth 自定义maxWidth
     * @param shake shake
     */
    public void show(String text, int direction, int leftPadding, int rightPadding, int maxWidth, boolean shake) {
        // 根据最大宽度和左右间距设置文字的最大宽度
        if (maxWidth > 0) {
            // The text may use the full width minus both side gaps. A maximum of 300 with gaps of
            // 12 and 12 leaves 276. A maxWidth of 0 or less keeps the current limit.
            contentText.setMaxWidth(maxWidth - leftPadding - rightPadding);
        }

        arrowDirection = direction;
        // Directions other than 0 and 1 leave both arrows' visibility unchanged.
        switch (arrowDirection) {
            case 0:
                upArrow.setVisibility(VISIBLE);
                downArrow.setVisibility(GONE);
                break;
            case 1:
                upArrow.setVisibility(GONE);
                downArrow.setVisibility(VISIBLE);
                break;
        }

        contentText.setText(text);
        if (shake) {
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.anim_tips_shake);
            startAnimation(animation);
        } else {
            // Clearing stops a shake still running from an earlier show call.
            clearAnimation();
        }

        // Top and bottom padding come from this layout's own padding, not the content layout's.
        contentLayout.setPadding(leftPadding,
                getPaddingTop(),
                rightPadding,
                getPaddingBottom());
    }

    public CustomArrowView getArrowView() {
        CustomArrowView arrowView;
        // Any direction other than 1 returns the up arrow, including the default 0 before show is
        // called.
        switch (arrowDirection) {
            case 0:
                arrowView = upArrow;
                break;
            case 1:
                arrowView = downArrow;
                break;
            default:
                arrowView = upArrow;
                break;
        }
        return arrowView;
    }


}
