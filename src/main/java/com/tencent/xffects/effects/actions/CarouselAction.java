package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.CellTransitionFilter;

import java.util.Map;

// Turns the frame through the four cells of the cell transition, one cell per quarter of the
// span, the frame entering and leaving the cells.
public class CarouselAction extends BaseAction {
    private final CellTransitionFilter filter = new CellTransitionFilter();

    @Override
    protected BaseAction createCopy() {
        return new CarouselAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 0;
        filter.setTransitionTextures(texId, texId);
        filter.setActiveCell(Math.min(3, (int) (t * 4)));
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
