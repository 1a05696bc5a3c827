/*
 * Flashes the frame through one shared ColorMixFilter. For each time it picks the first layer
 * whose window, measured from the action's beginTime, holds that time, sets the layer's colour
 * factors, and interpolates alpha across that window; when no layer matches, no filter is
 * returned.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.ColorMixFilter;
import com.tencent.xffects.model.AnimationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Flashes: while a layer's span (relative to the action) covers the time, the frame is mixed
// with the layer's colour factors, its alpha going from begin to end.
public class BlinkAction extends BaseAction {
    private final ColorMixFilter filter = new ColorMixFilter();
    private List<AnimationParams> layers = new ArrayList<>();

    public void addLayer(AnimationParams layer) {
        if (layer != null) {
            layers.add(layer);
        }
    }

    @Override
    protected BaseAction createCopy() {
        BlinkAction result = new BlinkAction();
        // Copies the list but not the layers in it, so adding layers to the copy leaves this
        // action's list unchanged.
        result.layers = new ArrayList<>(layers);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        long t = time - beginTime;
        for (AnimationParams layer : layers) {
            // Windows include both ends; where windows overlap, the earlier layer in the list
            // wins.
            if (t >= layer.beginTime && t <= layer.endTime) {
                // p is the fraction of the layer's window already passed: a window of 100..300 at
                // t=150 gives 0.25, so alpha is a quarter of the way from alphaBegin to alphaEnd.
                // A zero-length window uses alphaEnd.
                float p = layer.endTime > layer.beginTime
                        ? (float) (t - layer.beginTime) / (layer.endTime - layer.beginTime) : 1;
                float[] c = layer.colorFactor;
                filter.setInputColor(c[0], c[1], c[2], layer.alphaBegin + (layer.alphaEnd - layer.alphaBegin) * p);
                return filter;
            }
        }
        return null;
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
