// Stand-in for the image-filter SDK's shader parameters (com.tencent.filter.Param): each one
// sets its uniform (or binds its texture) on the program with Android's GLES20 calls.
package com.tencent.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public abstract class Param {
    public final String name;

    protected Param(String name) {
        this.name = name;
    }

    protected int location(int program) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public abstract void setParams(int program);

    public void clear() {
    }

    public static class IntParam extends Param {
        int value;

        public IntParam(String name, int value) {
            super(name);
            this.value = value;
        }

        @Override
        public void setParams(int program) {
            GLES20.glUniform1i(location(program), value);
        }
    }

    public static class FloatParam extends Param {
        float value;

        public FloatParam(String name, float value) {
            super(name);
            this.value = value;
        }

        @Override
        public void setParams(int program) {
            GLES20.glUniform1f(location(program), value);
        }
    }

    public static class Float2fParam extends Param {
        float x, y;

        public Float2fParam(String name, float x, float y) {
            super(name);
            this.x = x;
            this.y = y;
        }

        @Override
        public void setParams(int program) {
            GLES20.glUniform2f(location(program), x, y);
        }
    }

    /** A float array uniform (float name[n]). */
    public static class Float1sParam extends Param {
        float[] values;

        public Float1sParam(String name, float[] values) {
            super(name);
            this.values = values;
        }

        @Override
        public void setParams(int program) {
            GLES20.glUniform1fv(location(program), values.length, values, 0);
        }
    }

    /** A vector uniform of 1 to 4 components. */
    public static class FloatsParam extends Param {
        float[] values;

        public FloatsParam(String name, float[] values) {
            super(name);
            this.values = values;
        }

        @Override
        public void setParams(int program) {
            int loc = location(program);
            switch (values.length) {
                case 1: GLES20.glUniform1fv(loc, 1, values, 0); break;
                case 2: GLES20.glUniform2fv(loc, 1, values, 0); break;
                case 3: GLES20.glUniform3fv(loc, 1, values, 0); break;
                default: GLES20.glUniform4fv(loc, 1, values, 0); break;
            }
        }
    }

    /** A texture bound on the given unit (GL_TEXTURE0 + n) and given to the sampler. */
    public static class TextureParam extends Param {
        int texture;
        int unit;

        public TextureParam(String name, int texture, int unit) {
            super(name);
            this.texture = texture;
            this.unit = unit;
        }

        @Override
        public void setParams(int program) {
            GLES20.glActiveTexture(unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(location(program), unit - GLES20.GL_TEXTURE0);
        }
    }

    /** A bitmap uploaded into its own texture on first use. */
    public static class TextureBitmapParam extends TextureParam {
        Bitmap bitmap;
        boolean recycle;

        public TextureBitmapParam(String name, Bitmap bitmap, int unit, boolean recycle) {
            super(name, 0, unit);
            this.bitmap = bitmap;
            this.recycle = recycle;
        }

        @Override
        public void setParams(int program) {
            if (texture == 0 && bitmap != null && !bitmap.isRecycled()) {
                int[] tex = new int[1];
                GLES20.glGenTextures(1, tex, 0);
                texture = tex[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                if (recycle) {
                    bitmap.recycle();
                }
            }
            super.setParams(program);
        }

        @Override
        public void clear() {
            if (texture != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                texture = 0;
            }
        }
    }
}
