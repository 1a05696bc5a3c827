// Stand-in for Tencent's LiteAV SDK GL filter base (com.tencent.liteav.basic.opengl), not
// published. A plain stand-in: it draws nothing and passes textures through.
package com.tencent.liteav.basic.opengl;

import java.nio.FloatBuffer;

public class GLFilter {
    protected int outputWidth;
    protected int outputHeight;

    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureCoordinateBuffer) {
    }

    public void setParams(float x, float y, float z) {
    }

    public int processFrame(int textureId) {
        return textureId;
    }
}
