/*
 * Sets up an EGL display, an RGBA config, a window surface over a SurfaceTexture and an OpenGL ES
 * 2 context, then makes them current on the calling thread so that GL drawing reaches that
 * texture. init must run before swapBuffers or release, because egl is assigned only there.
 * release unbinds the context and then destroys everything init created.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.view.Surface;

import com.tencent.qgame.component.supergiftplayer.utils.GlErrorUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHelper {
    private EGL10 egl;
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLSurface surface = EGL10.EGL_NO_SURFACE;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    private Surface windowSurface;

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // EGL10 has no constant for the client version attribute. The value 2 asks for an OpenGL
        // ES 2 context, which matches the ES2 renderable bit requested in getConfigAttribs.
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        final int[] attribList = new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
    }

    private EGLConfig chooseConfig() {
        int[] num_configv = new int[1];
        EGLConfig[] configv = new EGLConfig[1];
        int[] attrv = getConfigAttribs();
        // Only one matching config is asked for. When the call succeeds but nothing matches,
        // num_configv[0] is 0 and null is returned instead of an exception being thrown.
        if (!egl.eglChooseConfig(display, attrv, configv, 1, num_configv)) {
            throw new IllegalArgumentException("failed to choose config:" + GlErrorUtils.getErrorString(egl.eglGetError()));
        }
        return num_configv[0] > 0 ? configv[0] : null;
    }

    private int[] getConfigAttribs() {
        // Eight bits for each of red, green, blue and alpha give the surface an alpha channel;
        // depth and stencil are 0 because none is requested.
        return new int[]{
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 0,
                EGL14.EGL_STENCIL_SIZE, 0,
                EGL14.EGL_NONE
        };
    }

    public void swapBuffers() {
        if (display != null && surface != null) {
            // Presents what was drawn on the current context to the window surface.
            egl.eglSwapBuffers(display, surface);
        }
    }

    public void init(SurfaceTexture surfaceTexture) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int versions[] = new int[2];
        egl.eglInitialize(display, versions);
        eglConfig = chooseConfig();

        // The wrapping Surface is kept in a field so that release can free it afterward.
        windowSurface = new Surface(surfaceTexture);
        surface = egl.eglCreateWindowSurface(display, eglConfig, windowSurface, null);
        context = createContext(egl, display, eglConfig);

        // A failed surface creation or make-current is caught and only printed, so init returns
        // normally either way.
        try {
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                throw new RuntimeException("GL error:" + GlErrorUtils.getErrorString(egl.eglGetError()));
            }

            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException("GL Make current Error" + GlErrorUtils.getErrorString(egl.eglGetError()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The surface and context are unbound first, so that neither is current when it is
        // destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
    }
}
