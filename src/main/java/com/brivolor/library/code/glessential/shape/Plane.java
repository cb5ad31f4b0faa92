/*
 * Holds a full-screen quad as float buffers and hands them to shader attribute slots. The
 * constructor fills both buffers once; each bind method rewinds its buffer, points the given
 * attribute location at it and enables that array. Both binds must run with a current GL context,
 * before the draw call.
 */
package com.brivolor.library.code.glessential.shape;

import android.opengl.GLES20;

import com.brivolor.library.code.constant.Rotation;
import com.brivolor.library.code.util.BufferUtils;
import com.brivolor.library.code.util.PlaneTextureRotationUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class Plane {

    public FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    /**
     * Four corners of clip space at z = 0, ordered bottom-left, bottom-right, top-left, top-right
     * so four vertices cover the whole viewport as a triangle strip.
     */
    public final float[] vertexCoords = {
            -1.0F, -1.0F, 0.0F,
            1.0F, -1.0F, 0.0F,
            -1.0F, 1.0F, 0.0F,
            1.0F, 1.0F, 0.0F
    };

    public Plane() {
        this.vertexBuffer = BufferUtils.toFloatBuffer(this.vertexCoords);
        this.textureBuffer = BufferUtils.toFloatBuffer(PlaneTextureRotationUtils.getTextureCoords(Rotation.NORMAL, false, true));
    }

    public void bindVertexBuffer(int location) {
        // A null buffer skips the bind silently, leaving that attribute array unchanged.
        if (this.vertexBuffer != null) {
            ((Buffer) this.vertexBuffer).position(0);
            // Three floats per vertex, tightly packed.
            GLES20.glVertexAttribPointer(location, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            // Without enabling, GL reads a constant attribute value instead of this array.
            GLES20.glEnableVertexAttribArray(location);
        }
    }

    public void bindTextureBuffer(int location) {
        if (this.textureBuffer != null) {
            ((Buffer) this.textureBuffer).position(0);
            // Two floats per texture coordinate, read from position zero, which is why the buffer
            // is rewound first.
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
            GLES20.glEnableVertexAttribArray(location);
        }
    }

}
