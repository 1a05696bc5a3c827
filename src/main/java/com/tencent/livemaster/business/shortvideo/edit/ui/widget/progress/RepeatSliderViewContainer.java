package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.content.Context;
import android.graphics.Color;

/**
 * The handle that picks where the one-second repeat effect starts.
 */
public class RepeatSliderViewContainer extends SliderViewContainer {

    public RepeatSliderViewContainer(Context context) {
        super(context, Color.YELLOW, 24);
    }
}
