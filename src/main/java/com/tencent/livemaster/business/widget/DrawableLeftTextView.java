/*
 * Shifts a TextView's whole drawing so that a left compound drawable and its text sit together as
 * one block. The block is centred by default, or pushed to the left or right edge according to
 * innerGravity.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 可以设置在使用左侧drawable时，文本和icon的gravity
 */
public class DrawableLeftTextView extends TextView {
    private int innerGravity = Gravity.CENTER_HORIZONTAL;

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only Gravity.LEFT and Gravity.RIGHT, compared by equality, change the placement; any other
     * value centres the block.
     */
    public void setInnerGravity(int gravity) {
        innerGravity = gravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();

        if (drawables != null) {
            Drawable drawableLeft = drawables[0];

            if (null != drawableLeft) {
                Paint textPaint = getPaint();
                float textWidth = textPaint.measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                // The whole text is measured as one line. For a 300 px view with 100 px of text, a
                // 24 px icon and 8 px padding, the block is 132 px, so offX is 84 when centred and
                // 168 for RIGHT.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                float offX = (getWidth() - bodyWidth) / 2;
                if (innerGravity == Gravity.RIGHT) {
                    offX = getWidth() - bodyWidth;
                } else if (innerGravity == Gravity.LEFT) {
                    offX = 0;
                }
                canvas.translate(offX, 0);
            }

        }

        super.onDraw(canvas);
    }

}
