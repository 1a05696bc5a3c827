/*
 * Mixes up to four animated layers through a MatrixLayerFilter. For each layer it passes an
 * interpolated opacity and blend weight, plus a row of four color factor values.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.filters.MatrixLayerFilter;
import com.tencent.xffects.model.AnimationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用来做多层叠加效果(矩阵)
 */
public class MatrixLayerAction extends BaseAction {
    private final static String TAG = MatrixLayerAction.class.getSimpleName();
    private final MatrixLayerFilter filter = new MatrixLayerFilter();
    private List<AnimationParams> layers = new ArrayList<>(3);

    public void addLayer(AnimationParams animation) {
        if (animation != null) {
            layers.add(animation);
        }
    }

    @Override
    protected BaseAction createCopy() {
        MatrixLayerAction store = new MatrixLayerAction();
        // The copy gets a new list, but the AnimationParams objects in it are shared, so the layer
        // data is the same object for both.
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
        // Each array holds four layers, so more than four yields null.
        if (layers.size() > 4) {
            Logger.e(TAG, "sorry, now layer number limits to 4");
            return null;
        }
        float[] opacities = {0f, 0f, 0f, 0f};
        float[] blends = {0f, 0f, 0f, 0f};
        // Sixteen values give four per layer. Rows for layers that are not present keep the value
        // 1.
        float[] matrices = {1f, 1f, 1f, 1f,
                            1f, 1f, 1f, 1f,
                            1f, 1f, 1f, 1f,
                            1f, 1f, 1f, 1f};

        // Example: a window of 0 to 2000 at time 500 gives a percent of 0.25. With alphaBegin 0
        // and alphaEnd 1, the blend is 0.25.
        float percent = (float)(time - beginTime) / (endTime - beginTime);
        int layerNum = 0;
        for (AnimationParams layer : layers) {
            // Opacity is interpolated from the scaleBegin/scaleEnd fields. Blends are not
            // normalized here, unlike LayerAction.
            opacities[layerNum] = layer.scaleBegin + (layer.scaleEnd - layer.scaleBegin) * percent;
            blends[layerNum] = layer.alphaBegin + (layer.alphaEnd - layer.alphaBegin) * percent;

            // Layer i fills entries 4i to 4i+3, so the second layer writes indices 4 to 7.
            // colorFactor must therefore hold at least four values.
            matrices[layerNum * 4] = layer.colorFactor[0];
            matrices[layerNum * 4 + 1] = layer.colorFactor[1];
            matrices[layerNum * 4 + 2] = layer.colorFactor[2];
            matrices[layerNum * 4 + 3] = layer.colorFactor[3];
            layerNum++;
        }

        filter.setLayers(layerNum, opacities, blends, matrices);

        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }
}
