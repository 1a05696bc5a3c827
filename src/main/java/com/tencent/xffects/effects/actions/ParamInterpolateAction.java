/*
 * Drives TileFilter's tile rectangle from the first two added keys. createFilter returns null when
 * fewer than two keys exist. Otherwise it interpolates left, top, right and bottom between keys 0
 * and 1. It uses key 1 outright (t = 1) unless mirrored is set, in which case t follows the
 * timestamp across the action's range. Keys beyond the second are stored but not read.
 */
package com.tencent.xffects.effects.actions;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.effects.filters.TileFilter;
import com.tencent.xffects.model.FloatRect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//  参数插值效果
public class ParamInterpolateAction extends BaseAction {

    private final TileFilter filter = new TileFilter();
    /**
     * Only entries 0 and 1 are read; addKey ignores nulls.
     */
    private List<FloatRect> keys = new ArrayList<FloatRect>();

    @Override
    protected BaseAction createCopy() {
        ParamInterpolateAction result = new ParamInterpolateAction();
        result.keys.addAll(this.keys);
        return result;
    }

    @Override
    protected void onInit(Map<String, Object> params) {
        // An all-zero range until the first createFilter call sets a real one.
        this.filter.setTileRange(0.0f, 0.0f, 0.0f, 0.0f);
        this.filter.ApplyGLSLFilter(false, 0.0F, 0.0F);
    }

    @Override
    protected void detachFilter() {
        filter.setNextFilter(null, null);
    }

    @Override
    protected void releaseResources() {
        filter.ClearGLSL();
    }

    @Override
    public BaseFilter createFilter(int srcTexId, long timestamp, long effectStartTime, long currentTime) {
        if (keys.size() < 2) {
            return null;
        }

        float t = 1.0F;
        if (mirrored) {
            long length = endTime - beginTime;
            // e.g. begin 0, end 1000, timestamp 250 give t 0.25, so a left edge moving from 0 to
            // 0.4 becomes 0.1; t is not clamped.
            t = (float)(timestamp - beginTime) / (float)length;
        }
        FloatRect k0 = this.keys.get(0);
        FloatRect k1 = this.keys.get(1);

        float x = k0.left + (k1.left - k0.left) * t;
        float y = k0.top + (k1.top - k0.top) * t;
        // right and bottom go to setTileRange as its third and fourth arguments.
        float w = k0.right + (k1.right - k0.right) * t;
        float h = k0.bottom + (k1.bottom - k0.bottom) * t;

        this.filter.setTileRange(x, y, w, h);
        return this.filter;
    }

    public void addKey(FloatRect k) {
        if (k != null) {
            this.keys.add(k);
        }
    }
}
