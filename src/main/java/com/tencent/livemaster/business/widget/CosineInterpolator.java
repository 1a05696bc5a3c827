/*
 * Maps input 0 to 1 and input 1 to 0 along a cosine half-wave.
 */
package com.tencent.livemaster.business.widget;

import android.view.animation.Interpolator;

public class CosineInterpolator implements Interpolator {


    @Override
    public float getInterpolation(float input) {
        return -(float)(Math.cos((Math.PI * (1 + input))) / 2) + .5f;
    }
}
