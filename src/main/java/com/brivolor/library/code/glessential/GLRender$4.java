package com.brivolor.library.code.glessential;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torrolio.brivolor.library.code.ui.CameraApplication;
import com.brivolor.library.code.callback.IWorkerCallback;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.indicator.IndicatorUtils;
import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.FileNameUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 拍照完成的监听
 */
class GLRender$4 implements GLRender.PhotoDataListener {

    final GLRender glRender;

    GLRender$4(GLRender render) {
        this.glRender = render;
    }

    /**
     * For each capture, decides whether to abort, hand the JPEG to the GL thread, or stamp and
     * save it here.
     */
    @Override
    public final void onPhotoData(byte[] data) {
        SharedPreferences defaultSharedPreferences;
        boolean isF;
        try {
            // Mode 2 with capture disabled, and mode 4 while locked, both end the capture without
            // saving.
            if (IndicatorUtils.getMode() == 2 && !CameraApplication.isDebugMode) {
                glRender.postRunnable(new GLRender$4$1(this));
                return;
            }
            if (IndicatorUtils.getMode() == 4 && glRender.activity != null && glRender.activity.captureLocked) {
                glRender.postRunnable(new GLRender$4$2(this));
                return;
            }
            if (glRender.skipCapture) {
                glRender.postRunnable(new GLRender$4$8(this));
                return;
            }
            // Without an activity there are no preferences or views, so the photo is dropped.
            if (glRender.activity == null) {
                return;
            }
            glRender.activity.setCapturing(true);
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(glRender.activity);
            // The mirror preference counts as on when unset.
            isF = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
        } catch (OutOfMemoryError e) {
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            boolean time_check = true;
            // With a filter or effect active, the bytes go to the GL thread and none of the
            // stamping below happens here.
            if (glRender.filterType != FilterType.NONE || glRender.effectId != 0) {
                // The temp file keeps a copy of the original bytes, which later stages receive
                // alongside the bitmap.
                File tempFile = File.createTempFile("scamera_exif", "");
                try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                }
                Bitmap bitmap = glRender.skipCapture ? GLRender.decodeBitmap(data, null, tempFile) : null;
                glRender.activity.glSurfaceView.queueEvent(new GLRender$4$7(this, data, bitmap, tempFile));
                return;
            }

            boolean isMirror = glRender.activity.isMirrorEnabled();
            // time_check stays true when a date format is set. With no date format, it follows
            // the time format. For example, date and time both "none" gives false.
            if (defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none")) {
                time_check = !defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none").equals("preference_stamp_timeformat_none");
            }

            // Mirror preference on while mirroring is off: bytes pass on unchanged, with no temp
            // file.
            if (isF && !isMirror) {
                Bitmap bitmap = glRender.skipCapture ? GLRender.decodeBitmap(data, null, null) : null;
                defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false);
                defaultSharedPreferences.getBoolean("preference_photo_watermark", false);
                glRender.activity.glSurfaceView.queueEvent(new GLRender$4$6(this, data, bitmap, null));
                return;
            }

            File tempFile = File.createTempFile("scamera_exif", "");
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                fileOutputStream.write(data);
                fileOutputStream.flush();
            }
            Bitmap bitmap = null;
            if (glRender.skipCapture && isF) {
                bitmap = GLRender.decodeBitmap(data, null, tempFile);
            }

            // Each stage takes the previous bitmap and replaces it with its result. The order
            // therefore sets the layering: mirror, time stamp, location, then watermark.
            if (isMirror) {
                bitmap = glRender.mirrorBitmap(data, bitmap, tempFile);
            }

            if (time_check) {
                bitmap = glRender.drawTimeStamp(data, bitmap, tempFile, new Date());
            }

            if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)) {
                bitmap = glRender.drawLocationWatermark(data, bitmap, tempFile, time_check);
            }

            if (defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                bitmap = glRender.drawWatermark(data, bitmap, tempFile, time_check);
            }

            if (glRender.filterType == FilterType.NONE || glRender.effectId != 0 || glRender.activity.shouldSkipFilter() || glRender.isBusy()) {
                glRender.activity.glSurfaceView.queueEvent(new GLRender$4$5(this, data, bitmap, tempFile));
                return;
            }

            try {
                if (glRender.activity != null) {
                    // A bitmap is re-encoded by BitmapSaver. Otherwise the raw bytes are written
                    // on a new thread.
                    glRender.outputFile = glRender.activity.storage.createOutputFile(FileNameUtils.createFileName());
                    IWorkerCallback workerCallback1 = new GLRender$4$3(this);
                    if (bitmap != null) {
                        BitmapSaver.saveBitmap(bitmap, glRender.outputFile.getAbsolutePath(), workerCallback1);
                    } else {
                        String path = glRender.outputFile.getAbsolutePath();
                        BitmapSaver.preparePath(path);
                        new Thread(new GLRender$4$4(this, path, data, workerCallback1)).start();
                    }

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
                        data = byteArrayOutputStream.toByteArray();
                    }

                    glRender.showThumbnail(glRender.outputFile.getAbsolutePath(),
                            GLRender.createThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length, options), data, glRender.outputFile));
                    if (glRender.activity != null) {
                        glRender.activity.setCapturing(false);
                        return;
                    }
                    LocalBroadcastManager.getInstance(CameraApplication.getAppContext()).sendBroadcast(new Intent("close_gallery_animation"));
                }
            } catch (Exception e) {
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
        glRender.postRunnable(new GLRender$4$9(this));
    }
}
