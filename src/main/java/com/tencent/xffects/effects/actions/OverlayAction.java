/*
 * Uses one offset alpha blend filter whose blend mode is chosen by name in onInit. On each frame
 * it sets two offsets, one for each of the first two overlays; any further overlays are ignored.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.OffsetAlphaBlendFilter;
import com.tencent.xffects.effects.filters.VideoBlendFilter;
import com.tencent.xffects.model.AnimationParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Lays two moved copies of the frame over it (a trail); each copy's offset goes from its begin
// to its end x/y. blendType names the blend (e.g. "lighten").
public class OverlayAction extends BaseAction {
    private final OffsetAlphaBlendFilter filter = new OffsetAlphaBlendFilter();
    /**
     * Copies share the overlay objects but own their list.
     */
    private List<AnimationParams> overlays = new ArrayList<>();
    public String blendType;

    public void addOverlay(AnimationParams overlay) {
        if (overlay != null) {
            overlays.add(overlay);
        }
    }

    @Override
    protected BaseAction createCopy() {
        OverlayAction result = new OverlayAction();
        result.overlays = new ArrayList<>(overlays);
        result.blendType = blendType;
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // The mode is read only here, so changing blendType later has no effect on this filter
        // until onInit runs again.
        filter.setBlendType(VideoBlendFilter.blendModeFromName(blendType));
        filter.ApplyGLSLFilter();
    }

    @Override
    public BaseFilter getFilter(int texId, long time) {
        // Two overlays are needed.
        if (overlays.size() < 2) {
            return null;
        }
        // A zero-length span uses the end offsets; an overlay going from xBegin -0.1 to xEnd 0.1
        // is at 0.05 when t=0.75.
        float t = endTime > beginTime ? (float) (time - beginTime) / (endTime - beginTime) : 1;
        AnimationParams a = overlays.get(0);
        AnimationParams b = overlays.get(1);
        filter.setOffsets(a.xBegin + (a.xEnd - a.xBegin) * t, a.yBegin + (a.yEnd - a.yBegin) * t,
                b.xBegin + (b.xEnd - b.xBegin) * t, b.yBegin + (b.yEnd - b.yBegin) * t);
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
