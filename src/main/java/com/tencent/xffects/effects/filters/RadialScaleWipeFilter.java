/*
 * A fragment filter with a single float uniform "s". Only the no-argument ApplyGLSLFilter resets s
 * to 0 first. The inherited three-argument overload leaves s at whatever setScale last sent.
 */
package com.tencent.xffects.effects.filters;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class RadialScaleWipeFilter extends BaseFilter {

    public RadialScaleWipeFilter() {
        super(readRawResource(R.raw.radial_scale_wipe_fragment_shader));
    }

    public void ApplyGLSLFilter() {
        setScale(0);
        super.ApplyGLSLFilter();
    }

    public void setScale(float s) {
        addParam(new Param.FloatParam("s", s));
    }
}
