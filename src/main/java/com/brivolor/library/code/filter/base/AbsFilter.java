/*
 * Base for one GL render pass: a subclass links its program in onInit, samples a texture in onDraw
 * and deletes its GL objects in onDestroy, while onSizeChanged sets the size that applyViewport
 * uses. Tasks given to runOnDraw wait in drawQueue until a FilterGroup's onDraw runs them before
 * drawing, and postDrawQueue is emptied after that draw.
 */
package com.brivolor.library.code.filter.base;

import android.opengl.GLES20;

import com.brivolor.library.code.glessential.shape.Plane;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public abstract class AbsFilter {
    final LinkedList<Runnable> drawQueue = new LinkedList<>();
    final LinkedList<Runnable> postDrawQueue = new LinkedList<>();
    /**
     * Quad whose buffers subclasses bind to their program's attributes; some replace its
     * vertexBuffer with their own vertices.
     */
    protected Plane plane;
    protected int width;
    protected int height;

    protected AbsFilter() {
        this.plane = new Plane();
    }

    public abstract void onInit();

    public void prepareDraw() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public abstract void onDraw(int textureId);

    public abstract void onDestroy();

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void applyViewport() {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Looks the uniform up by name on every call and sets it on the program currently in use, so
     * call it after useProgram.
     */
    public static void setFloat(int program, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public static void setVec2(int program, String name, float[] values) {
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, name), 1, FloatBuffer.wrap(values));
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * The queue is locked while the task is appended; FilterGroup.onDraw locks it while it runs
     * the queued tasks on the drawing thread.
     */
    public final void runOnDraw(final Runnable runnable) {
        synchronized (drawQueue) {
            drawQueue.addLast(runnable);
        }
    }
}
