/*
 * Copies float arrays into direct, native-order buffers for GL vertex data.
 */
package com.brivolor.library.code.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtils {
    /**
     * A direct buffer in native byte order, as GL attribute pointers need, positioned at 0.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position to the end, so it is reset to 0 for GL to read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }
}
