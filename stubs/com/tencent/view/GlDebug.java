// Stand-in for the image-filter SDK's GL error check (com.tencent.view.GlDebug): logs pending
// glGetError codes.
package com.tencent.view;

import android.opengl.GLES20;
import android.util.Log;

public class GlDebug {
    public static void checkError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GlDebug", op + ": glError " + error);
        }
    }
}
