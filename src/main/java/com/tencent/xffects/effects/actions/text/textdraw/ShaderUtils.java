/*
 * Compiles GLSL shader sources and links them into a program, fixing attribute locations before
 * the link. On failure both methods log the driver's info log, delete the failed object and throw
 * RuntimeException, so a caller gets either a nonzero id or an exception.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtils {

    public static int createProgram(int vertexShaderId, int fragmentShaderId, AttribVariable[] attribVariables) {
        int programId;
        programId = GLES20.glCreateProgram();
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShaderId);
            GLES20.glAttachShader(programId, fragmentShaderId);
            for (AttribVariable attributeVar : attribVariables) {
                // Attribute bindings take effect only when the program is linked, so they must
                // come before glLinkProgram.
                GLES20.glBindAttribLocation(programId, attributeVar.getHandle(), attributeVar.getName());
            }
            GLES20.glLinkProgram(programId);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] == 0) {
                Log.v("Utilities", GLES20.glGetProgramInfoLog(programId));
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }

        if (programId == 0) {
            throw new RuntimeException("Error creating program.");
        }

        return programId;
    }

    /**
     * type is GL_VERTEX_SHADER or GL_FRAGMENT_SHADER; a 0 from glCreateShader and a failed compile
     * both end in the exception below.
     */
    public static int compileShader(int type, String source) {
        int shaderId = GLES20.glCreateShader(type);

        if (shaderId != 0) {
            GLES20.glShaderSource(shaderId, source);
            GLES20.glCompileShader(shaderId);

            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            if (compileStatus[0] == 0) {
                Log.v("Utilities", "Shader fail info: " + GLES20.glGetShaderInfoLog(shaderId));
                GLES20.glDeleteShader(shaderId);
                shaderId = 0;
            }
        }

        if (shaderId == 0) {
            throw new RuntimeException("Error creating shader " + type);
        }

        return shaderId;
    }
}
