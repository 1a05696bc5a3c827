/*
 * A four-input filter that uses a vertex shader passing position and texture coordinate through
 * unchanged, plus the four_grid fragment shader. Its inputs are an int "area" and four samplers on
 * texture units GL_TEXTURE3 to GL_TEXTURE6. Both ApplyGLSLFilter overloads first call
 * initTextures, which registers area 0 and texture id -1 for all four samplers.
 */
package com.tencent.xffects.effects.filters;

import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Param;
import com.tencent.xffects.R;

import static com.tencent.xffects.util.RawResourceReader.readRawResource;

public class FourGridFilter extends BaseFilter {
    public FourGridFilter() {
        super(vertex, readRawResource(R.raw.four_grid));
    }

    public void ApplyGLSLFilter() {
        initTextures();
        super.ApplyGLSLFilter();
    }

    public void ApplyGLSLFilter(boolean OESTextureTransformMatrix, float sizeX, float sizeY) {
        initTextures();
        super.ApplyGLSLFilter(OESTextureTransformMatrix, sizeX, sizeY);
    }

    public void setArea(int area) {
        addParam(new Param.IntParam("area", area));
    }

    /**
     * id selects both the sampler name and the unit. For example, id 2 binds "inputImageTexture2"
     * to GL_TEXTURE5. An id outside 0 to 3 names a sampler that initTextures never registers.
     */
    public void setTexture(int id, int texture) {
        addParam(new Param.TextureParam("inputImageTexture" + id, texture, GLES20.GL_TEXTURE3 + id));
    }

    private void initTextures() {
        addParam(new Param.IntParam("area", 0));
        addParam(new Param.TextureParam("inputImageTexture0", -1, GLES20.GL_TEXTURE3));
        addParam(new Param.TextureParam("inputImageTexture1", -1, GLES20.GL_TEXTURE4));
        addParam(new Param.TextureParam("inputImageTexture2", -1, GLES20.GL_TEXTURE5));
        addParam(new Param.TextureParam("inputImageTexture3", -1, GLES20.GL_TEXTURE6));
    }

    private static final String vertex =
            "precision mediump float;\n" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main(){\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate;\n" +
                    "}";
}
