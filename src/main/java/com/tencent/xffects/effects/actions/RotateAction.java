package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TransformFilter;

import java.util.Map;

// Turns the frame about its centre from the begin to the end angle of the config.
public class RotateAction extends BaseAction {
    private final TransformFilter filter = new TransformFilter();

    @Override
    protected BaseAction createCopy() {
        return new RotateAction();
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.setSize(videoWidth, videoHeight);
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        // value_begin and value_end of the config are the angles in degrees
        filter.setRotation(opacity + (scale - opacity) * t);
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
