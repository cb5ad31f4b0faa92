/*
 * Draws the camera preview and finishes still photos. On each frame on the GL thread, queued
 * runnables run first, a changed filterType swaps the look in filterGroup slot 0, the OES camera
 * texture is copied into frameFbo, and filterGroup draws that through the look and a pass-through
 * onto the screen; while recording, the look's output texture also goes to the video encoder.
 * Photos reach PhotoCaptureListener off the GL thread, where they are mirrored and stamped or
 * passed straight on. processPhoto then runs on the GL thread: it applies the look, saves through
 * BitmapSaver or JpegFileWriter, scans the file, shows a thumbnail and ends the capture.
 */
package com.brivolor.library.code.glessential;

import android.content.Intent;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.ui.CameraApplication;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopHelper;
import com.brivolor.library.code.callback.IWorkerCallback;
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
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.brivolor.library.code.encoder.MediaMuxerWrapper;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.FileNameUtils;
import com.media.photo.pro.selfie.camera.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
    /**
     * The file of the latest save; the save callbacks read it when showing the review picture.
     */
    public File outputFile;
    /**
     * When true, onPhotoData ends each capture without saving anything.
     */
    public boolean skipCapture;
    public FilterType filterType = FilterType.NONE;
    /**
     * Any non-zero value sends photos straight to the GL thread, the same way an active filter
     * does.
     */
    public int effectId;
    /**
     * Non-null while a recording is set up; every drawn frame is then offered to its video
     * encoder.
     */
    public MediaMuxerWrapper muxerWrapper;
    public int faceCount;
    /**
     * CameraView's takePicture reports its JPEG or its failure through this listener.
     */
    public final PhotoDataListener photoDataListener;
    private final CameraView cameraView;
    /**
     * Tasks for the GL thread. They are guarded by the list's own lock because postRunnable is
     * called from other threads.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /**
     * Turns the camera's external OES texture into an ordinary 2D frame that the looks can sample.
     */
    private final OESFilter oesFilter;
    private final FilterGroup filterGroup;
    /**
     * The type whose look sits in filterGroup slot 0. onDrawFrame compares it with filterType to
     * swap looks on the GL thread.
     */
    private FilterType shownFilterType = FilterType.NONE;
    /**
     * Holds the camera frame after the OES pass; its texture is filterGroup's input.
     */
    private final FBO frameFbo = new FBO();
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    /**
     * True while processPhoto runs; isBusy reports it.
     */
    private boolean processing;

    public GLRender(CameraMainSelfie15Activity activity, CameraView cameraView) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.photoDataListener = new PhotoCaptureListener(this);
        this.oesFilter = new OESFilter(activity);
        this.filterGroup = new FilterGroup();
        // Slot 0 holds the look and is replaced whenever filterType changes; slot 1 passes the
        // result to the screen.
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
                // A preset found at index 3 of its group's list uses the fourth path of that
                // group's file paths as its lookup table.
                File table = presetTable(type);
                return table != null ? new InsFairyTaleFilter(activity, table.getPath()) : new PassThroughFilter(activity);
        }
    }

    /**
     * The table of a preset: the file at the preset's place in its group's file list, in the
     * group's folder filesDir/filter/<group>; null when no downloaded group holds it.
     */
    private File presetTable(FilterType type) {
        // list() returns null when the filter folder does not exist yet, which counts as no
        // groups.
        String[] groups = new File(activity.getFilesDir(), "filter").list();
        for (String group : groups == null ? new String[0] : groups) {
            int index = FilterResourceHelper.getGroupFilters(group).indexOf(type);
            if (index >= 0) {
                File table = new File(FilterShopHelper.getGroupFilterPaths(activity.getFilesDir().getPath(), group)[index]);
                // The first group that lists the type decides the result; if its file is missing,
                // the result is null.
                return table.isFile() ? table : null;
            }
        }
        return null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        oesFilter.onInit();
        filterGroup.onInit();
        // The SurfaceTexture wraps the OES texture and calls onFrameAvailable for each camera
        // frame.
        surfaceTexture = new SurfaceTexture(oesFilter.texture.textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // Starts the camera preview if the camera is already open; otherwise openCamera starts it
        // later.
        cameraView.startPreview(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        oesFilter.onSizeChanged(width, height);
        // The FBO of the old size is freed before one of the new size is made; framebuffer 0 means
        // none exists yet.
        if (frameFbo.framebuffer != 0) {
            frameFbo.release();
        }
        frameFbo.create(width, height);
        filterGroup.onSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued tasks run before drawing, so work posted from other threads happens between
        // frames.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        // Nothing can be drawn until onSurfaceCreated has made the camera texture.
        if (surfaceTexture == null) {
            return;
        }
        if (filterType != shownFilterType) {
            shownFilterType = filterType;
            // The new look is built here on the GL thread, on the first frame after filterType
            // changes.
            filterGroup.replaceFilter(createFilter(filterType), 0);
        }
        // updateTexImage latches the newest camera frame into the OES texture, and the transform
        // matrix is valid only after it.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(oesFilter.matrix);
        frameFbo.bind();
        oesFilter.applyViewport();
        oesFilter.onDraw(oesFilter.texture.textureId);
        // Rebinds the default framebuffer before filterGroup draws, since its final pass renders
        // to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        filterGroup.onDraw(frameFbo.texture);
        // The encoder gets the current context so its render thread can share this texture.
        if (muxerWrapper != null && muxerWrapper.videoEncoder != null) {
            // The frame after the look, as the screen shows it.
            muxerWrapper.videoEncoder.frameAvailable(EGL14.eglGetCurrentContext(), filterGroup.fbos[0].texture, width, height);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called for each camera frame, off the GL thread; requestRender schedules one
        // onDrawFrame.
        activity.glSurfaceView.requestRender();
    }

    /**
     * Runs the task on the GL thread before the next frame is drawn.
     */
    public void postRunnable(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
        // Requests a render so that the task runs even when no camera frame arrives.
        activity.glSurfaceView.requestRender();
    }

    /**
     * Ends the capture on the screen: shutter released, capturing off.
     */
    public void finishCapture() {
        if (activity != null) {
            // Runs on the UI thread because it touches the screen's views.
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
        // A bitmap that is already given is returned as it is, so chained stages decode only once,
        // in the first stage that has none.
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Without a file there is no EXIF to read, so the bitmap stays as decoded.
        if (decoded == null || file == null) {
            return decoded;
        }
        int degrees = 0;
        try {
            // The orientation is read from the file, which holds a copy of the same JPEG. Flipped
            // and unknown orientations leave degrees at 0.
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
        // For 90 and 270 the sides swap, so 4000x3000 becomes 3000x4000.
        boolean sideways = degrees != 180;
        Bitmap rotated = Bitmap.createBitmap(sideways ? decoded.getHeight() : decoded.getWidth(), sideways ? decoded.getWidth() : decoded.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        canvas.rotate(degrees, rotated.getWidth() / 2.0f, rotated.getHeight() / 2.0f);
        // The source is centred on the new canvas and turned about that centre. For 4000x3000 at
        // 90 degrees it is drawn at (-500, 500), and the rotation makes it fill the 3000x4000
        // canvas.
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
        // Scaling by -1 about the vertical centre line maps x to width - x.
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
        // Only whether each format is none matters. The pattern is always the locale's medium date
        // and short time.
        if (!prefs.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none")) {
            stamp = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        }
        if (!prefs.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none").equals("preference_stamp_timeformat_none")) {
            // With only the time set, trim removes the leading space.
            stamp = (stamp + " " + DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date)).trim();
        }
        // When both are none, the incoming bitmap is returned, which may still be null if nothing
        // has been decoded yet.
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
            // The passive provider's cached fix is used, so no new location request is made. A
            // refused permission throws and counts as no location.
            location = ((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (Exception e) {
        }
        if (location == null) {
            return bitmap;
        }
        // US locale keeps the decimal point a dot, giving text such as 48.85837, 2.29448.
        String text = String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
        // With a stamp line drawn, the coordinates go one line higher so the two do not overlap.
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
        // An immutable input is copied, so drawing never changes it.
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is 1/24 of the width and at least 12 px, so a 3000 px wide photo gets 125 px
        // text.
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
        // Adds the new file to the media store so that galleries list it.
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
            // Decoding at 1/16 per side keeps memory low; extractThumbnail then centre-crops and
            // scales to 128x128.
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
            // Looks are applied only here, because renderLook needs the GL context that is current
            // on this thread.
            if (filterType != FilterType.NONE) {
                bitmap = renderLook(decodeBitmap(data, bitmap, tempFile));
            }
            // A new file in the app's save folder, named by FileNameUtils.
            outputFile = activity.storage.createOutputFile(FileNameUtils.createFileName());
            String path = outputFile.getAbsolutePath();
            // A bitmap exists after a look or stamps; otherwise the camera's bytes are written
            // unchanged on a new thread.
            if (bitmap != null) {
                BitmapSaver.saveBitmap(bitmap, path, new ShowProcessedPhoto(this));
            } else {
                BitmapSaver.preparePath(path);
                new Thread(new JpegFileWriter((PhotoCaptureListener) photoDataListener, path, data, new ShowProcessedPhoto(this))).start();
            }
            // The scan and the thumbnail follow as soon as the save has started, not once it has
            // finished.
            onPhotoFileCreated(outputFile);
            showThumbnail(path, createThumbnail(bitmap, data, outputFile));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The capture always ends and the temp copy is always deleted, even when saving failed
            // to start.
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
        // A fresh filter instance sized to the photo is used, so the preview's look keeps its own
        // size.
        look.onInit();
        look.onSizeChanged(w, h);
        FBO fbo = new FBO().create(w, h);
        BitmapTexture texture = new BitmapTexture().uploadBitmap(bitmap);
        // The look draws into this FBO, so glReadPixels below reads its result.
        fbo.bind();
        look.onDraw(texture.textureId);
        // Four bytes per RGBA pixel, so a 4000x3000 photo needs 48 MB.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The FBO, the look and the texture are freed here because each photo makes its own set.
        fbo.release();
        look.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{texture.textureId}, 0);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The RGBA byte order matches ARGB_8888's in-memory layout, so the buffer copies straight
        // in.
        result.copyPixelsFromBuffer(pixels);
        return result;
    }

    /**
     * 拍照完成的监听
     */
    static class PhotoCaptureListener implements PhotoDataListener {

        final GLRender glRender;

        PhotoCaptureListener(GLRender render) {
            this.glRender = render;
        }

        /**
         * For each capture, decides whether to abort, hand the JPEG to the GL thread, or stamp and
         * save it here.
         */
        @Override
        public final void onPhotoData(byte[] data) {
            // Declared outside the first try so the rest of the method can use them.
            SharedPreferences defaultSharedPreferences;
            boolean mirrorPreference;
            try {
                // Mode 2 with capture disabled, and mode 4 while locked, both end the capture without
                // saving.
                if (IndicatorUtils.getMode() == 2 && !CameraApplication.isDebugMode) {
                    glRender.postRunnable(new EndDisabledCapture(this));
                    return;
                }
                if (IndicatorUtils.getMode() == 4 && glRender.activity != null && glRender.activity.captureLocked) {
                    glRender.postRunnable(new EndLockedCapture(this));
                    return;
                }
                if (glRender.skipCapture) {
                    glRender.postRunnable(new EndSkippedCapture(this));
                    return;
                }
                // Without an activity there are no preferences or views, so the photo is dropped.
                if (glRender.activity == null) {
                    return;
                }
                // From here on the screen shows a capture in progress until finishCapture or
                // setCapturing(false) ends it.
                glRender.activity.setCapturing(true);
                defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(glRender.activity);
                // The mirror preference counts as on when unset.
                mirrorPreference = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
            } catch (OutOfMemoryError e) {
                // Running out of memory here drops the photo without ending the capture.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                boolean stampLine = true;
                // With a filter or effect active, the bytes go to the GL thread and none of the
                // stamping below happens here.
                if (glRender.filterType != FilterType.NONE || glRender.effectId != 0) {
                    // The temp file keeps a copy of the original bytes, which later stages receive
                    // alongside the bitmap.
                    File tempFile = File.createTempFile("scamera_exif", "");
                    // The stream is closed before the file is used, so later EXIF reads see all
                    // the bytes.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                        fileOutputStream.write(data);
                        fileOutputStream.flush();
                    }
                    Bitmap bitmap = glRender.skipCapture ? GLRender.decodeBitmap(data, null, tempFile) : null;
                    // queueEvent runs the task on the GL thread, where processPhoto can draw the
                    // look.
                    glRender.activity.glSurfaceView.queueEvent(new ProcessFilteredPhoto(this, data, bitmap, tempFile));
                    return;
                }

                boolean isMirror = glRender.activity.isMirrorEnabled();
                // stampLine stays true when a date format is set. With no date format, it follows
                // the time format. For example, date and time both "none" gives false.
                if (defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none")) {
                    stampLine = !defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none").equals("preference_stamp_timeformat_none");
                }

                // Mirror preference on while mirroring is off: bytes pass on unchanged, with no temp
                // file.
                if (mirrorPreference && !isMirror) {
                    Bitmap bitmap = glRender.skipCapture ? GLRender.decodeBitmap(data, null, null) : null;
                    defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false);
                    defaultSharedPreferences.getBoolean("preference_photo_watermark", false);
                    glRender.activity.glSurfaceView.queueEvent(new ProcessUnchangedPhoto(this, data, bitmap, null));
                    return;
                }

                // Every path from here on receives the temp copy, so decodeBitmap can read its
                // EXIF orientation.
                File tempFile = File.createTempFile("scamera_exif", "");
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                }
                Bitmap bitmap = null;
                if (glRender.skipCapture && mirrorPreference) {
                    bitmap = GLRender.decodeBitmap(data, null, tempFile);
                }

                // Each stage takes the previous bitmap and replaces it with its result. The order
                // therefore sets the layering: mirror, time stamp, location, then watermark.
                if (isMirror) {
                    // mirrorBitmap always returns a new bitmap, and the later stages draw onto it.
                    bitmap = glRender.mirrorBitmap(data, bitmap, tempFile);
                }

                if (stampLine) {
                    bitmap = glRender.drawTimeStamp(data, bitmap, tempFile, new Date());
                }

                // Runs on its own without the time stamp; stampLine only moves the coordinates up
                // a line.
                if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)) {
                    bitmap = glRender.drawLocationWatermark(data, bitmap, tempFile, stampLine);
                }

                if (defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                    bitmap = glRender.drawWatermark(data, bitmap, tempFile, stampLine);
                }

                // In these cases the stamped bitmap, or null when nothing was drawn, is saved by
                // processPhoto on the GL thread.
                if (glRender.filterType == FilterType.NONE || glRender.effectId != 0 || glRender.activity.shouldSkipFilter() || glRender.isBusy()) {
                    glRender.activity.glSurfaceView.queueEvent(new ProcessStampedPhoto(this, data, bitmap, tempFile));
                    return;
                }

                try {
                    if (glRender.activity != null) {
                        // A bitmap is re-encoded by BitmapSaver. Otherwise the raw bytes are written
                        // on a new thread.
                        glRender.outputFile = glRender.activity.storage.createOutputFile(FileNameUtils.createFileName());
                        // The callback shows the review picture once the write has ended.
                        IWorkerCallback saveCallback = new ShowSavedPhoto(this);
                        if (bitmap != null) {
                            BitmapSaver.saveBitmap(bitmap, glRender.outputFile.getAbsolutePath(), saveCallback);
                        } else {
                            String path = glRender.outputFile.getAbsolutePath();
                            BitmapSaver.preparePath(path);
                            new Thread(new JpegFileWriter(this, path, data, saveCallback)).start();
                        }

                        // The scan runs right after the write starts, before the file is complete.
                        glRender.onPhotoFileCreated(glRender.outputFile);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = false;
                        // The thumbnail is decoded at 1/16 per side, e.g. 4000x3000 becomes about
                        // 250x187.
                        options.inSampleSize = 16;
                        if (bitmap != null) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // The thumbnail is taken from a quality-60 JPEG of the processed bitmap,
                            // so it shows the stamps.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                            // From here data holds the recompressed stamped JPEG, so the thumbnail
                            // shows the marks.
                            data = byteArrayOutputStream.toByteArray();
                        }

                        // The 1/16 decode is passed in as the bitmap, and createThumbnail crops it
                        // to 128x128.
                        glRender.showThumbnail(glRender.outputFile.getAbsolutePath(),
                                GLRender.createThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length, options), data, glRender.outputFile));
                        if (glRender.activity != null) {
                            glRender.activity.setCapturing(false);
                            return;
                        }
                        LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("close_gallery_animation"));
                    }
                } catch (Exception e) {
                    // A save failure ends the capture instead of leaving the shutter held.
                    glRender.finishCapture();
                }
            } catch (Throwable t) {
                // A failed step (temp file, decode, marks) ends the capture, so the shutter is free
                // again.
                glRender.finishCapture();
                try {
                    glRender.activity.isMirrorEnabled();
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onCaptureFailed() {
            // A camera failure ends the capture through a posted runnable, like the abort paths.
            glRender.postRunnable(new EndFailedCapture(this));
        }
    }

    /**
     * Posted when capture is disabled in mode 2; it only ends the capture.
     */
    static class EndDisabledCapture implements Runnable {

        final PhotoCaptureListener owner;

        EndDisabledCapture(PhotoCaptureListener outer) {
            this.owner = outer;
        }

        @Override
        public final void run() {
            // Ending the capture goes through the UI thread, which finishCapture switches to.
            owner.glRender.finishCapture();
        }
    }

    /**
     * Posted when a capture comes in while it is locked in mode 4; it only ends the capture.
     */
    static class EndLockedCapture implements Runnable {

        final PhotoCaptureListener owner;

        EndLockedCapture(PhotoCaptureListener outer) {
            this.owner = outer;
        }

        @Override
        public final void run() {
            owner.glRender.finishCapture();
        }
    }

    /**
     * After a save, shows the output file in the activity, or broadcasts "show_review_picture" when no
     * activity is attached.
     */
    static class ShowSavedPhoto implements IWorkerCallback {

        final PhotoCaptureListener owner;

        ShowSavedPhoto(PhotoCaptureListener outer) {
            this.owner = outer;
        }

        @Override
        public final void onResult(Exception error) {
            // A non-null error is dropped, so nothing is shown.
            if (error == null) {
                // outputFile is the file created just before this save started.
                if (owner.glRender.activity != null) {
                    owner.glRender.activity.showReviewPicture(owner.glRender.outputFile.getAbsolutePath());
                } else {
                    LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("show_review_picture"));
                }
            }
        }
    }

    /**
     * Writes the raw JPEG bytes to the output path on its own thread, then reports to the callback.
     */
    static class JpegFileWriter implements Runnable {

        final PhotoCaptureListener owner;
        final String absolutePath;
        final byte[] data;
        final IWorkerCallback callback;

        JpegFileWriter(PhotoCaptureListener outer, String absolutePath, byte[] data, IWorkerCallback callback) {
            this.owner = outer;
            this.absolutePath = absolutePath;
            this.data = data;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                // Creates the file at the path, or truncates it if it already exists.
                FileOutputStream fileOutputStream = new FileOutputStream(this.absolutePath);
                fileOutputStream.write(this.data);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (this.callback != null) {
                    // Null means success. Any exception from opening or writing is passed instead. The
                    // callback runs on this worker thread.
                    this.callback.onResult(null);
                }
            } catch (Exception e) {
                // The exception reaches the callback in place of null, and no other report is
                // made.
                if (this.callback != null) {
                    this.callback.onResult(e);
                }
            }
        }
    }

    /**
     * Queued onto the GL thread when filtering is skipped; hands the bytes, bitmap and temp file to
     * processPhoto.
     */
    static class ProcessStampedPhoto implements Runnable {

        final PhotoCaptureListener owner;
        final byte[] data;
        final Bitmap bitmap;
        final File tempFile;

        ProcessStampedPhoto(PhotoCaptureListener outer, byte[] data, Bitmap bitmap, File tempFile) {
            this.owner = outer;
            this.data = data;
            this.bitmap = bitmap;
            this.tempFile = tempFile;
        }

        @Override
        public final void run() {
            // processPhoto deletes tempFile when it finishes, so this task passes on the only
            // reference to it.
            this.owner.glRender.processPhoto(this.data, this.bitmap, this.tempFile);
        }
    }

    /**
     * Queued onto the GL thread from the mirror path. There tempFile is always null.
     */
    static class ProcessUnchangedPhoto implements Runnable {

        final PhotoCaptureListener owner;
        final byte[] data;
        final Bitmap bitmap;
        final File tempFile;

        ProcessUnchangedPhoto(PhotoCaptureListener outer, byte[] data, Bitmap bitmap, File tempFile) {
            this.owner = outer;
            this.data = data;
            this.bitmap = bitmap;
            this.tempFile = tempFile;
        }

        @Override
        public final void run() {
            // A bitmap given here was decoded without a file, so no EXIF rotation was applied to
            // it.
            this.owner.glRender.processPhoto(this.data, this.bitmap, this.tempFile);
        }
    }

    /**
     * Queued onto the GL thread when a filter or effect is active, with the temp file copy.
     */
    static class ProcessFilteredPhoto implements Runnable {

        final PhotoCaptureListener owner;
        final byte[] data;
        final Bitmap bitmap;
        final File tempFile;

        ProcessFilteredPhoto(PhotoCaptureListener outer, byte[] data, Bitmap bitmap, File tempFile) {
            this.owner = outer;
            this.data = data;
            this.bitmap = bitmap;
            this.tempFile = tempFile;
        }

        @Override
        public final void run() {
            // The temp copy lets processPhoto read the EXIF orientation when it decodes for the
            // look.
            this.owner.glRender.processPhoto(this.data, this.bitmap, this.tempFile);
        }
    }

    /**
     * Posted when skipCapture is set; ends the capture without saving.
     */
    static class EndSkippedCapture implements Runnable {

        final PhotoCaptureListener owner;

        EndSkippedCapture(PhotoCaptureListener outer) {
            this.owner = outer;
        }

        @Override
        public final void run() {
            this.owner.glRender.finishCapture();
        }
    }

    /**
     * Posted from onCaptureFailed; ends the capture without saving.
     */
    static class EndFailedCapture implements Runnable {

        final PhotoCaptureListener owner;

        EndFailedCapture(PhotoCaptureListener outer) {
            this.owner = outer;
        }

        @Override
        public final void run() {
            this.owner.glRender.finishCapture();
        }
    }

    /**
     * After a save, shows the saved picture in the activity, or broadcasts "show_review_picture" when
     * no activity is attached.
     */
    static class ShowProcessedPhoto implements IWorkerCallback {

        /**
         * Tied to the renderer rather than to a listener, because processPhoto reaches it
         * directly.
         */
        final GLRender glRender;

        ShowProcessedPhoto(GLRender render) {
            this.glRender = render;
        }

        @Override
        public final void onResult(Exception error) {
            // A non-null error is dropped, so nothing is shown.
            if (error == null) {
                if (glRender.activity != null) {
                    // outputFile is the file processPhoto created just before starting the save.
                    glRender.activity.showReviewPicture(glRender.outputFile.getAbsolutePath());
                } else {
                    LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("show_review_picture"));
                }
            }
        }
    }
}
