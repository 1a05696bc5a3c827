package com.tencent.xffects.effects;

/**
 * Fast rendering of an engine's frames for a tagged aim.
 */
public class FastRenderer {

    public interface FastRenderCallback {
    }
}
