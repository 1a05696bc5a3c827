/*
 * Slides the frame through a TransformFilter, interpolating the offset linearly from (startX,
 * startY) to (endX, endY) between beginTime and endTime.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

import java.util.Map;

// Moves the frame by an offset (fractions of the frame) going from start to end.
public class OffsetAction extends BaseAction {
    private final TransformFilter filter = new TransformFilter();
    public float startX, endX, startY, endY;

    @Override
    protected BaseAction createCopy() {
        OffsetAction result = new OffsetAction();
        result.startX = startX;
        result.endX = endX;
        result.startY = startY;
        result.endY = endY;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // Progress runs from 0 to 1 across the span, and a zero-length span jumps to the end
        // offset; for example, startX 0 and endX 0.5 give 0.25 at halfway.
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        filter.setOffset(startX + (endX - startX) * t, startY + (endY - startY) * t);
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
