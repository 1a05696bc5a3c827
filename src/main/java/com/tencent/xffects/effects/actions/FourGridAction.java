/*
 * Feeds the same input texture to all four grid cells and picks the active area from the fraction
 * of the span that has elapsed.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.FourGridFilter;

import java.util.Map;

// Shows the frame in a 2x2 grid; the live cell moves on through the four cells over the span.
public class FourGridAction extends BaseAction {
    private final FourGridFilter filter = new FourGridFilter();

    @Override
    protected BaseAction createCopy() {
        return new FourGridAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // A zero-length span pins progress at 0, which selects area 0.
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 0;
        for (int i = 0; i < 4; i++) {
            filter.setTexture(i, texId);
        }
        // Each area covers a quarter of the span: t=0.6 gives (int) 2.4 = 2, and t=1 would give 4,
        // which is clamped to 3.
        filter.setArea(Math.min(3, (int) (t * 4)));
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
