/*
 * Moves one reusable layer vertically from startValue to endValue across the action window with
 * accelerate-decelerate easing, and keeps the horizontal offset at zero.
 */
package com.tencent.ibg.voov.shortvideo.action;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.Layer;

public class VerticalTranslateEffect extends Action {
    private Layer output = new Layer();
    private int layer = 1;
    private Interpolator interpolator;


    @Override
    public Frame2 evaluateFrame(int id, long time, long beginTime, long endTime) {
        float startY = startValue;
        float y = endValue - startValue;
        // The ease is slow at both ends and fastest mid-window. For example, start 0 and end 200
        // give a ty of 100 at the midpoint. It needs the interpolator that onInit creates.
        float ty = startY + y * interpolator.getInterpolation((time - beginTime) / (float) (endTime - beginTime));

        output.setTranslate(0, ty);
        return output;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    @Override
    protected void onInit() {
        output.setEnabled(true);
        output.init();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onRelease() {
        output.release();
    }
}
