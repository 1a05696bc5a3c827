/*
 * create runs the EGL setup in a fixed order: get the default display, initialize it, choose one
 * config, create a GLES 2 context, create a window or pbuffer surface, then make it current. A
 * failure in initialize or config choice returns early with the fields still at their EGL_NO_*
 * defaults past that point, so callers get a helper rather than null. release unbinds, destroys
 * what exists and resets every field, so calling it again does nothing.
 */
package com.tencent.ibg.voov.shortvideo.filter.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.tencent.ibg.voov.shortvideo.log.TLog;

/**
 * An EGL14 context made current on the creating thread, drawing into a window surface (the given
 * Surface or SurfaceTexture) or, without one, into an off-screen buffer of the given size.
 */
public class EGLHelper {
    private static final String TAG = "EGLHelper";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    /**
     * sharedContext may be null for an unshared context; configAttributes null picks RGBA8888
     * for GLES 2 that a video encoder's surface can take.
     */
    public static EGLHelper create(EGLContext sharedContext, Object nativeWindow, int[] configAttributes,
                                   int width, int height) {
        EGLHelper helper = new EGLHelper();
        helper.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version land in version[0] and version[1].
        if (!EGL14.eglInitialize(helper.display, version, 0, version, 1)) {
            TLog.e(TAG, "eglInitialize failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            // context stays EGL_NO_CONTEXT here, so getContext returns it and makeCurrent fails.
            return helper;
        }
        int[] attributes = configAttributes != null ? configAttributes : new int[]{
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // At most one config is requested; count[0] of zero means none matched the attributes.
        if (!EGL14.eglChooseConfig(helper.display, attributes, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
            TLog.e(TAG, "eglChooseConfig failed");
            return helper;
        }
        // With a shared context, textures made there can be sampled in this one.
        helper.context = EGL14.eglCreateContext(helper.display, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (nativeWindow != null) {
            // nativeWindow is passed through as is, which EGL14 accepts as a Surface or
            // SurfaceTexture.
            helper.surface = EGL14.eglCreateWindowSurface(helper.display, configs[0], nativeWindow,
                    new int[]{EGL14.EGL_NONE}, 0);
        } else {
            // width and height are used only on this path.
            helper.surface = EGL14.eglCreatePbufferSurface(helper.display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        }
        // The result is ignored, so create does not show whether the context became current.
        helper.makeCurrent();
        return helper;
    }

    public EGLContext getContext() {
        return context;
    }

    public boolean makeCurrent() {
        return EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void setPresentationTime(long nanos) {
        // Sets the timestamp given to the frame that the next swapBuffers submits.
        android.opengl.EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // The surface and context are unbound from this thread before they are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
