package com.tencent.liteav.effect;

/**
 * Parameters of the video effects, one subclass per effect.
 */
public class EffectParams {

    /**
     * Moves the picture by x, y and z.
     */
    public static class TransformParam extends EffectParams {
        public float x;
        public float y;
        public float z;
    }

    /**
     * Repeats the picture in count cells (1, 4 or 9).
     */
    public static class SplitScreenParam extends EffectParams {
        public int count;
    }
}
