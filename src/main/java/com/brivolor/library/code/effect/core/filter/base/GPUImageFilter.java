/*
 * Runs one OpenGL ES 2.0 shader pass that draws a textured quad, and is the base that effect
 * filters extend. The constructor stores shader source. init() or onInit() compiles the program
 * and looks up attribute and uniform locations. onDraw() then binds the vertex buffers and input
 * texture, sets optional uniforms in onDrawArraysPre(), and draws. Other threads hand work to the
 * GL thread through runOnDraw(), which runPendingTasks() drains on each draw and on destroy().
 * Face landmarks and the source image size set by setLandmarks() are read back by the point
 * helpers, with flipY choosing whether y is mirrored.
 */
package com.brivolor.library.code.effect.core.filter.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.media.photo.pro.selfie.camera.R;
import com.media.photo.pro.selfie.camera.ui.CameraApplication;
import com.brivolor.library.code.engine.gpuimage.face.FaceLandmarks;
import com.brivolor.library.code.util.ShaderUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

public class GPUImageFilter {
    /**
     * Decoded once when the class loads, from the application's resources, so the application
     * instance must exist before any filter class is first used. Subclasses bind it while their
     * real images are missing.
     */
    protected static final Bitmap placeholderBitmap = BitmapFactory.decodeResource(CameraApplication.getInstance().getResources(), R.drawable.filter_res_hold);
    private FloatBuffer floatBuffer;
    private int isAndroidLocation;
    private int needFlipLocation;
    public int outputHeight;
    public int outputWidth;
    protected int positionLocation;
    private int surfaceHeightLocation;
    private int surfaceWidthLocation;
    protected int textureLocation;
    protected int texCoordLocation;
    protected FaceLandmarks landmarks = new FaceLandmarks();
    protected boolean flipY = false;
    protected boolean lastPass = false;
    protected int rotation = 1;
    protected int program;
    protected int imageWidth;
    protected int imageHeight;
    protected boolean enabled;
    public boolean initialized;
    protected String tag = null;
    protected String fragmentShader;

    protected int extraParam1 = 0;
    protected int extraParam2 = 0;
    protected int extraParam3 = 0;
    /**
     * Holds tasks moved out of runOnDrawQueue so they can run after the lock is released. Only
     * runPendingTasks touches it.
     */
    private LinkedList drainQueue = new LinkedList();
    /**
     * Reused by setPointVec2 so each upload avoids allocating a new array.
     */
    private float[] pointArray = new float[2];
    // Tasks queued from other threads; run on the GL thread by runPendingTasks()
    private final LinkedList<Runnable> runOnDrawQueue = new LinkedList<>();
    private String vertexShader;

    public GPUImageFilter() {
        // The default shaders pass the vertex position through and copy the input texture
        // unchanged, so a bare filter draws its input as is.
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying highp vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final void init() {
        // onInit also sets initialized, so this assignment matters only for subclasses whose
        // override does not call super.onInit().
        onInit();
        this.initialized = true;
    }

    protected int createProgram() {
        return ShaderUtils.createProgram(this.vertexShader, this.fragmentShader);
    }

    public final void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public final void setLastPass(boolean lastPass) {
        this.lastPass = lastPass;
    }

    public final float getPointX(int landMarkIndex, int pointIndex) {
        return this.landmarks.landmarks[landMarkIndex][pointIndex].x;
    }

    public final float getPointY(int landMarkIndex, int pointIndex) {
        // With flipY, y is mirrored against the source height set by setLandmarks: imageHeight 720
        // and y 100 give 620. Indexes are not checked, so landmarks must already be set and must
        // hold the requested face and point.
        if (!this.flipY) {
            return this.landmarks.landmarks[landMarkIndex][pointIndex].y;
        }
        return this.imageHeight - this.landmarks.landmarks[landMarkIndex][pointIndex].y;
    }

    public void onInit() {
        this.program = createProgram();
        // A location comes back as -1 when the linked program lacks that name. The four optional
        // uniforms below are looked up so onDrawArraysPre can skip any that a shader does not
        // declare.
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");

        this.isAndroidLocation = GLES20.glGetUniformLocation(this.program, "isAndroid");

        this.surfaceWidthLocation = GLES20.glGetUniformLocation(this.program, "surfaceWidth");

        this.surfaceHeightLocation = GLES20.glGetUniformLocation(this.program, "surfaceHeight");

        this.needFlipLocation = GLES20.glGetUniformLocation(this.program, "needFlip");
        this.initialized = true;
    }

    public PointF[][] setLandmarks(int faceCount, PointF[][] landmarks, int sourceWidth, int sourceHeight) {
        // The array is kept by reference and returned unchanged, so a group can pass it on from
        // filter to filter.
        this.landmarks.faceCount = faceCount;
        this.landmarks.landmarks = landmarks;
        this.imageWidth = sourceWidth;
        this.imageHeight = sourceHeight;
        return landmarks;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public final void destroy() {
        // Queued tasks run before the program is deleted, and the onDestroy hook comes last, after
        // the program is gone.
        runPendingTasks();
        this.initialized = false;
        GLES20.glDeleteProgram(this.program);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onPreDraw();
        GLES20.glUseProgram(this.program);
        // Pending tasks run after glUseProgram so any uniform they set lands on this program. They
        // run even when the filter is not yet initialized, which then returns without drawing.
        runPendingTasks();
        if (!this.initialized) {
            return;
        }
        ((Buffer) cubeBuffer).position(0);
        // Each vertex takes two floats. Four vertices are drawn as a triangle strip, so both buffers
        // must hold at least eight floats from position 0.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // -1 means no input texture. Otherwise it is bound on unit 0.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(this.textureLocation, 0);
        }
        // Subclasses bind extra textures and set uniforms here, after the attributes and input
        // texture are ready and just before the draw call.
        onDrawArraysPre(textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        onDrawArraysAfter(textureId);
        // Unbinds the texture on whichever unit is active at this point, so later passes start
        // with nothing bound there.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int getDrawMode() {
        return GLES20.GL_TRIANGLE_STRIP;
    }

    public void onDrawArraysAfter(int textureId) {
    }

    public void onDrawArraysPre(int textureId) {
        // Each uniform is set only when the shader declares it. Surface size is sent as integers
        // from the last onOutputSizeChanged, and needFlip carries flipY as 1 or 0.
        if (-1 != this.isAndroidLocation) {
            GLES20.glUniform1i(this.isAndroidLocation, 1);
        }
        if (-1 != this.surfaceWidthLocation) {
            GLES20.glUniform1i(this.surfaceWidthLocation, this.outputWidth);
        }
        if (-1 != this.surfaceHeightLocation) {
            GLES20.glUniform1i(this.surfaceHeightLocation, this.outputHeight);
        }
        if (-1 != this.needFlipLocation) {
            GLES20.glUniform1i(this.needFlipLocation, this.flipY ? 1 : 0);
        }
    }

    public boolean shouldDraw() {
        return true;
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    public void onPreDraw() {
    }

    public final void runPendingTasks() {
        // Move the queued tasks out under the lock, then run them without holding it
        synchronized (this.runOnDrawQueue) {
            Iterator<Runnable> it = this.runOnDrawQueue.iterator();
            while (it.hasNext()) {
                this.drainQueue.add(it.next());
            }
            this.runOnDrawQueue.clear();
        }
        // A task that calls runOnDraw while running adds to runOnDrawQueue, so that new task runs
        // on the next call rather than in this loop.
        while (!this.drainQueue.isEmpty()) {
            ((Runnable) this.drainQueue.removeFirst()).run();
        }
    }

    public final int getProgram() {
        return this.program;
    }

    public final void setFloatVec2(int location, float[] arrayValue) {
        // Wraps the caller's array, so its first two floats are uploaded as one vec2. The array
        // needs at least two elements.
        this.floatBuffer = FloatBuffer.wrap(arrayValue);
        GLES20.glUniform2fv(location, 1, this.floatBuffer);
    }

    public final void setPointVec2(int location, PointF point) {
        this.pointArray[0] = point.x;
        this.pointArray[1] = point.y;
        GLES20.glUniform2fv(location, 1, this.pointArray, 0);
    }

    /**
     * Euclidean distance between two points: for example, (0,0) and (3,4) give 5.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    public final void runOnDraw(Runnable runnable) {
        // Can be called from any thread. The task runs on whichever thread next calls
        // runPendingTasks, as onDraw and destroy do.
        synchronized (this.runOnDrawQueue) {
            this.runOnDrawQueue.addLast(runnable);
        }
    }
}
