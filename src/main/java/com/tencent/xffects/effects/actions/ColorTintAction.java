package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.ColorMixFilter;

import java.util.Map;

// Tints the frame with a colour whose strength goes from the begin to the end value.
public class ColorTintAction extends BaseAction {
    private final ColorMixFilter filter = new ColorMixFilter();
    public float redValue, greenValue, blueValue;

    @Override
    protected BaseAction createCopy() {
        ColorTintAction result = new ColorTintAction();
        result.redValue = redValue;
        result.greenValue = greenValue;
        result.blueValue = blueValue;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        // value_begin and value_end of the config are the strength of the tint
        filter.setInputColor(redValue, greenValue, blueValue, opacity + (scale - opacity) * t);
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
