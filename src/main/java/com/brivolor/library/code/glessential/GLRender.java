package com.brivolor.library.code.glessential;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopHelper;
import com.brivolor.library.code.filter.helper.FilterResourceHelper;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.filter.base.AbsFilter;
import com.brivolor.library.code.filter.base.FBO;
import com.brivolor.library.code.filter.base.FilterGroup;
import com.brivolor.library.code.filter.base.OESFilter;
import com.brivolor.library.code.filter.base.PassThroughFilter;
import com.brivolor.library.code.filter.look.lookup.InsFairyTaleFilter;
import com.brivolor.library.code.filter.look.lookup.InsKevinFilter;
import com.brivolor.library.code.filter.look.sketch.InsSketchFilter;
import com.brivolor.library.code.filter.look.shading.VignetteFilter;
import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.brivolor.library.code.encoder.MediaMuxerWrapper;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.FileNameUtils;
import com.media.photo.pro.selfie.camera.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the camera preview: the camera's OES texture is drawn into a frame FBO, then through
 * the chosen look and a pass-through onto the screen; while recording, the frame after the look
 * also goes into the video encoder. It also finishes photos: marks, look, save, thumbnail.
 */
public class GLRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public interface PhotoDataListener {
        void onPhotoData(byte[] data);

        void onCaptureFailed();
    }

    public CameraMainSelfie15Activity activity;
    public File outputFile;
    public boolean skipCapture;
    public FilterType filterType = FilterType.NONE;
    public int effectId;
    public MediaMuxerWrapper muxerWrapper;
    public int faceCount;
    public final PhotoDataListener photoDataListener;
    private final CameraView cameraView;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final OESFilter oesFilter;
    private final FilterGroup filterGroup;
    private FilterType shownFilterType = FilterType.NONE;
    private final FBO frameFbo = new FBO();
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    private boolean processing;

    public GLRender(CameraMainSelfie15Activity activity, CameraView cameraView) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.photoDataListener = new GLRender$4(this);
        this.oesFilter = new OESFilter(activity);
        this.filterGroup = new FilterGroup();
        this.filterGroup.addFilter(createFilter(FilterType.NONE));
        this.filterGroup.addFilter(new PassThroughFilter(activity));
    }

    /** The filter types that createFilter draws a look of their own for, besides the presets. */
    public static final List<FilterType> LOOKS = Arrays.asList(FilterType.SKETCH, FilterType.VIGNETTE_FILTER,
            FilterType.KEVIN, FilterType.FAIRY_TALE);

    /**
     * The look drawn for a filter type. A preset of a downloaded filter group is the lookup look
     * with its table from the group's folder; types without a look pass the frame through.
     */
    public AbsFilter createFilter(FilterType type) {
        switch (type) {
            case SKETCH:
                return new InsSketchFilter(activity);
            case VIGNETTE_FILTER:
                return new VignetteFilter(activity);
            case KEVIN:
                return new InsKevinFilter(activity);
            case FAIRY_TALE:
                return new InsFairyTaleFilter(activity);
            default:
                File table = presetTable(type);
                return table != null ? new InsFairyTaleFilter(activity, table.getPath()) : new PassThroughFilter(activity);
        }
    }

    /**
     * The table of a preset: the file at the preset's place in its group's file list, in the
     * group's folder filesDir/filter/<group>; null when no downloaded group holds it.
     */
    private File presetTable(FilterType type) {
        String[] groups = new File(activity.getFilesDir(), "filter").list();
        for (String group : groups == null ? new String[0] : groups) {
            int index = FilterResourceHelper.getGroupFilters(group).indexOf(type);
            if (index >= 0) {
                File table = new File(FilterShopHelper.getGroupFilterPaths(activity.getFilesDir().getPath(), group)[index]);
                return table.isFile() ? table : null;
            }
        }
        return null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        oesFilter.onInit();
        filterGroup.onInit();
        surfaceTexture = new SurfaceTexture(oesFilter.texture.textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        cameraView.startPreview(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        oesFilter.onSizeChanged(width, height);
        if (frameFbo.framebuffer != 0) {
            frameFbo.release();
        }
        frameFbo.create(width, height);
        filterGroup.onSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        if (surfaceTexture == null) {
            return;
        }
        if (filterType != shownFilterType) {
            shownFilterType = filterType;
            filterGroup.replaceFilter(createFilter(filterType), 0);
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(oesFilter.matrix);
        frameFbo.bind();
        oesFilter.applyViewport();
        oesFilter.onDraw(oesFilter.texture.textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        filterGroup.onDraw(frameFbo.texture);
        if (muxerWrapper != null && muxerWrapper.videoEncoder != null) {
            // The frame after the look, as the screen shows it.
            muxerWrapper.videoEncoder.frameAvailable(EGL14.eglGetCurrentContext(), filterGroup.fbos[0].texture, width, height);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        activity.glSurfaceView.requestRender();
    }

    /**
     * Runs the task on the GL thread before the next frame is drawn.
     */
    public void postRunnable(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
        activity.glSurfaceView.requestRender();
    }

    /**
     * Ends the capture on the screen: shutter released, capturing off.
     */
    public void finishCapture() {
        if (activity != null) {
            activity.runOnUiThread(() -> CameraMainSelfie15Activity.finishCapture(activity));
        }
    }

    public boolean isBusy() {
        return processing;
    }

    /**
     * Decodes the JPEG as a mutable bitmap turned upright by the orientation in the file's EXIF,
     * unless a bitmap is already given.
     */
    public static Bitmap decodeBitmap(byte[] data, Bitmap bitmap, File file) {
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null || file == null) {
            return decoded;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
        }
        if (degrees == 0) {
            return decoded;
        }
        boolean sideways = degrees != 180;
        Bitmap rotated = Bitmap.createBitmap(sideways ? decoded.getHeight() : decoded.getWidth(), sideways ? decoded.getWidth() : decoded.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        canvas.rotate(degrees, rotated.getWidth() / 2.0f, rotated.getHeight() / 2.0f);
        canvas.drawBitmap(decoded, (rotated.getWidth() - decoded.getWidth()) / 2.0f, (rotated.getHeight() - decoded.getHeight()) / 2.0f, null);
        return rotated;
    }

    /**
     * Flips the photo left to right, as the front camera preview shows it.
     */
    public Bitmap mirrorBitmap(byte[] data, Bitmap bitmap, File file) {
        Bitmap source = decodeBitmap(data, bitmap, file);
        Bitmap mirrored = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mirrored);
        canvas.scale(-1.0f, 1.0f, source.getWidth() / 2.0f, 0.0f);
        canvas.drawBitmap(source, 0, 0, null);
        return mirrored;
    }

    /**
     * Writes the date and/or time chosen in the stamp preferences in the bottom right corner;
     * with both set to none the photo is left as it is.
     */
    public Bitmap drawTimeStamp(byte[] data, Bitmap bitmap, File file, Date date) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String stamp = "";
        if (!prefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none")) {
            stamp = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        }
        if (!prefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none").equals("preference_stamp_timeformat_none")) {
            stamp = (stamp + " " + DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date)).trim();
        }
        if (stamp.isEmpty()) {
            return bitmap;
        }
        return drawText(decodeBitmap(data, bitmap, file), stamp, Paint.Align.RIGHT, 0);
    }

    /**
     * Writes the last known location above the stamp line; without a location the photo is left
     * as it is.
     */
    public Bitmap drawLocationWatermark(byte[] data, Bitmap bitmap, File file, boolean stampLine) {
        Location location = null;
        try {
            location = ((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (Exception e) {
        }
        if (location == null) {
            return bitmap;
        }
        String text = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
        return drawText(decodeBitmap(data, bitmap, file), text, Paint.Align.RIGHT, stampLine ? 1 : 0);
    }

    /**
     * Writes the app name as a watermark in the bottom left corner.
     */
    public Bitmap drawWatermark(byte[] data, Bitmap bitmap, File file, boolean stampLine) {
        return drawText(decodeBitmap(data, bitmap, file), activity.getString(R.string.app_name), Paint.Align.LEFT, 0);
    }

    /**
     * Draws one line of text near the bottom edge, line lines above the lowest one.
     */
    private static Bitmap drawText(Bitmap source, String text, Paint.Align align, int line) {
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float textSize = Math.max(12.0f, bitmap.getWidth() / 24.0f);
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(255, 160, 0));
        paint.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
        paint.setTextAlign(align);
        float margin = textSize / 2;
        float x = align == Paint.Align.RIGHT ? bitmap.getWidth() - margin : margin;
        canvas.drawText(text, x, bitmap.getHeight() - margin - line * textSize * 1.2f, paint);
        return bitmap;
    }

    public void onPhotoFileCreated(File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }

    public void showThumbnail(String path, Bitmap thumbnail) {
        if (activity != null && thumbnail != null) {
            activity.runOnUiThread(() -> activity.thumbnailView.setImageBitmap(thumbnail));
        }
    }

    /**
     * A small square thumbnail of the photo, from the bitmap or else from the JPEG.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, byte[] data, File file) {
        Bitmap source = bitmap;
        if (source == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 16;
            source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        if (source == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(source, 128, 128);
    }

    /**
     * Runs on the GL thread: draws the photo through the current look, then saves it into the save
     * folder (the camera's JPEG as it is when nothing was drawn on it), shows the thumbnail and
     * ends the capture.
     */
    public void processPhoto(byte[] data, Bitmap bitmap, File tempFile) {
        processing = true;
        try {
            if (filterType != FilterType.NONE) {
                bitmap = renderLook(decodeBitmap(data, bitmap, tempFile));
            }
            outputFile = activity.storage.createOutputFile(FileNameUtils.createFileName());
            String path = outputFile.getAbsolutePath();
            if (bitmap != null) {
                BitmapSaver.saveBitmap(bitmap, path, new GLRender$10(this));
            } else {
                BitmapSaver.preparePath(path);
                new Thread(new GLRender$4$4((GLRender$4) photoDataListener, path, data, new GLRender$10(this))).start();
            }
            onPhotoFileCreated(outputFile);
            showThumbnail(path, createThumbnail(bitmap, data, outputFile));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processing = false;
            if (tempFile != null) {
                tempFile.delete();
            }
            finishCapture();
        }
    }

    /**
     * Draws the bitmap through the look of the current filter type into an FBO and reads it back.
     */
    private Bitmap renderLook(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        AbsFilter look = createFilter(filterType);
        look.onInit();
        look.onSizeChanged(w, h);
        FBO fbo = new FBO().create(w, h);
        BitmapTexture texture = new BitmapTexture().uploadBitmap(bitmap);
        fbo.bind();
        look.onDraw(texture.textureId);
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        fbo.release();
        look.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{texture.textureId}, 0);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(pixels);
        return result;
    }
}
