/*
 * Blends two animated layers through one OffsetBlendFilter. Each frame, every layer's opacity and
 * blend weight are interpolated linearly across the action's time window.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.effects.filters.OffsetBlendFilter;
import com.tencent.xffects.model.AnimationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用来做多层叠加效果
 */
public class DualLayerAction extends BaseAction {
    private final static String TAG = DualLayerAction.class.getSimpleName();
    private final OffsetBlendFilter filter = new OffsetBlendFilter();
    private List<AnimationParams> layers = new ArrayList<>(2);

    public void addLayer(AnimationParams animation) {
        if (animation != null) {
            layers.add(animation);
        }
    }

    @Override
    protected BaseAction createCopy() {
        DualLayerAction store = new DualLayerAction();
        // The copy gets a new list that holds the same AnimationParams objects. It can add layers
        // on its own, but it shares the existing layer data.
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
        // Exactly two layers are required. Any other count yields null, and obtainFilter then
        // returns no filter for that frame.
        if (layers.size() != 2) {
            Logger.e(TAG, "sorry, now layer number limits to 2");
            return null;
        }
        List<Float> opacities = new ArrayList<>(2);
        List<Float> blends = new ArrayList<>(2);

        float percent = (float)(time - beginTime) / (endTime - beginTime);
        for (AnimationParams layer : layers) {
            // Example: a window of 1000 to 3000 at time 2000 gives a percent of 0.5. With
            // scaleBegin 1 and scaleEnd 0, the opacity is (1 - 0.5) / 2 = 0.25.
            float opacity = (layer.scaleBegin + (layer.scaleEnd - layer.scaleBegin) * percent) / 2;
            opacities.add(opacity);

            // The weight comes from alphaBegin/alphaEnd and is halved like the opacity.
            float blend = (layer.alphaBegin + (layer.alphaEnd - layer.alphaBegin) * percent) / 2;
            blends.add(blend);
        }

        filter.setLayerParams(2, opacities, blends);

        return filter;
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }
}
