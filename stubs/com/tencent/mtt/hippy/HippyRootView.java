package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Hippy script engine SDK (not published): the view a script page renders into.
 */
public class HippyRootView extends FrameLayout {
    public HippyRootView(Context context) {
        super(context);
    }
}
