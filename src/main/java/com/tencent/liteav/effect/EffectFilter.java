package com.tencent.liteav.effect;

import com.tencent.liteav.basic.opengl.GLFilter;

/**
 * A video effect: runs each frame's texture through its GL filter with its parameters.
 */
public class EffectFilter {
    protected EffectParams param;
    protected GLFilter filter;

    /**
     * Returns the processed texture, or the input when there is no filter.
     */
    public int processFrame(int textureId) {
        return filter != null ? filter.processFrame(textureId) : textureId;
    }
}
