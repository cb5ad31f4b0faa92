package com.brivolor.library.code.effect.core.filter.base;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Pair;

import com.brivolor.library.code.effect.core.loader.BitmapLoader;
import com.brivolor.library.code.effect.core.loader.ImageLoader;
import com.brivolor.library.code.engine.gpuimage.gl.util.OpenGlUtils;
import com.brivolor.library.code.effect.common.image.IImageLoader;
import com.brivolor.library.code.effect.common.util.PathFileUtils;
import com.brivolor.library.code.effect.common.util.MiscUtils;

import java.lang.ref.SoftReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterE extends GPUImageAudioFilter implements IImageLoader.ImageLoadCallback {
    /**
     * Slot i uses texture unit GL_TEXTURE3 plus i, so slot 0 is unit 3 and slot 7 is unit 10.
     */
    static int[] textureUnits = {GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9, GLES20.GL_TEXTURE10};
    public List<String> imagePaths;
    /**
     * When true, loadTextures decodes images on the calling thread. When false, it binds the
     * placeholder and loads asynchronously. The constructor sets it to false.
     */
    public boolean imageLoaderEnabled;
    MResFileNameReader fileNameReader;
    final int textureNameStart = 2;
    final int textureUnitOffset = 3;
    final int maxImages = 8;
    int[] textureLocations = new int[8];
    /**
     * A value of -1 marks a slot with no texture. onDrawArraysPre and onDestroy skip such slots.
     */
    int[] textureIds = new int[8];
    /**
     * Soft references let a later loadTextures call reuse a bitmap unless memory pressure has
     * cleared it. The list is pre-filled with eight nulls so set(i) works for every slot.
     */
    List<SoftReference<Bitmap>> bitmapCache = new ArrayList();
    /**
     * Stays -1 until the first draw, and returns to -1 after onReset.
     */
    long startTimeMillis = -1;
    private float[] pointTemp = new float[2];

    public GPUImageFilterE(String vertexShader, String fragmentShader) {
        this(null, vertexShader, fragmentShader);
    }

    public GPUImageFilterE(String archiveDirName, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.imageLoaderEnabled = false;
        this.fileNameReader = null;
        for (int i = 0; i < 8; i++) {
            this.textureIds[i] = -1;
            this.bitmapCache.add(null);
        }
        if (!MiscUtils.isEmpty(archiveDirName)) {
            // findSizes returns a pair of names inside the directory, or null. With null, no
            // reader is created and paths are loaded directly.
            Pair<String, String> pair = MResFileReaderBase.findSizes(archiveDirName);
            if (pair != null) {
                this.fileNameReader = new MResFileNameReader(archiveDirName + "/" + pair.first, archiveDirName + "/" + pair.second);
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (this.fileNameReader != null) {
            this.fileNameReader.load();
        }
        for (int i = 0; i < 8; i++) {
            // Slot 0 maps to inputImageTexture2 and slot 7 to inputImageTexture9. A shader lacking
            // a name gets -1 for that slot.
            this.textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
        // Textures are created here because a GL context and a linked program now exist.
        loadTextures();
    }

    public final float getElapsedSeconds() {
        if (-1 == this.startTimeMillis) {
            return 0.0f;
        }
        // Returns 0 when no draw has happened since construction or since onReset.
        return (System.currentTimeMillis() - this.startTimeMillis) / 1000.0f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < 8; i++) {
            if (this.textureIds[i] != -1) {
                GLES20.glDeleteTextures(1, new int[]{this.textureIds[i]}, 0);
                this.textureIds[i] = -1;
            }
            this.bitmapCache.set(i, null);
        }
        if (this.imagePaths != null) {
            for (Object obj : this.imagePaths) {
                ImageLoader.getInstance();
            }
        }
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        // The timestamp is taken after drawing, so getElapsedSeconds measures seconds since the
        // end of the last draw: a gap of 1500 ms gives 1.5.
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onDrawArraysPre(int textureId) {
        super.onDrawArraysPre(textureId);
        for (int i = 0; i < 8; i++) {
            if (this.textureIds[i] != -1) {
                GLES20.glActiveTexture(textureUnits[i]);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
                // The sampler value i + 3 matches unit GL_TEXTURE3 + i, so slot 2 binds unit 5 and
                // sets its uniform to 5.
                GLES20.glUniform1i(this.textureLocations[i], i + 3);
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        this.startTimeMillis = -1L;
    }

    public final void addAssetPath(String assetPath) {
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }
        // Paths must be added before onInit, since loadTextures reads the list there.
        // String.valueOf turns a null path into the text null rather than throwing.
        this.imagePaths.add("assets://".concat(String.valueOf(assetPath)));
    }

    public final void addFilePath(String filePath) {
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList();
        }
        this.imagePaths.add("file://".concat(String.valueOf(filePath)));
    }

    // Uses a cached bitmap, loads synchronously, or binds the placeholder and loads asynchronously
    private void loadTextures() {
        if (this.imagePaths == null) {
            return;
        }
        // Slots follow the order in which paths were added. textureIds and bitmapCache have eight
        // slots, so the path count must stay at eight or below.
        for (int i = 0; i < this.imagePaths.size(); i++) {
            if (this.bitmapCache.get(i) != null && this.bitmapCache.get(i).get() != null) {
                this.textureIds[i] = OpenGlUtils.loadTexture(this.bitmapCache.get(i).get(), -1, false);
            } else if (this.imageLoaderEnabled) {
                Bitmap bitmap = placeholderBitmap;
                if (this.imagePaths.get(i).startsWith("assets://")) {
                    bitmap = BitmapLoader.loadFromAssets(this.imagePaths.get(i).substring(9));
                } else if (this.imagePaths.get(i).startsWith("file://")) {
                    String filePath = this.imagePaths.get(i).substring(7);
                    if (this.fileNameReader != null) {
                        bitmap = this.fileNameReader.getBitmap(PathFileUtils.getFileName(filePath));
                    } else {
                        bitmap = BitmapLoader.loadFromFile(filePath);
                    }
                } else if (this.imagePaths.get(i).startsWith("http://") && this.fileNameReader != null) {
                    bitmap = this.fileNameReader.getBitmap(PathFileUtils.getFileName(this.imagePaths.get(i).substring(7)));
                }
                // A failed decode falls back to the placeholder, so the slot still gets a texture.
                if (bitmap == null) {
                    bitmap = placeholderBitmap;
                }
                this.textureIds[i] = OpenGlUtils.loadTexture(bitmap, -1, false);
            } else {
                this.textureIds[i] = OpenGlUtils.loadTexture(placeholderBitmap, -1, false);
                if (this.fileNameReader != null) {
                    byte[] bytes = this.fileNameReader.readBytes();
                    this.imagePaths.get(i).startsWith("http://");
                    // With a reader, the bytes and the stored size for the file name are handed to
                    // the image loader. Without a stored size, the placeholder stays.
                    Pair<Integer, Integer> size = this.fileNameReader.getSize(PathFileUtils.getFileName(this.imagePaths.get(i).substring(7)));
                    if (size != null) {
                        ImageLoader.getInstance().loadFromBytes(this.imagePaths.get(i), bytes, size.first, size.second, this);
                    }
                } else {
                    // The loader calls onImageLoaded with this same path when it finishes.
                    ImageLoader.getInstance().loadFromPath(this.imagePaths.get(i), this);
                }
            }
        }
    }

    public final void setPointUniform(int location, int faceIndex, int pointIndex) {
        // Normalises the landmark to the 0..1 range of the source image: x 360 on width 720 gives
        // 0.5, and with flipY, y 270 on height 1080 gives 1 - 0.25 = 0.75.
        this.pointTemp[0] = this.landmarks.landmarks[faceIndex][pointIndex].x / this.imageWidth;
        if (this.flipY) {
            this.pointTemp[1] = 1.0f - (this.landmarks.landmarks[faceIndex][pointIndex].y / this.imageHeight);
        } else {
            this.pointTemp[1] = this.landmarks.landmarks[faceIndex][pointIndex].y / this.imageHeight;
        }
        GLES20.glUniform2fv(location, 1, this.pointTemp, 0);
    }

    public final PointF toGlPoint(float x, float y) {
        PointF pointF = new PointF();
        // Maps pixel coordinates to clip space from -1 to 1 with y inverted: x 0 gives -1, x equal
        // to imageWidth gives 1, and y 0 gives 1.
        pointF.x = ((x * 2.0f) / this.imageWidth) - 1.0f;
        pointF.y = (2.0f * (1.0f - (y / this.imageHeight))) - 1.0f;
        return pointF;
    }

    @Override
    public final void onImageLoaded(String path, Bitmap bitmap) {
        // Called from the loader's thread, so the texture work is queued for the GL thread.
        runOnDraw(new TextureUpdateRunnable(this, path, bitmap));
    }

    class TextureUpdateRunnable implements Runnable {
        private GPUImageFilterE filter;
        private String imagePath;
        Bitmap bitmap;

        TextureUpdateRunnable(GPUImageFilterE filter, String imagePath, Bitmap bitmap) {
            this.filter = filter;
            this.imagePath = imagePath;
            this.bitmap = bitmap;
        }

        @Override
        public final void run() {
            for (int i = 0; i < this.filter.imagePaths.size(); i++) {
                // Every slot with an equal path is updated, so a path added twice gets the image
                // in both slots.
                if (this.filter.imagePaths.get(i).equals(this.imagePath)) {
                    this.filter.bitmapCache.set(i, new SoftReference<>(this.bitmap));
                    // A null bitmap is still cached, but the placeholder texture stays in place.
                    if (this.bitmap != null) {
                        GLES20.glDeleteTextures(1, new int[]{this.filter.textureIds[i]}, 0);
                        this.filter.textureIds[i] = OpenGlUtils.loadTexture(this.bitmap, -1, false);
                    }
                }
            }
        }
    }
}
