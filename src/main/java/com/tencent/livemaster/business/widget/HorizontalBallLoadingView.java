/*
 * Sizes the balls of a MetaballView from one styled float: the radius and the gap are fixed dp
 * values multiplied by that scale.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.livemaster.R;

public class HorizontalBallLoadingView extends MetaballView {
    private float scale;

    public HorizontalBallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public HorizontalBallLoadingView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRadius() {
        // The pixel value is truncated after scaling. For example, 6 dp at density 3 is 18 px, and
        // a scale of 1.5 gives 27.
        return (int) (DeviceInfo.dpToPx(getContext(), 6.0f) * scale);
    }

    @Override
    protected int getItemDivider() {
        return (int)(DeviceInfo.dpToPx(getContext(), 15.0f) * scale);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,R.styleable.BallLoadingView);

        // Index 0 of the BallLoadingView styleable, defaulting to 1.0, so the sizes stay at 6 and
        // 15 dp when it is unset.
        scale = a.getFloat(0, 1.0f);

        a.recycle();
    }
}
