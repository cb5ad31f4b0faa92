/*
 * Sets up EGL for drawing off the screen's GL thread. The constructor initializes the default
 * display, picks one RGBA8888 GLES2 config and creates a context that shares objects with
 * sharedContext when one is given. EGLWindowSurface wraps a native surface with that config and
 * context, and makeCurrent binds both on the calling thread. Each window surface must be released
 * before its EGLBase, because EGLBase.release terminates the display the surface belongs to.
 */
package com.brivolor.library.code.encoder;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL display and GLES 2 context, sharing textures with sharedContext; a recordable one can
 * draw into a video encoder's input surface.
 */
public class EGLBase {
    /**
     * Key of Android's recordable-config extension, added to the attribute list only when
     * recordable is true.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    public EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;

    public EGLBase(EGLContext sharedContext, boolean recordable) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version land in the two slots of version, which nothing reads
        // afterwards.
        EGL14.eglInitialize(display, version, 0, version, 1);
        // When not recordable, that pair becomes EGL_NONE followed by 1. EGL_NONE ends the list
        // there, so the extra attribute is simply absent.
        int[] attributes = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                recordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config and uses the first slot.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        // The client version attribute makes this a GLES 2 context, matching the ES2 bit asked for
        // in the config.
        context = EGL14.eglCreateContext(display, config, sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    public void release() {
        // Unbinds from the calling thread first, because a context that is still current is not
        // destroyed right away.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }

    /**
     * A window surface of this context on a Surface (e.g. an encoder's input surface).
     */
    public static class EGLWindowSurface {
        public final EGLBase eglBase;
        public EGLSurface eglSurface;

        public EGLWindowSurface(EGLBase eglBase, Object surface) {
            this.eglBase = eglBase;
            this.eglSurface = EGL14.eglCreateWindowSurface(eglBase.display, eglBase.config, surface, new int[]{EGL14.EGL_NONE}, 0);
        }

        public void makeCurrent() {
            EGL14.eglMakeCurrent(eglBase.display, eglSurface, eglSurface, eglBase.context);
        }

        public void release() {
            EGL14.eglMakeCurrent(eglBase.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglBase.display, eglSurface);
            // Reset so the field no longer holds a destroyed handle.
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
