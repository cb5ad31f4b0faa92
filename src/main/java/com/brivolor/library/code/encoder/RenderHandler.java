/*
 * Runs a dedicated render thread that draws a texture onto an EGL window surface through a
 * RenderCallback. The loop reads the public state fields under the single lock object and waits on
 * that lock when it is idle, so it only reacts to a change after a notify on lock or an interrupt.
 * On a prepare request it rebuilds the EGL context and surface, and it draws one frame for each
 * pending count. startRenderThread blocks until the thread has reset its state. The loop ends when
 * released is set or the thread is interrupted, and then it frees the EGL resources and the
 * callback.
 */
package com.brivolor.library.code.encoder;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.text.TextUtils;

public final class RenderHandler implements Runnable {
    public final Object lock = new Object();
    public Object surface;
    public int textureId = -1;
    public boolean prepareRequested;
    private int width;
    private int height;
    public boolean recordable;
    private EGLBase egl;
    private EGLBase.EGLWindowSurface eglSurface;
    public RenderHandler.RenderCallback callback;
    public EGLContext sharedContext;
    public boolean released;
    int pendingFrames;

    @Override
    public final void run() {
        // Resets the flags and notifies while holding the lock. startRenderThread is waiting on
        // this same lock, so this notify is what lets it return.
        synchronized (this.lock) {
            this.released = false;
            this.prepareRequested = false;
            this.pendingFrames = 0;
            this.lock.notifyAll();
        }

        // Render loop: (re)creates the EGL surface on request and draws pending frames until released or interrupted
        while (true) {
            synchronized (this.lock) {
                if (this.released) {
                    break;
                }

                // A prepare first tears down any previous surface, callback state and context. It
                // then builds new ones from sharedContext and recordable, and calls onInit and
                // onSizeChanged with the size given at construction. surface is cleared once it
                // has been used.
                if (this.prepareRequested) {
                    this.prepareRequested = false;
                    this.releaseResources();
                    this.egl = new EGLBase(this.sharedContext, this.recordable);
                    EGLBase.EGLWindowSurface windowSurface = new EGLBase.EGLWindowSurface(this.egl, this.surface);
                    windowSurface.makeCurrent();
                    this.eglSurface = windowSurface;
                    windowSurface.makeCurrent();
                    this.callback.onInit();
                    this.callback.onSizeChanged(this.width, this.height);
                    this.surface = null;
                    this.lock.notifyAll();
                }

                // Uses up one pending frame per pass. For example, pendingFrames of 3 gives three
                // draws over three passes before the loop waits again.
                int cnt = this.pendingFrames;
                boolean drawFrame = cnt > 0;
                if (drawFrame) {
                    --cnt;
                    this.pendingFrames = cnt;
                }

                if (drawFrame) {
                    // A frame counted before any prepare, or while textureId is still -1, is
                    // dropped without drawing. Drawing happens while the lock is held.
                    if (this.egl != null && this.textureId >= 0) {
                        this.eglSurface.makeCurrent();
                        this.callback.onDrawFrame(this.textureId);
                        // A failed swap only has its EGL error read and cleared; the loop carries
                        // on.
                        if (!EGL14.eglSwapBuffers(this.eglSurface.eglBase.display, this.eglSurface.eglSurface)) {
                            EGL14.eglGetError();
                        }
                    }
                    // Skips the wait, so any remaining pending frames are drawn without needing
                    // another notify.
                    continue;
                }

                try {
                    // An interrupt ends the loop the same way released does.
                    this.lock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        // Frees the resources on the render thread, which created the EGL context. The notify
        // wakes any thread waiting on the shutdown.
        synchronized (this.lock) {
            this.released = true;
            this.releaseResources();
            this.lock.notifyAll();
        }
    }

    /**
     * The order matters: the window surface goes first, then the callback's onRelease while the
     * context still exists, then the context itself. Each EGL part is set to null after release,
     * so a repeat call skips it, but onRelease runs on every call.
     */
    private void releaseResources() {
        if (this.eglSurface != null) {
            this.eglSurface.release();
            this.eglSurface = null;
        }

        if (this.callback != null) {
            this.callback.onRelease();
        }

        if (this.egl != null) {
            this.egl.release();
            this.egl = null;
        }

    }

    private RenderHandler(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    public interface RenderCallback {
        void onInit();

        void onRelease();

        void onSizeChanged(int width, int height);

        void onDrawFrame(int textureId);
    }

    /**
     * The lock is taken before the thread starts, so the thread's first notify cannot happen
     * before this call is waiting. An empty or null name becomes "RenderHandler". If this call is
     * interrupted while waiting, it still returns the handler, possibly before the thread has
     * reset its state.
     */
    public static final RenderHandler startRenderThread(String name, int width, int height) {
        RenderHandler handler = new RenderHandler(width, height);
        synchronized (handler.lock) {
            if (TextUtils.isEmpty(name)) {
                name = "RenderHandler";
            }

            (new Thread(handler, name)).start();

            try {
                handler.lock.wait();
            } catch (InterruptedException e) {
                return handler;
            }

            return handler;
        }
    }
}
