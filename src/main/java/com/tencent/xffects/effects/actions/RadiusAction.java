/*
 * Drives the RadialScaleWipeFilter's scale linearly from startRadius to endRadius across the span.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.RadialScaleWipeFilter;

import java.util.Map;

// Wipes a zoomed circle over the frame whose radius goes from start to end.
public class RadiusAction extends BaseAction {
    private final RadialScaleWipeFilter filter = new RadialScaleWipeFilter();
    public float startRadius, endRadius;

    @Override
    protected BaseAction createCopy() {
        RadiusAction result = new RadiusAction();
        result.startRadius = startRadius;
        result.endRadius = endRadius;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // A zero-length span uses endRadius; going from 0.2 to 1.0, a quarter of the way through
        // gives 0.4.
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        filter.setScale(startRadius + (endRadius - startRadius) * t);
        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }
}
