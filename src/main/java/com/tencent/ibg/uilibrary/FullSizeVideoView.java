/*
 * A VideoView that ignores the video's size and aspect ratio and takes whatever size its parent
 * offers, so the video is stretched to fill that area.
 */
package com.tencent.ibg.uilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullSizeVideoView extends VideoView
{
    public FullSizeVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FullSizeVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Exact and at-most specs give their size, and an unspecified spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
