/*
 * Chains a list of filters into one multi-pass render, drawing each intermediate result into one
 * of two offscreen framebuffers used in turn. Subclasses own the filter list through addFilter and
 * getFilters, and the group forwards rotation, output size and landmarks to every filter.
 * onOutputSizeChanged must run before drawGroup, since it allocates the framebuffers at the output
 * size and drawGroup does nothing without them. A mainFilter, when a subclass sets one, receives
 * size changes and is released and destroyed with the group.
 */
package com.brivolor.library.code.effect.core.filter.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.brivolor.library.code.constant.Rotation;
import com.brivolor.library.code.effect.core.loader.FilterConstants;
import com.brivolor.library.code.engine.gpuimage.gl.util.OpenGlUtils;
import com.brivolor.library.code.util.PlaneTextureRotationUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public abstract class GPUImageFilterGroupBase extends GPUImageAudioFilter {
    protected FilterCallback filterCallback;
    protected FilterInfoListener filterInfoListener;
    int[] framebufferTextures;
    int[] framebuffers;
    GPUImageFilter mainFilter;
    /**
     * Direct native-order buffers, filled once in the constructor with the full quad and its
     * texture coordinates. Passes after the first use these instead of the caller's buffers.
     */
    final FloatBuffer cubeBuffer = ByteBuffer.allocateDirect(FilterConstants.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    final FloatBuffer textureBuffer = ByteBuffer.allocateDirect(PlaneTextureRotationUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    final FloatBuffer flippedTextureBuffer;

    public interface FilterCallback {
    }

    public interface FilterInfoListener {
        void onFilterInfo(int status, String info);
    }

    public abstract void addFilter(GPUImageFilter filter);

    public abstract List<GPUImageFilter> getFilters();

    public GPUImageFilterGroupBase() {
        ((Buffer) this.cubeBuffer.put(FilterConstants.CUBE)).position(0);
        ((Buffer) this.textureBuffer.put(PlaneTextureRotationUtils.TEXTURE_COORDS)).position(0);
        // Texture coordinates from getRotation with the third argument true. The last pass uses
        // them when the pass count is even.
        float[] flippedCoords = PlaneTextureRotationUtils.getRotation(Rotation.NORMAL, false, true);
        this.flippedTextureBuffer = ByteBuffer.allocateDirect(flippedCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.flippedTextureBuffer.put(flippedCoords)).position(0);
    }

    public final void setFilterInfoListener(FilterInfoListener filterInfoListener) {
        this.filterInfoListener = filterInfoListener;
    }

    public final void setFilterCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    @Override
    public final void setRotation(int rotation) {
        super.setRotation(rotation);
        for (GPUImageFilter filter : getFilters()) {
            filter.setRotation(rotation);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (this.mainFilter != null) {
            this.mainFilter.onRelease();
            this.mainFilter = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseFramebuffers();
        if (this.mainFilter != null) {
            this.mainFilter.destroy();
            this.mainFilter = null;
        }
        super.onDestroy();
    }

    private void releaseFramebuffers() {
        if (this.framebufferTextures != null) {
            GLES20.glDeleteTextures(this.framebufferTextures.length, this.framebufferTextures, 0);
            this.framebufferTextures = null;
            // framebuffers is deleted only alongside the textures, since both arrays are created
            // together.
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (this.framebuffers != null) {
            // Old targets are freed first so a resize does not leave textures at the old size.
            releaseFramebuffers();
        }
        int size = getFilters().size();
        for (int i = 0; i < size; i++) {
            getFilters().get(i).onOutputSizeChanged(width, height);
        }
        if (this.mainFilter != null) {
            this.mainFilter.onOutputSizeChanged(width, height);
        }
        if (getFilters() != null && getFilters().size() > 0) {
            // Two framebuffers used alternately as ping-pong targets between passes
            this.framebuffers = new int[2];
            this.framebufferTextures = new int[2];
            for (int i2 = 0; i2 < this.framebuffers.length; i2++) {
                GLES20.glGenFramebuffers(1, this.framebuffers, i2);
                GLES20.glGenTextures(1, this.framebufferTextures, i2);
                // Each texture is allocated at the new width and height and attached to its
                // framebuffer.
                OpenGlUtils.attachTexture(this.framebuffers[i2], this.framebufferTextures[i2], width, height);
            }
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Groups draw through drawGroup instead, which also takes the target framebuffer.
        throw new RuntimeException("this method should not been call!");
    }

    public final void drawGroup(int textureId, int framebuffer, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onPreDraw();
        runPendingTasks();
        play();
        // Nothing is drawn until initialization and a size change have created the framebuffers,
        // or when there are no filters or the input texture is -1. Pending tasks still run in
        // these cases.
        if (!this.initialized || this.framebuffers == null || this.framebufferTextures == null) {
            return;
        }
        if (getFilters() == null || getFilters().size() <= 0 || -1 == textureId) {
            return;
        }
        int size = getFilters().size();
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = getFilters().get(i);
            // Example with three filters: pass 0 draws into framebuffer 0, whose texture feeds
            // pass 1. Pass 1 draws into framebuffer 1, whose texture feeds pass 2. Pass 2 draws to
            // the caller's framebuffer, or, when that is -1, to whatever is bound, which is 0
            // after the previous pass.
            boolean intermediatePass = i < size - 1;
            if (intermediatePass) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[i % 2]);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            } else if (-1 != framebuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            }
            // The first pass uses the caller's buffers. With a single filter this branch also
            // handles the last pass, so lastPass stays false.
            if (i == 0) {
                filter.setLastPass(false);
                filter.onDraw(textureId, cubeBuffer, textureBuffer);
            } else if (i == size - 1) {
                // With an even pass count, the last pass reads the group's flipped coordinates and
                // is marked as last. With an odd count, it reads the plain ones.
                filter.setLastPass(size % 2 == 0);
                filter.onDraw(textureId, this.cubeBuffer, size % 2 == 0 ? this.flippedTextureBuffer : this.textureBuffer);
            } else {
                filter.setLastPass(false);
                filter.onDraw(textureId, this.cubeBuffer, this.textureBuffer);
            }
            if (intermediatePass) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The texture just rendered becomes the next pass's input.
                textureId = this.framebufferTextures[i % 2];
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    @Override
    public final PointF[][] setLandmarks(int faceCount, PointF[][] landmarks, int sourceWidth, int sourceHeight) {
        super.setLandmarks(faceCount, landmarks, sourceWidth, sourceHeight);
        for (GPUImageFilter filter : getFilters()) {
            // Each filter receives the array returned by the one before, so a filter may replace
            // it for those after.
            landmarks = filter.setLandmarks(faceCount, landmarks, sourceWidth, sourceHeight);
        }
        return landmarks;
    }
}
