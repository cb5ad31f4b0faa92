/*
 * Runs the camera screen and ties its preview, overlay, capture controls, and filter and effect
 * lists together. A shutter click marks the shot and waits out the timer on a main-thread handler.
 * It then takes a photo or starts a recording whose muxer the renderer holds, and cancelCapture
 * and finishCapture undo this. The video-mode, recording and pause flags are static, so they
 * outlive one activity object and are read by the click listeners. The camera opens in onResume
 * and closes in onPause after any running shot has ended; filter and effect choices go straight
 * into the renderer's filterType and effectId.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brivolor.library.code.filter.helper.FilterResourceHelper;
import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.glessential.GLRootView;
import com.brivolor.library.code.encoder.MediaMuxerWrapper;
import com.brivolor.library.code.effect.DownloadEffectAdapter;
import com.brivolor.library.code.effect.data.DemoConstants;
import com.brivolor.library.code.effect.data.HardCodeData;
import com.brivolor.library.code.util.CodeUtils;
import com.brivolor.library.code.util.FolderUtil;
import com.brivolor.library.code.util.NetWorkUtils;
import com.cameraselie15sdk.common.toast.ToastCompat;
import com.media.photo.pro.selfie.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import torrolio.ads.control.applovin.ApplovinHelperMediation;
import torrolio.brivolor.library.code.effect.OnlineEffectAdapter;
import torrolio.brivolor.library.code.effect.OnlineFrameEffectAdapter;
import torrolio.brivolor.library.code.effect.OnlineGlassesEffectAdapter;
import torrolio.brivolor.library.code.effect.OnlineNewEffectAdapter;
import torrolio.brivolor.library.code.effect.OnlineScenesEffectAdapter;
import torrolio.brivolor.library.code.effect.OnlineSummerEffectAdapter;
import torrolio.brivolor.library.code.ui.StickerTabAdapter;
import torrolio.brivolor.library.code.billing.PrimeCamSelfie15Activity;
import torrolio.brivolor.library.code.billing.PrimeDialogCamSelfie15Activity;

/**
 * The camera screen: GL preview with its overlay, shutter (with the timer countdown), record
 * button, floating shutter, the last photo's thumbnail, the photo/video switch, the settings
 * button and the filter list. In video mode the shutter starts and stops a recording and the
 * record button pauses and resumes it.
 */
public class CameraMainSelfie15Activity extends AppCompatActivity implements SensorEventListener {
    /**
     * Set in onCreate. onDestroy clears it only if it still points here, so an old screen's
     * teardown does not clear a newer screen that was created first.
     */
    private static CameraMainSelfie15Activity instance;

    /** Video mode: the shutter records instead of taking photos. */
    public static boolean isVideoMode;
    /** The recording runs and can be stopped and saved. */
    public static boolean isReadyToShoot;
    /**
     * Flipped by each video-mode record-button click; startVideoRecording and finishCapture put it
     * back to false.
     */
    public static boolean isRecordPaused;

    /**
     * Its selected state marks a shot in progress: prepareCapture sets it, finishCapture clears
     * it, and the shoot listener reads it to choose between start and cancel.
     */
    public View shootButton;
    public ImageView recordButton;
    public ImageView thumbnailView;
    public FloatingCameraButton floatingCameraButton;
    /**
     * The same object as the GL root view; its current width and height size the video encoder.
     */
    public GLSurfaceView glSurfaceView;
    public CameraView cameraView;
    public GLRender renderer;
    public CanvasView canvasView;
    public ObjectAnimator timeAnimator;
    public Refresher refresher;
    /**
     * Built during field initialisation with this activity as its Context. It reads preferences
     * only when a file is requested, which happens after onCreate.
     */
    public final Storage storage = new Storage(this);

    /** A shot (countdown, photo or recording) is in progress. */
    public boolean isShooting;
    /**
     * True from saveVideo until the media scanner reports the file; it picks the record button's
     * toast text.
     */
    public boolean isGeneratingVideo;
    public boolean showRecordTime;
    public boolean faceHintEnabled;
    public boolean captureLocked;
    public boolean isCapturing;
    /**
     * Wall-clock time when the countdown ends, or 0 when none runs; isCountdownRunning compares it
     * with the current time.
     */
    public long timerEndMillis;
    public double tiltX;
    public double tiltAngle;
    /**
     * Bound to the main looper, so the countdown's end runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks in cancelCapture finds the exact instance that
     * startCountdown posted.
     */
    private final Runnable countdownEnd = this::onCountdownEnd;
    /**
     * Set by startVideoRecording and cleared by saveVideo, which makes a second save do nothing.
     */
    private File videoFile;

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_camera_main);
        shootButton = findViewById(R.id.shoot_button);
        recordButton = findViewById(R.id.record_button);
        thumbnailView = findViewById(R.id.thumbnail_image);
        floatingCameraButton = findViewById(R.id.floating_camera_button);
        GLRootView glRootView = findViewById(R.id.gl_root_view);
        glSurfaceView = glRootView;
        // CameraView is built on the GL root view and owns the renderer, so the renderer is read
        // from it only after construction.
        cameraView = new CameraView(this, glRootView);
        renderer = cameraView.glRender;
        // The overlay is given the camera view and then stacked on the preview container.
        canvasView = new CanvasView(this, cameraView);
        ((FrameLayout) findViewById(R.id.preview_container)).addView(canvasView);
        refresher = new Refresher(canvasView);
        shootButton.setOnClickListener(new ShootButtonClickListener(this));
        recordButton.setOnClickListener(new RecordButtonClickListener(this));
        // The floating button goes through performClick, so it runs the same listener as the
        // shutter: the ad, the package check, and the choice between start and cancel.
        floatingCameraButton.setOnFloatingCBClickListener(() -> shootButton.performClick());
        setUpEffectPanels();
        setUpFilterList();
        CompoundButton videoModeSwitch = findViewById(R.id.video_mode_switch);
        // Read from the static flag, so a recreated screen shows the previous screen's mode.
        videoModeSwitch.setChecked(isVideoMode);
        // The mode changes only between shots.
        videoModeSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (isShooting) {
                // Reverting fires this listener once more. That second call sets the state already
                // shown, so nothing further fires.
                button.setChecked(isVideoMode);
            } else {
                isVideoMode = checked;
            }
        });
        // The settings screen is told the current camera facing and that this is not collage mode.
        findViewById(R.id.settings_button).setOnClickListener(v -> startActivity(new Intent(this, SettingsCamSelfie15Activity.class)
                .putExtra("isCameraFacingFront", cameraView.isFrontCamera).putExtra("isCollageMode", false)));
        // Shown on every create until the preference is true; a missing key counts as false.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_not_need_show_prime_dialog", false)) {
            startActivity(new Intent(this, PrimeDialogCamSelfie15Activity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens before the GL surface resumes, and onPause undoes the two in reverse
        // order.
        cameraView.openCamera();
        glSurfaceView.onResume();
        canvasView.handler.post(canvasView.invalidateRunnable);
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered, and the tilt keeps its last value,
        // which is 0 on a fresh screen.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        canvasView.handler.removeCallbacks(canvasView.invalidateRunnable);
        // Ends any countdown and stops and scans a running recording when the screen is left.
        // finishCapture then clears the shot flags.
        cancelCapture();
        glSurfaceView.onPause();
        cameraView.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Tilt of the device around the screen's axis, in degrees, for the level marker.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // event.values[0] and [1] are the x and y accelerations. Example: held upright, x 0 and y
        // 9.8 give 0°; turned onto its side, x 9.8 and y 0 give 90°.
        tiltAngle = Math.toDegrees(Math.atan2(event.values[0], event.values[1]));
        tiltX = tiltAngle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * No panel on this screen opens or closes: the effect and sticker lists stay shown, so there
     * is nothing to close.
     */
    public void closePanels() {
    }

    /**
     * Puts the shutter images back to their resting state.
     */
    public void resetUi() {
        // Only the floating shutter's image is reset; the main shutter's selected state is left to
        // prepareCapture and finishCapture.
        floatingCameraButton.setImageResource(R.drawable.ic_floating_take_photo);
    }

    public void prepareCapture() {
        // isShooting is set before the countdown so the mode switch locks at once. Selecting the
        // shutter makes the next click cancel.
        isShooting = true;
        shootButton.setSelected(true);
    }

    /**
     * Starts the timer of preference_timer (seconds, "0" = none); when it ends the photo is taken
     * or, in video mode, the recording starts.
     */
    public static void startCountdown(CameraMainSelfie15Activity activity) {
        // A value that is not a whole number makes parseInt throw NumberFormatException.
        int seconds = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_timer", "0"));
        // Multiplying by 1000L keeps the product a long. Example: "3" sets the end 3000 ms ahead,
        // while "0" sets it to now, so isCountdownRunning is already false.
        activity.timerEndMillis = System.currentTimeMillis() + seconds * 1000L;
        // Even a 0 delay is posted, so the capture runs after the click handler has returned.
        activity.handler.postDelayed(activity.countdownEnd, seconds * 1000L);
    }

    private void onCountdownEnd() {
        timerEndMillis = 0;
        // isVideoMode is read when the countdown ends; the mode switch cannot change it while a
        // shot is marked.
        if (isVideoMode) {
            startVideoRecording();
        } else {
            cameraView.takePicture();
        }
    }

    /**
     * Stops a running countdown, or stops and saves a running recording.
     */
    public void cancelCapture() {
        // Does nothing when no countdown is pending, as in onPause with no shot.
        handler.removeCallbacks(countdownEnd);
        timerEndMillis = 0;
        // isReadyToShoot is set only once startVideoRecording succeeds, so a pending countdown
        // alone stops nothing.
        if (isShooting && isReadyToShoot) {
            // Stopped before saving, so the renderer has let go of the muxer before the file is
            // scanned.
            stopVideoRecording();
            saveVideo();
        }
        // Runs in every case, so the flags and shutter are reset even when nothing was in
        // progress.
        finishCapture(this);
    }

    public boolean isCountdownRunning() {
        return timerEndMillis > System.currentTimeMillis();
    }

    /**
     * An effect scene fills the whole screen, so no bars are drawn over it.
     */
    public boolean isSceneBlocked() {
        // 0 is the no-effect value; onEffectSelected writes the chosen item's type here.
        return renderer.effectId != 0;
    }

    public boolean isSceneLocked() {
        return captureLocked;
    }

    public void setCapturing(boolean capturing) {
        isCapturing = capturing;
    }

    /**
     * Photos of the front camera are flipped to look like its preview, unless the mirror setting
     * is off.
     */
    public boolean isMirrorEnabled() {
        // A missing preference counts as true, so mirroring is on by default for the front camera.
        // The back camera is never mirrored.
        return cameraView.isFrontCamera && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_f_camera_mirror", true);
    }

    public boolean shouldSkipFilter() {
        return renderer.filterType == FilterType.NONE;
    }

    /**
     * Shows the saved picture in the thumbnail; may be called from any thread.
     */
    public void showReviewPicture(String path) {
        // Decoding runs inside the posted block on the UI thread, so views are touched only there.
        runOnUiThread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Samples one pixel in 8 along each side: a 4000x3000 photo decodes at 500x375, a
            // sixty-fourth of the pixels.
            options.inSampleSize = 8;
            try (FileInputStream in = new FileInputStream(path)) {
                thumbnailView.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
                thumbnailView.setTag(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts recording into the save folder: the renderer feeds the video encoder, the overlay
     * shows the time.
     */
    public void startVideoRecording() {
        try {
            // Named VID_ plus the local time to milliseconds, in the folder chosen by the
            // save-location setting; the folder is created if missing.
            videoFile = storage.createOutputFile("VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4");
            MediaMuxerWrapper muxerWrapper = new MediaMuxerWrapper(videoFile.getAbsolutePath());
            muxerWrapper.prepare(glSurfaceView.getWidth(), glSurfaceView.getHeight());
            muxerWrapper.startRecording();
            // Handed to the renderer only after the muxer has started, so the renderer never holds
            // an unstarted muxer.
            renderer.muxerWrapper = muxerWrapper;
            // This start time is what the pause and resume arithmetic shifts.
            cameraView.recordStartTime = System.currentTimeMillis();
            isRecordPaused = false;
            showRecordTime = true;
            // Set only after setup has succeeded. On failure finishCapture leaves it false, so
            // cancelCapture stops nothing.
            isReadyToShoot = true;
            recordButton.setImageResource(R.drawable.ic_video_play);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure releases the shutter and clears the flags, which ends the shot.
            finishCapture(this);
        }
    }

    public void stopVideoRecording() {
        // The null check makes a second stop a no-op for the muxer, and clearing the field
        // detaches the muxer from the renderer.
        if (renderer.muxerWrapper != null) {
            renderer.muxerWrapper.stopRecording();
            renderer.muxerWrapper = null;
        }
        showRecordTime = false;
        // Stopping while paused would leave the blink running, so it is cancelled and the time
        // display is made fully visible again.
        if (timeAnimator != null) {
            timeAnimator.cancel();
        }
        findViewById(R.id.ll_video_time).setAlpha(1);
    }

    /**
     * The file is finished by the muxer once the encoders have drained; it is then added to the
     * media store.
     */
    public void saveVideo() {
        if (videoFile != null) {
            // Stays true until the scanner's callback reports the file; this is what switches the
            // record button's toast text.
            isGeneratingVideo = true;
            // A null MIME type list lets the scanner go by the file's extension.
            MediaScannerConnection.scanFile(this, new String[]{videoFile.getAbsolutePath()}, null, (path, uri) -> isGeneratingVideo = false);
            videoFile = null;
        }
    }

    /**
     * Ends whatever shot was in progress and releases the shutter.
     */
    public static void finishCapture(CameraMainSelfie15Activity activity) {
        // Static and taking the activity, so it resets both that screen's instance flags and the
        // static flags shared by all screens.
        activity.isShooting = false;
        isReadyToShoot = false;
        isRecordPaused = false;
        activity.showRecordTime = false;
        activity.setCapturing(false);
        activity.shootButton.setSelected(false);
    }

    /**
     * Redraws the overlay at once, so a countdown shows without waiting for the next tick.
     */
    public static class Refresher {
        private final View overlay;

        Refresher(View overlay) {
            this.overlay = overlay;
        }

        public void update() {
            // invalidate only schedules a redraw; the delayed call that uses it runs on the main
            // thread.
            overlay.invalidate();
        }
    }

    /**
     * Files go into the folder of preference_save_location ("Camera" under DCIM by default).
     */
    public static class Storage {
        private final Context context;

        Storage(Context context) {
            this.context = context;
        }

        public File createOutputFile(String name) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            File folder = FolderUtil.getSaveFolder(prefs.getString("preference_save_location", "Camera"));
            // mkdirs does nothing when the folder exists. Only the file's path is returned; the
            // file itself is not created.
            folder.mkdirs();
            return new File(folder, name);
        }
    }

    /**
     * Starts a capture and its countdown when the shoot button is not selected. Otherwise it cancels
     * the capture.
     */
    static class ShootButtonClickListener implements View.OnClickListener {
        final CameraMainSelfie15Activity activity;

        ShootButtonClickListener(CameraMainSelfie15Activity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            // An interstitial ad is requested on every click, before the panels, the UI reset and
            // the package check.
            ApplovinHelperMediation.getInstance().showInterstitialAdActivity(activity);
            activity.closePanels();
            activity.resetUi();
            // A blocked package stops here, after the ad, panel close and UI reset have already run.
            if (CodeUtils.checkPackageName(AppUtils.getAppPackageName())) {
                return;
            }
            if (!activity.shootButton.isSelected()) {
                // Marked before the countdown is posted, so the shot is flagged before the
                // countdown's end can run.
                activity.prepareCapture();
                CameraMainSelfie15Activity.startCountdown(activity);
                // Runs on the main thread about 100 ms after the countdown starts. It is skipped if
                // refresher is null by then.
                activity.shootButton.postDelayed(new Runnable() {
                    public final void run() {
                        if (activity.refresher != null) {
                            activity.refresher.update();
                        }
                    }
                }, 100);
            } else {
                activity.cancelCapture();
            }
        }
    }

    /**
     * In video mode, each click toggles between pausing and resuming the recording. Outside video
     * mode, it finishes a shot in progress or shows a "generating" toast.
     */
    static class RecordButtonClickListener implements View.OnClickListener {
        final CameraMainSelfie15Activity activity;

        RecordButtonClickListener(CameraMainSelfie15Activity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            // A second interstitial variant is requested on every record-button click, in any
            // mode.
            ApplovinHelperMediation.getInstance().showInterstitialAdActivity2(activity);
            if (!CameraMainSelfie15Activity.isVideoMode) {
                // While shooting, the click completes the capture only once isReadyToShoot is set.
                // Otherwise it does nothing. Recording stops before the file is saved.
                if (activity.isShooting) {
                    if (CameraMainSelfie15Activity.isReadyToShoot) {
                        activity.stopVideoRecording();
                        activity.saveVideo();
                        CameraMainSelfie15Activity.finishCapture(activity);
                    }
                    return;
                }

                // Toast errors are swallowed so they cannot break the click.
                try {
                    // Screen width is read first. If CodeUtils.init has not run, the exception is
                    // swallowed below and no toast shows.
                    int width = CodeUtils.getScreenWidth();
                    // Built with empty text only to obtain the toast; the inflated view replaces
                    // its content.
                    ToastCompat toast = ToastCompat.makeText(activity, "");
                    View toastView = View.inflate(activity, R.layout.toast_generating_view, null);
                    TextView text = toastView.findViewById(R.id.text);
                    // isGeneratingVideo stays true between saveVideo and the scanner callback, so
                    // a click in that window reports the video.
                    if (activity.isGeneratingVideo) {
                        text.setText("Generating video");
                    } else {
                        text.setText(activity.getResources().getString(R.string.generating_image));
                    }
                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // The offset from the bottom is a third of the screen width, e.g. 360 px on a 1080
                    // px wide screen.
                    toast.setGravity(Gravity.BOTTOM, 0, width / 3);
                    toast.show();
                } catch (Exception ignored) {
                }
            } else if (!CameraMainSelfie15Activity.isRecordPaused) {
                // isRecordPaused keeps pause and resume strictly alternating. The pauseTime arithmetic
                // on resume depends on that.
                CameraMainSelfie15Activity.isRecordPaused = true;

                // Every link is null-checked. With no recording running, a click only flips the
                // flag, sets the pause time, swaps the icon and starts the blink.
                if (activity.cameraView != null) {
                    CameraView cameraView = activity.cameraView;
                    // Holds the pause timestamp until resume turns it into the pause length.
                    cameraView.pauseTime = System.currentTimeMillis();
                    if (cameraView.glRender != null) {
                        GLRender glRender = cameraView.glRender;
                        if (glRender.muxerWrapper != null) {
                            MediaMuxerWrapper mediaMuxerWrapper = glRender.muxerWrapper;
                            if (mediaMuxerWrapper.videoEncoder != null) {
                                mediaMuxerWrapper.videoEncoder.pauseRecording();
                            }
                            if (mediaMuxerWrapper.audioEncoder != null) {
                                mediaMuxerWrapper.audioEncoder.pauseRecording();
                            }
                        }
                    }
                }
                activity.recordButton.setImageResource(R.drawable.ic_video_pause);
                View llVideoTime = activity.findViewById(R.id.ll_video_time);
                if (activity.timeAnimator == null) {
                    // Created once and reused. It fades the time display 0→1→0 every second, repeating
                    // until resume cancels it.
                    activity.timeAnimator = ObjectAnimator.ofFloat(llVideoTime, "alpha", 0, 1, 0);
                    activity.timeAnimator.setRepeatMode(ValueAnimator.RESTART);
                    activity.timeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    // One second per cycle; for example, fully visible at 500 ms and hidden again
                    // at 1000 ms.
                    activity.timeAnimator.setDuration(1000);
                }
                // start is called on every pause; after a cancel, it begins the cycle again from
                // the start.
                activity.timeAnimator.start();
            } else {
                // Resume is taken whenever the flag is true, so the first click after
                // startVideoRecording always pauses.
                CameraMainSelfie15Activity.isRecordPaused = false;

                if (activity.cameraView != null) {
                    CameraView cameraView = activity.cameraView;
                    // Example: started at 10000, paused at 15000, resumed at 18000. That gives a 3000
                    // ms pause and a start of 13000, so at 20000 the timer reads 7 s.
                    cameraView.pauseTime = System.currentTimeMillis() - cameraView.pauseTime;
                    cameraView.recordStartTime += cameraView.pauseTime;
                    if (cameraView.glRender != null) {
                        GLRender glRender = cameraView.glRender;
                        if (glRender.muxerWrapper != null) {
                            MediaMuxerWrapper mediaMuxerWrapper = glRender.muxerWrapper;
                            if (mediaMuxerWrapper.videoEncoder != null) {
                                mediaMuxerWrapper.videoEncoder.resumeRecording();
                            }

                            if (mediaMuxerWrapper.audioEncoder != null) {
                                mediaMuxerWrapper.audioEncoder.resumeRecording();
                            }
                        }
                    }
                }
                activity.recordButton.setImageResource(R.drawable.ic_video_play);
                // Cancel leaves alpha wherever the fade stopped, so it is set back to fully visible.
                activity.findViewById(R.id.ll_video_time).setAlpha(1);
                if (activity.timeAnimator != null) {
                    // The null check covers a resume whose pause happened on another screen
                    // object, since isRecordPaused is static.
                    activity.timeAnimator.cancel();
                }
            }
        }
    }

    // ---- Filter list: STORE, NONE, the looks, then the presets of the downloaded filter groups ----
    private static final int REQUEST_FILTER_STORE = 1;
    public RecyclerView filterList;
    public FilterListAdapter filterListAdapter;

    private void setUpFilterList() {
        // Created before loadFilters runs, since that method fills this adapter's list.
        filterListAdapter = new FilterListAdapter();
        filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterList.setAdapter(filterListAdapter);
        loadFilters();
    }

    /** The groups are the folders the filter store downloads into: filesDir/filter/<group>. */
    private void loadFilters() {
        // STORE always sits at position 0 and NONE at 1, ahead of the looks and presets.
        ArrayList<FilterType> types = new ArrayList<>(Arrays.asList(FilterType.STORE, FilterType.NONE));
        types.addAll(GLRender.LOOKS);
        // File.list returns null when the folder is missing or unreadable, for example when
        // nothing has been downloaded yet.
        String[] groups = new File(getFilesDir(), "filter").list();
        if (groups != null) {
            // Sorted because File.list gives no defined order, so groups appear alphabetically,
            // e.g. a before b.
            Arrays.sort(groups);
            for (String group : groups) {
                types.addAll(FilterResourceHelper.getGroupFilters(group));
            }
        }
        // The list is replaced whole, and notifyDataSetChanged rebinds every visible cell.
        filterListAdapter.types = types;
        filterListAdapter.notifyDataSetChanged();
    }

    /** STORE opens the filter store; any other entry becomes the renderer's filter. */
    private void onFilterSelected(FilterType type) {
        if (type == FilterType.STORE) {
            // STORE is never written into the renderer; the store's answer arrives in
            // onActivityResult.
            startActivityForResult(new Intent(this, FilterCamShopSelfie15Activity.class), REQUEST_FILTER_STORE);
            return;
        }
        renderer.filterType = type;
        // Rebinding moves the highlighted background, since each cell compares its type with the
        // renderer's.
        filterListAdapter.notifyDataSetChanged();
    }

    /** The store's Apply (result 1) names a group: its presets are listed and its first chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store's apply code is 1, not RESULT_OK (-1), so a plain OK result does not match.
        if (requestCode == REQUEST_FILTER_STORE && resultCode == 1 && data != null) {
            // Reloaded first so the applied group's presets are in the list before indexOf;
            // otherwise the scroll target would be -1.
            loadFilters();
            ArrayList<FilterType> presets = FilterResourceHelper.getGroupFilters(data.getStringExtra("apply_filter"));
            // An empty group changes neither the filter nor the scroll position.
            if (!presets.isEmpty()) {
                onFilterSelected(presets.get(0));
                filterList.scrollToPosition(filterListAdapter.types.indexOf(presets.get(0)));
            }
        }
    }

    /** One cell per filter type: its thumbnail or a plain placeholder, and its label. */
    public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<FilterType> types = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; cells are
            // looked up by id on each bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.camera_filter_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FilterType type = types.get(position);
            ImageView thumbView = holder.itemView.findViewById(R.id.filter_thumb);
            // Loaded on the UI thread on every bind; a null result shows the store placeholder.
            Bitmap thumb = FilterResourceHelper.loadThumb(CameraMainSelfie15Activity.this, type);
            if (thumb != null) {
                thumbView.setImageBitmap(thumb);
            } else {
                thumbView.setImageResource(R.drawable.store_placeholder);
            }
            ((TextView) holder.itemView.findViewById(R.id.filter_name)).setText(FilterResourceHelper.getDisplayName(type));
            // Resource 0 removes the background, so only the renderer's current filter is
            // highlighted.
            holder.itemView.setBackgroundResource(type == renderer.filterType ? R.drawable.effect_item_selected_bg : 0);
            // The listener is replaced on each bind and captures that bind's type.
            holder.itemView.setOnClickListener(v -> onFilterSelected(type));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
    // ---- end of filter list ----

    // ---- Effect and sticker panels: sticker tabs, effect lists, pack downloads ----
    public RecyclerView stickerTabList;
    /**
     * Shows the adapter of the selected sticker tab, or is hidden when that tab has none.
     */
    public RecyclerView effectList;
    public StickerTabAdapter stickerTabAdapter;
    public DownloadEffectAdapter downloadEffectAdapter;
    public OnlineEffectAdapter onlineEffectAdapter;
    public OnlineNewEffectAdapter onlineNewEffectAdapter;
    public OnlineSummerEffectAdapter onlineSummerEffectAdapter;
    public OnlineGlassesEffectAdapter onlineGlassesEffectAdapter;
    public OnlineScenesEffectAdapter onlineScenesEffectAdapter;
    public OnlineFrameEffectAdapter onlineFrameEffectAdapter;
    /** The effect chosen last; drawing it needs the face-effect engine, which is not in the tree. */
    public HardCodeData.ConfigItem selectedEffect;
    /** The unpacked sticker pack of online tab 8 or 9 chosen last, or null for a local tab. */
    public String selectedStickerPath;

    /**
     * Handles the local broadcasts registered in setUpEffectPanels. It stays registered until
     * ON_DESTROY, so it also acts while the screen is paused.
     */
    private final BroadcastReceiver effectPanelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("show_online_sticker".equals(action)) {
                // The tab adapter stores the downloaded pack's tab before this arrives.
                onStickerTabSelected(PreferenceManager.getDefaultSharedPreferences(CameraMainSelfie15Activity.this)
                        .getInt("sticker_tab_click_index", 0), intent.getStringExtra("path"));
            } else if ("stop_sleep_timer".equals(action)) {
                // stop_sleep_timer keeps the screen on while this window shows, and
                // start_sleep_timer lets it turn off again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if ("start_sleep_timer".equals(action)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if ("show_prime_view".equals(action)) {
                startActivity(new Intent(CameraMainSelfie15Activity.this, PrimeCamSelfie15Activity.class));
            }
        }
    };

    private void setUpEffectPanels() {
        // The five online lists are loaded first; the adapters below then receive NetWorkUtils'
        // static URL and thumbnail fields.
        NetWorkUtils.loadNew(this);
        NetWorkUtils.loadSummer(this);
        NetWorkUtils.loadGlasses(this);
        NetWorkUtils.loadScenes(this);
        NetWorkUtils.loadFrames(this);
        stickerTabAdapter = new StickerTabAdapter(this);
        stickerTabAdapter.setOnItemClickListener(this::onStickerTabSelected);
        // Starts with the manage row and the effect folders present at creation; tab 0 refreshes
        // the names later.
        downloadEffectAdapter = new DownloadEffectAdapter(this, loadDownloadedEffectNames());
        // All seven effect adapters report into onEffectSelected, so any list sets the renderer's
        // effect.
        downloadEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineEffectAdapter = new OnlineEffectAdapter(this);
        onlineEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineNewEffectAdapter = new OnlineNewEffectAdapter(this);
        onlineNewEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineNewEffectAdapter.setData(NetWorkUtils.newCnUrls, NetWorkUtils.newUsUrls,
                NetWorkUtils.newCnThumbnails, NetWorkUtils.newUsThumbnails);
        onlineSummerEffectAdapter = new OnlineSummerEffectAdapter(this);
        onlineSummerEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineSummerEffectAdapter.updateUrls(NetWorkUtils.summerCnUrls, NetWorkUtils.summerUsUrls);
        onlineGlassesEffectAdapter = new OnlineGlassesEffectAdapter(this);
        onlineGlassesEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineGlassesEffectAdapter.setDownloadUrls(NetWorkUtils.glassesCnUrls, NetWorkUtils.glassesUsUrls);
        onlineScenesEffectAdapter = new OnlineScenesEffectAdapter(this);
        onlineScenesEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineScenesEffectAdapter.setSceneUrls(NetWorkUtils.scenesCnUrls, NetWorkUtils.scenesUsUrls);
        onlineFrameEffectAdapter = new OnlineFrameEffectAdapter(this);
        onlineFrameEffectAdapter.setOnEffectChangeListener(this::onEffectSelected);
        onlineFrameEffectAdapter.updateFrameUrls(NetWorkUtils.frameCnUrls, NetWorkUtils.frameUsUrls);

        stickerTabList = findViewById(R.id.sticker_tab_list);
        stickerTabList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        stickerTabList.setAdapter(stickerTabAdapter);
        effectList = findViewById(R.id.effect_list);
        effectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The tab chosen last is shown again.
        int tab = PreferenceManager.getDefaultSharedPreferences(this).getInt("sticker_tab_click_index", 0);
        // Both the tab highlight and the effect list are restored from the same stored index.
        stickerTabAdapter.setSelectedIndex(tab);
        showEffectList(tab);

        IntentFilter filter = new IntentFilter("show_online_sticker");
        filter.addAction("stop_sleep_timer");
        filter.addAction("start_sleep_timer");
        filter.addAction("show_prime_view");
        LocalBroadcastManager.getInstance(this).registerReceiver(effectPanelReceiver, filter);
        getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(effectPanelReceiver);
            }
        });
    }

    private void onStickerTabSelected(int position, String stickerPath) {
        // Kept before the list changes, even for tabs that show no effect list.
        selectedStickerPath = stickerPath;
        showEffectList(position);
    }

    /** Tab 0 lists the downloaded effects, tabs 1-6 the online lists; the other tabs have no list. */
    private void showEffectList(int tab) {
        // The array index equals the tab number: 0 is downloaded, 1 is online, then new, summer,
        // glasses, scenes and frames at 2 to 6.
        RecyclerView.Adapter<?>[] lists = {downloadEffectAdapter, onlineEffectAdapter,
                onlineNewEffectAdapter, onlineSummerEffectAdapter, onlineGlassesEffectAdapter, onlineScenesEffectAdapter,
                onlineFrameEffectAdapter};
        if (tab == 0) {
            // Re-read on each visit to tab 0, so packs unpacked since creation appear.
            downloadEffectAdapter.setEffectNames(loadDownloadedEffectNames());
        }
        // Out-of-range tabs map to null. Example: tab 8 gives no adapter, so the list is detached
        // and hidden.
        RecyclerView.Adapter<?> list = tab >= 0 && tab < lists.length ? lists[tab] : null;
        effectList.setAdapter(list);
        effectList.setVisibility(list == null ? View.GONE : View.VISIBLE);
    }

    /** The renderer takes the chosen effect as its effectId: the item's type, never 0. */
    private void onEffectSelected(HardCodeData.ConfigItem effect) {
        selectedEffect = effect;
        // The renderer receives only the numeric type; the item itself is kept in selectedEffect.
        renderer.effectId = effect.type;
    }

    /** Row 0 of the downloaded-effect list is the manage entry; the unpacked effects follow. */
    private ArrayList<String> loadDownloadedEffectNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("manage");
        // File.list gives null when the effect folder is missing, which leaves only the manage
        // row.
        String[] folders = new File(DemoConstants.getOnlineEffectDir()).list();
        if (folders != null) {
            Arrays.sort(folders);
            // Example: folders b and a give manage, a, b.
            names.addAll(Arrays.asList(folders));
        }
        return names;
    }
    // ---- end of effect and sticker panels ----
}
