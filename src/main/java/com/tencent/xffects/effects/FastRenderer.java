package com.tencent.xffects.effects;

/**
 * Fast rendering of an engine's frames for a tagged aim.
 */
public class FastRenderer {

    /** Told of each frame rendered for the tag. */
    public interface FastRenderCallback {
        void onFrameRendered(String tag, long positionMs);
    }
}
