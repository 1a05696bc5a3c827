/*
 * Compiles shaderSource into a BaseFilter in onInit. On each frame it sets every listed uniform to
 * its begin-to-end value, interpolated by the progress through the span.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.model.filter.ParameterConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Runs the element's own fragment shader; each configured uniform goes from its begin to its end
// value over the span.
public class ShaderParamAction extends BaseAction {
    public String shaderSource;
    public final List<ParameterConfig> shaderParams = new ArrayList<>();
    private BaseFilter filter;

    @Override
    protected BaseAction createCopy() {
        ShaderParamAction result = new ShaderParamAction();
        result.shaderSource = shaderSource;
        // Copies share the shader text and the ParameterConfig objects; each copy's onInit builds
        // its own filter.
        result.shaderParams.addAll(shaderParams);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter = new BaseFilter(shaderSource);
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        for (ParameterConfig param : shaderParams) {
            // One float uniform per parameter, added again on each frame; a zero-length span uses
            // end, and begin 0 with end 1 gives 0.3 at t=0.3.
            filter.addParam(new Param.FloatParam(param.name, param.begin + (param.end - param.begin) * t));
        }
        return filter;
    }

    @Override
    protected void detachFilter() {
        if (filter != null) {
            filter.setNextFilter(null, null);
        }
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
        filter = null;
    }
}
