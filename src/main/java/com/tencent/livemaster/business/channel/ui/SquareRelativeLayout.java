/*
 * A RelativeLayout that always sets its height equal to its measured width, so it draws square
 * cells.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout 
{
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children have already been measured by super with the original height spec. Only this
        // view's own height is overridden.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
