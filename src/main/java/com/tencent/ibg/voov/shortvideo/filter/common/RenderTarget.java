package com.tencent.ibg.voov.shortvideo.filter.common;

/**
 * Which coordinates of a Frame2 are set: FRAME is where the input texture is sampled.
 */
public enum RenderTarget {
    FRAME
}
