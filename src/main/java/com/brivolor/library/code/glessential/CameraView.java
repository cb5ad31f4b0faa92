/*
 * Owns the camera and ties it to the GL preview. The constructor sets up the GLRootView with a
 * GLES2 renderer that draws only on request. The renderer's onSurfaceCreated calls startPreview
 * with its SurfaceTexture, and openCamera may run before or after that, because whichever side
 * comes second starts the preview. openCamera also sizes the preview view and the CanvasView
 * overlay to the portrait preview ratio. takePicture hands the JPEG to the renderer's photo
 * listener, and releaseCamera frees the camera so that openCamera can open it again.
 */
package com.brivolor.library.code.glessential;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;
import com.media.photo.pro.selfie.camera.ui.CanvasView;
import com.media.photo.pro.selfie.camera.ui.DrawPreview;

/**
 * Joins the camera to the GL preview: it opens the camera (the front one when there is one),
 * sizes the GLRootView to the preview, feeds the renderer's texture and takes pictures for the
 * renderer's photo listener. It also holds the overlay and recording state the screen reads.
 */
public class CameraView {
    public boolean stopDrawing;
    /** 3 means no focus indicator is shown. */
    public int focusState = 3;
    /** -1 means the focus indicator has no display time. */
    public long focusTime = -1;
    public DrawPreview drawPreview;
    public long recordStartTime;
    public long pauseTime;
    public GLRender glRender;
    public boolean isFrontCamera;
    private final GLRootView glRootView;
    private Camera camera;
    private SurfaceTexture previewTexture;

    public CameraView(CameraMainSelfie15Activity activity, GLRootView glRootView) {
        this.glRootView = glRootView;
        this.drawPreview = new DrawPreview(activity);
        this.glRender = new GLRender(activity, this);
        glRootView.setEGLContextClientVersion(2);
        // The renderer's camera texture outlives a pause, so a reopened camera can feed it again.
        glRootView.setPreserveEGLContextOnPause(true);
        glRootView.setRenderer(glRender);
        // Frames are drawn only when the renderer requests one, which it does for each new camera
        // frame.
        glRootView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void openCamera() {
        // An open camera is kept; releaseCamera must run first for another open.
        if (camera != null) {
            return;
        }
        // Falls back to camera 0 when no camera faces front.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            // Info is read again for the opened id, because after the loop it holds the last
            // camera checked whenever no front camera was found.
            Camera.getCameraInfo(cameraId, info);
            isFrontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                // The preview comes landscape; the screen shows it portrait.
                glRootView.previewWidth = size.height;
                glRootView.previewHeight = size.width;
                // A 1280x720 preview gives 720x1280 and a ratio of 0.5625.
                glRootView.aspectRatio = (double) size.height / size.width;
                glRootView.requestLayout();
                // The overlay covers exactly the preview.
                CanvasView overlay = glRender.activity.canvasView;
                overlay.ratioWidth = size.height;
                overlay.ratioHeight = size.width;
                overlay.aspectRatio = glRootView.aspectRatio;
                overlay.requestLayout();
            }
            // If the GL texture already exists, as when the camera is reopened after a pause, the
            // preview starts here; otherwise onSurfaceCreated starts it.
            if (previewTexture != null) {
                startPreview(previewTexture);
            }
        } catch (Exception e) {
            // Any failure leaves camera null, so takePicture reports a failed capture and a later
            // openCamera tries again.
            camera = null;
        }
    }

    /**
     * Called on the GL thread once the renderer's camera texture exists.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        // The texture is kept even when no camera is open yet, so openCamera can start the preview
        // once it has one.
        previewTexture = surfaceTexture;
        try {
            if (camera != null) {
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JPEG goes to the renderer's photo listener; without a camera the capture fails.
     */
    public void takePicture() {
        if (camera == null) {
            glRender.photoDataListener.onCaptureFailed();
            return;
        }
        try {
            camera.takePicture(null, null, (data, takenBy) -> {
                glRender.photoDataListener.onPhotoData(data);
                // The camera stops its preview after a picture, so the preview is restarted once
                // the JPEG has been handed on.
                takenBy.startPreview();
            });
        } catch (Exception e) {
            glRender.photoDataListener.onCaptureFailed();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Whether the preview has the given ratio, written as "WxH" (e.g. "1x1"), either way round.
     */
    public boolean isAspectRatio(String ratio) {
        String[] parts = ratio.split("x");
        // For "4x3" the value is 1.333, and a preview ratio of 0.75 also matches through 1/value.
        // Text with no "x" or a non-number part throws.
        double value = Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
        return Math.abs(glRootView.aspectRatio - value) < 0.01 || Math.abs(glRootView.aspectRatio - 1 / value) < 0.01;
    }
}
