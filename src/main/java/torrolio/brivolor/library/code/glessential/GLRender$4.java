/*
 * Handles the camera's picture callback for a render. It first checks whether the capture should
 * just end, then either hands the JPEG to the GL thread through queueEvent or post-processes and
 * saves it directly. Post-processing copies the bytes to a temp file and passes one bitmap through
 * mirroring, cropping, date stamping and watermarks, each step receiving the previous result.
 * Saving writes that bitmap or the raw bytes in the background, registers the file and shows a
 * thumbnail.
 */
package torrolio.brivolor.library.code.glessential;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import torrolio.brivolor.library.code.filter.helper.FilterType;
import torrolio.brivolor.library.code.indicator.IndicatorUtils;
import torrolio.brivolor.library.code.ui.CameraApplication;
import torrolio.brivolor.library.code.util.FileNameGenerator;
import torrolio.brivolor.library.code.util.ImageWriter;

class GLRender$4 implements GLRender.PictureListener {

    final GLRender render;

    GLRender$4(GLRender render) {
        this.render = render;
    }

    @Override
    public final void onPictureTaken(byte[] data) {
        try {
            // Mode 2 outside debug mode ends the capture without saving anything.
            if (IndicatorUtils.getMode() == 2 && !CameraApplication.isDebugMode) {
                this.render.postTask(new GLRender$4$1(this));
                return;
            }
            // Mode 4 while the activity blocks capture also stops here after posting a task to the
            // render.
            if (IndicatorUtils.getMode() == 4 && this.render.activity != null && this.render.activity.captureBlocked) {
                this.render.postTask(new GLRender$4$2(this));
                return;
            }
            // Front camera pictures are not processed by this listener; the capture is just ended.
            if (this.render.isFrontCamera) {
                this.render.postTask(new GLRender$4$7(this));
                return;
            }
            if (this.render.activity == null) {
                return;
            }
            // Marks the activity as capturing; the direct save path clears this flag once the
            // thumbnail is shown.
            this.render.activity.setCapturing(true);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.render.activity);
            boolean mirror = defaultSharedPreferences.getBoolean("preference_f_camera_mirror", true);
            try {
                // With a filter or effect selected, the listener returns here and does nothing
                // more with the picture.
                if (this.render.filterType != FilterType.NONE || this.render.effectIndex != 0) {
                    return;
                }
                boolean crop = this.render.activity.isCropEnabled();
                boolean stamp = false;
                // A stamp is drawn when either the date or the time format preference differs from
                // its "none" value, e.g. a date format alone sets stamp.
                if (!defaultSharedPreferences.getString("preference_stamp_dateformat", "preference_stamp_dateformat_none").equals("preference_stamp_dateformat_none")
                        || !defaultSharedPreferences.getString("preference_stamp_timeformat", "preference_stamp_timeformat_none").equals("preference_stamp_timeformat_none")) {
                    stamp = true;
                }
                Bitmap bitmap = null;
                // With mirroring on and cropping off, the raw bytes go straight to the GL thread
                // and none of the later steps run.
                if (mirror && !crop) {
                    Bitmap mirrored = this.render.isFrontCamera ? GLRender.mirrorPicture(data, null, null) : null;
                    defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false);
                    defaultSharedPreferences.getBoolean("preference_photo_watermark", false);
                    this.render.activity.glView.queueEvent(new GLRender$4$6(this, data, mirrored, null));
                    return;
                }
                // The JPEG is copied to a temp file so each processing step below can read it as
                // well as the bytes.
                File createTempFile = File.createTempFile("scamera_exif", "");
                try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                }
                if (this.render.isFrontCamera && mirror) {
                    bitmap = GLRender.mirrorPicture(data, null, createTempFile);
                }
                // Each step gets the bitmap from the one before, so with crop and stamp both set
                // drawTimestamp draws on the cropped bitmap; with no step enabled the bitmap stays
                // null.
                if (crop) {
                    bitmap = this.render.cropPicture(data, bitmap, createTempFile);
                }
                if (stamp) {
                    bitmap = this.render.drawTimestamp(data, bitmap, createTempFile, new Date());
                }
                if (defaultSharedPreferences.getBoolean("preference_photo_location_watermark", false)) {
                    bitmap = this.render.drawLocationWatermark(data, bitmap, createTempFile, stamp);
                }
                if (defaultSharedPreferences.getBoolean("preference_photo_watermark", false)) {
                    bitmap = this.render.drawWatermark(data, bitmap, createTempFile, stamp);
                }
                // Any of these conditions sends the picture to renderPicture on the GL thread
                // instead of the direct save below.
                if (this.render.filterType == FilterType.NONE || this.render.effectIndex != 0 || this.render.activity.isEffectActive() || this.render.isProcessing()) {
                    this.render.activity.glView.queueEvent(new GLRender$4$5(this, data, bitmap, createTempFile));
                    return;
                }
                try {
                    if (this.render.activity != null) {
                        // The new output file is stored on the render, where the save callback
                        // reads its path.
                        this.render.outputFile = this.render.activity.storage.createImageFile(FileNameGenerator.newFileName());
                        GLRender$4$3 saveCallback = new GLRender$4$3(this);
                        // A processed bitmap is encoded by ImageWriter; otherwise the untouched
                        // bytes are written on a new thread by GLRender$4$4.
                        if (bitmap != null) {
                            ImageWriter.writeBitmap(bitmap, this.render.outputFile.getAbsolutePath(), saveCallback);
                        } else {
                            String absolutePath = this.render.outputFile.getAbsolutePath();
                            ImageWriter.preparePath(absolutePath);
                            new Thread(new GLRender$4$4(this, absolutePath, data, saveCallback)).start();
                        }
                        this.render.registerFile(this.render.outputFile);
                        // The thumbnail is decoded at one sixteenth of each side, e.g. a 4000x3000
                        // picture becomes about 250x187.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = false;
                        options.inSampleSize = 16;
                        // A bitmap is re-encoded as JPEG at quality 60 so the thumbnail shows the
                        // processed image rather than the original capture.
                        if (bitmap != null) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                            data = byteArrayOutputStream.toByteArray();
                        }
                        this.render.showThumbnail(this.render.outputFile.getAbsolutePath(),
                                GLRender.createThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length, options), data,
                                        this.render.outputFile));
                        if (this.render.activity != null) {
                            this.render.activity.setCapturing(false);
                            return;
                        }
                        // Reached only when the activity became null after the check above.
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("close_gallery_animation"));
                    }
                } catch (Exception e) {
                    // a saving failure ends the capture
                    this.render.finishCapture();
                }
            } catch (Throwable t) {
                // any failure while processing ends the capture, then the crop state is queried
                // again
                this.render.finishCapture();
                this.render.activity.isCropEnabled();
            }
        } catch (OutOfMemoryError e3) {
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * A failed capture posts a task that ends it through finishCapture.
     */
    @Override
    public final void onCaptureError() {
        this.render.postTask(new GLRender$4$8(this));
    }
}
