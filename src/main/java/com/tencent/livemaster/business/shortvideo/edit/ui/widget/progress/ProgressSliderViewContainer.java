package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.content.Context;
import android.graphics.Color;

/**
 * The playback handle of the edit screen's progress view: dragging it seeks the preview.
 */
public class ProgressSliderViewContainer extends SliderViewContainer {

    public ProgressSliderViewContainer(Context context) {
        super(context, Color.WHITE, 12);
    }
}
