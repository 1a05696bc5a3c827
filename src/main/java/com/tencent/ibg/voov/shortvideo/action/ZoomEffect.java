/*
 * Scales one reusable layer linearly from startValue to endValue across the action window; unlike
 * the fade and translate effects, it applies no easing curve.
 */
package com.tencent.ibg.voov.shortvideo.action;

import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.Layer;

public class ZoomEffect extends Action {

    private Layer output = new Layer();

    @Override
    public Frame2 evaluateFrame(int id, long time, long beginTime, long endTime) {
        float startScale = startValue;
        // For example, start 1 and end 2, halfway through the window, give a scale of 1.5.
        float scale = startScale + (endValue - startValue) * ((time - beginTime) / (float) (endTime - beginTime));
        output.setScale(scale);

        return output;
    }

    @Override
    protected void onInit() {
        output.setEnabled(true);
        output.init();
    }

    @Override
    protected void onRelease() {
        output.release();
    }
}
