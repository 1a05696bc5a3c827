/*
 * Scales and mixes up to four animated layers through a MultiLayerScaleFilter. Each layer's scale
 * and blend weight are interpolated linearly across the time window, and the weights are then
 * normalized to sum to one.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.filters.MultiLayerScaleFilter;
import com.tencent.xffects.model.AnimationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用来做多层叠加效果
 */
public class LayerAction extends BaseAction {
    private final static String TAG = LayerAction.class.getSimpleName();
    private final MultiLayerScaleFilter filter = new MultiLayerScaleFilter();
    private List<AnimationParams> layers = new ArrayList<>(3);

    public void addLayer(AnimationParams animation) {
        if (animation != null) {
            layers.add(animation);
        }
    }

    @Override
    protected BaseAction createCopy() {
        LayerAction store = new LayerAction();
        // The copy gets a new list, but the AnimationParams objects in it are shared with this
        // action.
        store.layers = new ArrayList<>(this.layers);
        return store;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        filter.ApplyGLSLFilter(false, 0, 0);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // More than four layers yields null. With fewer, the remaining slots of the four-element
        // arrays stay at zero.
        if (layers.size() > 4) {
            Logger.e(TAG, "sorry, now layer number limits to 4");
            return null;
        }
        float[] scales = {0, 0, 0, 0};
        float[] blends = {0, 0, 0, 0};

        // Example: a window of 0 to 4000 at time 1000 gives a percent of 0.25. A layer with
        // scaleBegin 1 and scaleEnd 2 then scales by 1.25.
        float percent = (float)(time - beginTime) / (endTime - beginTime);
        int layerNum = 0;
        float blendsSum = 0;
        for (AnimationParams layer : layers) {
            scales[layerNum] = layer.scaleBegin + (layer.scaleEnd - layer.scaleBegin) * percent;
            blends[layerNum] = layer.alphaBegin + (layer.alphaEnd - layer.alphaBegin) * percent;
            blendsSum += blends[layerNum];
            layerNum++;
        }

        //归一化
        if (blendsSum != 0) {
            // Example: weights 1 and 3 become 0.25 and 0.75. When all weights sum to zero they are
            // left at zero, which avoids dividing by zero.
            for (int i = 0; i < layerNum; i++) {
                blends[i] /= blendsSum;
            }
        }

        filter.setLayers(layerNum, scales, blends);

        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }
}
