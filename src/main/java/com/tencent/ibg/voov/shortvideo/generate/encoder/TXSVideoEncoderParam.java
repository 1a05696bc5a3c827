package com.tencent.ibg.voov.shortvideo.generate.encoder;

/**
 * H.264 encoder settings. glContext is the EGL context (EGL14 when enableEGL14) whose textures
 * are pushed; gop is in seconds; fullIFrame makes every frame a key frame.
 */
public class TXSVideoEncoderParam {
    public int width;
    public int height;
    public int fps = 25;
    public Object glContext;
    public boolean enableEGL14;
    public boolean enableBlackList;
    public boolean appendSpsPps;
    public boolean annexb;
    public boolean fullIFrame;
    public int gop = 3;
    public int encoderMode;
    public int encoderProfile;
}
