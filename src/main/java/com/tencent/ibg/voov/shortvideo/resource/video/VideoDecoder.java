/*
 * Common contract for decoders that expose each rendered video frame as a GL texture with its
 * timestamp.
 */
package com.tencent.ibg.voov.shortvideo.resource.video;

public interface VideoDecoder {

    long getCurrentPts();

    void seekTo(long positionUs);

    void setDataSource(String path) throws Exception;

    float[] getTransformMatrix();

    int getTextureId();

    int renderFrame();

    void release();
}
