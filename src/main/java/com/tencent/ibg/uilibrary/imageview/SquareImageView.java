/*
 * Rounded image view forced to be square. Its measured height is replaced by its measured width.
 */
package com.tencent.ibg.uilibrary.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.customview.BaseRoundImageView;

public class SquareImageView extends BaseRoundImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement runs first so the width is settled. The height spec is then
        // ignored; for example, a 240-wide view becomes 240 by 240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
