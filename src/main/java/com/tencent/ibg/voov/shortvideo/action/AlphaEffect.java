/*
 * Fades one reusable layer between startValue and endValue over the action's time window, easing
 * the change with an accelerate-decelerate curve. init must run before evaluation, because the
 * interpolator is created there.
 */
package com.tencent.ibg.voov.shortvideo.action;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.Layer;

public class AlphaEffect extends Action {
    private final String tag = AlphaEffect.class.getSimpleName() + "@" + Integer.toHexString(hashCode());
    private Layer layer = new Layer();
    private int zIndex = 1; // layer index
    private Interpolator interpolator;


    @Override
    public Frame2 evaluateFrame(int id, long time, long beginTime, long endTime) {
        float startAlpha = startValue;
        float x = endValue - startValue;
        // Progress is the elapsed fraction of the window after easing. For example, with start 0
        // and end 1, a quarter of the way through the window the fraction 0.25 eases to about
        // 0.15, so alpha is about 0.15.
        float alpha = startAlpha + x * interpolator.getInterpolation((time - beginTime) / (float) (endTime - beginTime));

        layer.setAlpha(alpha);

        return layer;
    }

    public void setZIndex(int index) {
        zIndex = index;
    }

    @Override
    protected void onInit() {
        layer.setEnabled(true);
        layer.init();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onRelease() {
        layer.release();
    }
}
