/*
 * Supplies fixed shaders for batched text drawing. Each quad vertex carries an index into an array
 * of 24 matrices, so up to 24 glyphs with their own transforms go in one draw call. The fragment
 * colour is the atlas alpha times a single tint.
 */
package com.tencent.xffects.effects.actions.text.textdraw.program;

import com.tencent.xffects.effects.actions.text.textdraw.AttribVariable;

/**
 * Text program: each quad takes its matrix from u_MVPMatrix by its index attribute and draws the
 * atlas' alpha in u_Color.
 */
public class DefaultTextProgram extends ShaderProgram {
    /**
     * The matrix index is a float attribute cast to int because GLSL ES 1.00 attributes cannot be
     * integers.
     */
    private static final String VERTEX =
            "uniform mat4 u_MVPMatrix[24];\n" +
                    "attribute float a_MVPMatrixIndex;\n" +
                    "attribute vec4 a_Position;\n" +
                    "attribute vec2 a_TexCoordinate;\n" +
                    "varying vec2 v_TexCoordinate;\n" +
                    "void main() {\n" +
                    "    int index = int(a_MVPMatrixIndex);\n" +
                    "    v_TexCoordinate = a_TexCoordinate;\n" +
                    "    gl_Position = u_MVPMatrix[index] * a_Position;\n" +
                    "}\n";
    private static final String FRAGMENT =
            "precision mediump float;\n" +
                    "uniform sampler2D u_Texture;\n" +
                    "uniform vec4 u_Color;\n" +
                    "varying vec2 v_TexCoordinate;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(u_Texture, v_TexCoordinate).w * u_Color;\n" +
                    "}\n";

    @Override
    public void initProgram(String vertex, String fragment, AttribVariable[] attribs) {
        // The arguments are ignored: the program always uses its own two shaders and binds every
        // AttribVariable at its fixed location.
        super.initProgram(VERTEX, FRAGMENT, AttribVariable.values());
    }
}
