package com.tencent.ibg.voov.shortvideo.generate.encoder;

/**
 * A video encoder fed with GL textures.
 */
public interface TXIVideoEncoder {

    /**
     * Told when a pushed texture has been drawn into the encoder, so the next may be pushed.
     */
    interface TextureProcessListener {
        void onTextureProcessed();
    }

    int start(TXSVideoEncoderParam param);

    void pushVideoFrameSync(int textureId, int width, int height, long ptsMs);

    void signalEOSAndFlush();

    void stop();

    void setBitrate(int bitrateKbps);

    void setListener(TXIVideoEncoderListener listener);

    void setTextureProcessListener(TextureProcessListener listener);
}
