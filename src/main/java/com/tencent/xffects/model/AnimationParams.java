package com.tencent.xffects.model;

/**
 * Animated values of one layer or segment, from begin to end over [beginTime, endTime] (ms).
 * colorFactor holds up to four per-layer factors.
 */
public class AnimationParams {
    public long beginTime;
    public long endTime;
    public float scaleBegin;
    public float scaleEnd;
    public float alphaBegin;
    public float alphaEnd;
    public float xBegin;
    public float xEnd;
    public float yBegin;
    public float yEnd;
    public float degreeFrom;
    public float degreeTo;
    public float[] colorFactor;
}
