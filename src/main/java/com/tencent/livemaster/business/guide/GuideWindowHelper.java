/*
 * Delays showing a TipsGuideWindow until the given view is next laid out, so the window is placed
 * against the view's real position and size.
 */
package com.tencent.livemaster.business.guide;

import android.view.View;

public class GuideWindowHelper {

    public static void showWhenLaidOut(View view, TipsGuideWindow.TipsConfig config, int offsetX, int offsetY) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // The listener removes itself before creating the window, so later layout passes
                // don't open more windows.
                v.removeOnLayoutChangeListener(this);

                TipsGuideWindow.create(v.getContext())
                        .setConfig(config)
                        .showAt(v, offsetX, offsetY);
            }
        });
    }
}
