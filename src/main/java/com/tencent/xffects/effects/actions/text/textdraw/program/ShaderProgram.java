/*
 * Owns one GL program and its two shaders, compiling and linking them through ShaderUtils and
 * deleting them when it is initialized again or released. Every call issues GL commands, so it
 * needs a current GL context on the calling thread.
 */
package com.tencent.xffects.effects.actions.text.textdraw.program;

import android.opengl.GLES20;

import com.tencent.xffects.effects.actions.text.textdraw.AttribVariable;
import com.tencent.xffects.effects.actions.text.textdraw.ShaderUtils;

/**
 * 1. 管理vshader, fshader
 * 2. 管理attribute等
 * 3. 该对象必须在GL线程声明管理资源
 */
public abstract class ShaderProgram {
    private int vertexShader;
    private int fragmentShader;
    private int programHandle;
    private boolean initialized = false;

    public void resetProgram() {
        initProgram(null, null, null);
    }

    /**
     * 初始化Program. subclass 应当重载，以初始化自己的attributes, uniforms等内容。
     * 应当在GL线程调用。 否则报错。
     */
    public void initProgram(String vertext, String fragment, AttribVariable[] attribs) {
        // A second initProgram deletes the old shaders and program first, so handles returned
        // earlier by getProgramHandle stop being valid.
        if (initialized) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteProgram(programHandle);
        }
        vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertext);
        fragmentShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        programHandle = ShaderUtils.createProgram(vertexShader, fragmentShader, attribs);
        initialized = true;
    }

    /**
     * Returns 0 until the first initProgram.
     */
    public int getProgramHandle() {
        return programHandle;
    }

    /**
     * initialized becomes false, so a later initProgram does not delete these ids a second time.
     */
    public void release() {
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteProgram(programHandle);
        initialized = false;
    }
}
