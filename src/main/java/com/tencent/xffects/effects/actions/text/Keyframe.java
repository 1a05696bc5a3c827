package com.tencent.xffects.effects.actions.text;

/**
 * An animation step of a lyric line from begin to end (seconds from the lyric's start): font
 * size, scale, colour (r, g, b 0-255, alpha 0-1) and position (fractions of the frame).
 */
public class Keyframe {
    public String name;
    public float begin;
    public float end;
    public float beginFontSize;
    public float endFontSize;
    public float beginScale;
    public float endScale;
    public final float[] beginColor = new float[4];
    public final float[] endColor = new float[4];
    public final float[] beginPosition = new float[2];
    public final float[] endPosition = new float[2];
}
