/*
 * Drives the selfie camera activity under Robolectric, with a camera shadow whose takePicture
 * returns a synthetic two-colour JPEG, so saved photos can be decoded and checked pixel by pixel.
 * setUp registers a front camera and points the save location at a temporary folder through the
 * default shared preferences. It also resets static activity state the video test changes. shoot
 * presses a control, then alternately idles the main looper and sleeps until the thumbnail's tag
 * names a new file and the shutter is released, and returns that file decoded. The tests cover
 * stamps, mirroring, a failed decode, the settings intent, the filter list and store result,
 * preview sizing, the timer, the floating shutter and video recording with pause.
 */
package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.brivolor.library.code.filter.helper.FilterType;
import com.media.photo.pro.selfie.camera.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/**
 * Native graphics mode makes bitmaps, canvases and JPEG compression produce real pixels, which
 * every pixel assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraMainSelfie15ActivityTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMainSelfie15ActivityTest {
    /**
     * A fresh folder per test, so the video test's file listing sees only the files that test
     * wrote.
     */
    @Rule
    public TemporaryFolder saveFolder = new TemporaryFolder();

    /** The camera stand-in, giving a 200x100 JPEG for each picture: left half blue, right half green. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /** When set, the bytes given instead of the JPEG. */
        static byte[] picture;
        /**
         * The real Camera this shadow is attached to, passed back to the picture callback as the
         * camera argument.
         */
        @RealObject
        Camera camera;

        /**
         * Ignores the shutter and raw callbacks and calls the JPEG callback at once on the calling
         * thread. Pixels x 0 to 99 are blue and x 100 to 199 are green. Quality 95 leaves the
         * colours slightly off pure, which is why the tests compare channels against thresholds
         * such as over 200 rather than for equality.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            Canvas canvas = new Canvas(bitmap);
            // The clip limits the following drawColor to the left half; without it the whole
            // picture would turn blue.
            canvas.clipRect(0, 0, 100, 100);
            canvas.drawColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // A test can set picture, for example to an empty array, to feed bytes that cannot be
            // decoded.
            jpeg.onPictureTaken(picture != null ? picture : out.toByteArray(), camera);
        }
    }

    @Before
    public void setUp() {
        // Camera id 0 is front-facing, so photos take the front camera path, including mirroring,
        // and the settings intent carries the front facing.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Every shot lands in the temporary folder, which shoot checks against the returned path.
        // The second key is set so that dialog stays hidden during the tests.
        prefs().putString("preference_save_location", saveFolder.getRoot().getAbsolutePath())
                .putBoolean("is_not_need_show_prime_dialog", true).commit();
        // Static fields keep their values from one test to the next, so the video mode and the
        // injected picture are reset before each test.
        CameraMainSelfie15Activity.isVideoMode = false;
        JpegCamera.picture = null;
    }

    /**
     * Returns an editor on the default preferences; callers must commit before the activity reads
     * the change.
     */
    private static android.content.SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * setup drives the activity through create, start and resume and makes it visible, so views
     * have sizes and the camera is open.
     */
    private CameraMainSelfie15Activity launch() {
        return Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
    }

    /** Shutter → camera JPEG → marks → processPhoto on the GL thread → saved file. */
    private Bitmap shoot(CameraMainSelfie15Activity activity) throws Exception {
        return shoot(activity, () -> activity.shootButton.performClick());
    }

    /**
     * The tag from before the press is kept so that a second shot in the same test is not
     * satisfied by the file of the first. Waiting for the shutter to deselect makes sure the
     * capture has ended before the file is read.
     */
    private Bitmap shoot(CameraMainSelfie15Activity activity, Runnable press) throws Exception {
        Object shown = activity.thumbnailView.getTag();
        press.run();
        // At most 100 rounds of 50 ms, about 5 s. The sleep gives the non-main thread time to
        // write the file between looper idles.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object path = activity.thumbnailView.getTag();
            if (path != null && !path.equals(shown) && !activity.shootButton.isSelected()) {
                assertTrue(path.toString().startsWith(saveFolder.getRoot().getPath()));
                try (FileInputStream in = new FileInputStream(path.toString())) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            Thread.sleep(50);
        }
        // Reached when no new path appeared within the rounds, for example when the capture
        // failed.
        throw new AssertionError("no photo saved");
    }

    /** A tap at (x, y) in the view, sent through the activity's window as the screen would. */
    private static void tapThroughWindow(CameraMainSelfie15Activity activity, View view, float x, float y) {
        // getLocationInWindow turns the view-local point into window coordinates. Dispatching
        // through the activity then lets whichever view is on top at that point, such as the
        // floating shutter, receive the touch.
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, origin[0] + x, origin[1] + y, 0));
        // The up event comes 80 ms after the down at the same point, so the pair reads as a short
        // tap rather than a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, origin[0] + x, origin[1] + y, 0));
    }

    @Test
    public void shutterSavesPhotoWithAStampOnlyWhenTheDateOrTheTimeStampPreferenceIsOn() throws Exception {
        CameraMainSelfie15Activity activity = launch();

        // With default preferences no stamp is drawn. The width of 200 shows the photo is saved at
        // the camera's size, not scaled.
        Bitmap plain = shoot(activity);
        assertEquals(200, plain.getWidth());
        // Front camera photos are mirrored: the blue half is on the right.
        assertTrue(Color.blue(plain.getPixel(190, 90)) > 200);
        // The stamp area is blue after mirroring, with red near 0, so any count above zero would
        // mean something was drawn there.
        assertEquals(0, countStampPixels(plain));

        prefs().putString("preference_stamp_timeformat", "preference_stamp_timeformat_default").commit();
        Bitmap stamped = shoot(activity);
        assertTrue("stamp text in the bottom right corner", countStampPixels(stamped) > 20);
        // The top-left corner, green after mirroring, stays free of the stamp, which belongs in
        // the bottom right corner.
        assertTrue(Color.red(stamped.getPixel(10, 10)) < 60);

        // Time off and date on checks that either format alone is enough to draw a stamp.
        prefs().putString("preference_stamp_timeformat", "preference_stamp_timeformat_none")
                .putString("preference_stamp_dateformat", "preference_stamp_dateformat_default").commit();
        assertTrue("date stamp without a time", countStampPixels(shoot(activity)) > 20);
    }

    @Test
    public void aPictureThatCannotBeDecodedEndsTheCaptureAndFreesTheShutter() {
        // Set before launch so that the first picture delivered is an empty byte array, which
        // cannot be decoded into a bitmap.
        JpegCamera.picture = new byte[0];
        CameraMainSelfie15Activity activity = launch();
        activity.shootButton.performClick();
        // A single idle is enough here, since no file is written and only the reset of the two
        // flags is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.shootButton.isSelected());
        assertFalse(activity.isCapturing);
    }

    @Test
    public void frontCameraPhotoIsNotMirroredWithTheMirrorSettingOff() throws Exception {
        prefs().putBoolean("preference_f_camera_mirror", false).commit();
        Bitmap photo = shoot(launch());
        // Without mirroring, the blue half stays on the left (x = 20) and the green half on the
        // right (x = 180), as the camera gave them.
        assertTrue(Color.blue(photo.getPixel(20, 50)) > 200);
        assertTrue(Color.green(photo.getPixel(180, 50)) > 200);
    }

    @Test
    public void settingsButtonOpensTheSettingsWithTheCameraFacing() {
        CameraMainSelfie15Activity activity = launch();
        activity.findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsCamSelfie15Activity.class.getName(), settings.getComponent().getClassName());
        // The fallback false means a true result can only come from an extra the activity set,
        // matching the front camera registered in setUp.
        assertTrue(settings.getBooleanExtra("isCameraFacingFront", false));
        // The fallback true means a false result proves the extra is present and set to false.
        assertFalse(settings.getBooleanExtra("isCollageMode", true));
    }

    /** Reddish pixels in the bottom right corner of a blue photo. */
    private static int countStampPixels(Bitmap photo) {
        int count = 0;
        for (int x = 100; x < 200; x++) {
            for (int y = 80; y < 100; y++) {
                if (Color.red(photo.getPixel(x, y)) > 100) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void filterListSetsTheLookAndTheStoresApplyChoosesTheGroupsFirstPreset() {
        CameraMainSelfie15Activity activity = launch();
        RecyclerView list = activity.filterList;
        // Outside its square the floating shutter, drawn over the list, lets the tap through.
        View sketch = list.findViewHolderForAdapterPosition(activity.filterListAdapter.types.indexOf(FilterType.SKETCH)).itemView;
        // The SKETCH item is found by its index in the adapter's types and tapped at its centre
        // through the window rather than with performClick.
        tapThroughWindow(activity, sketch, sketch.getWidth() / 2f, sketch.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterType.SKETCH, activity.renderer.filterType);

        // The STORE entry is clicked directly, and the started activity is expected to be a
        // for-result launch of the filter shop.
        list.findViewHolderForAdapterPosition(activity.filterListAdapter.types.indexOf(FilterType.STORE)).itemView.performClick();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterCamShopSelfie15Activity.class.getName(), store.intent.getComponent().getClassName());
        // The filter group's folder under the files directory must exist before the result
        // arrives. mkdirs returning true also shows it did not exist before.
        assertTrue(new File(activity.getFilesDir(), "filter/blackwhite").mkdirs());
        // The result is delivered with result code 1 and the group name under apply_filter. The
        // activity then selects BLACKWHITE_C1 and adds the group's presets to the list.
        shadowOf(activity).receiveResult(store.intent, 1, new Intent().putExtra("apply_filter", "blackwhite"));
        assertEquals(FilterType.BLACKWHITE_C1, activity.renderer.filterType);
        assertTrue(activity.filterListAdapter.types.containsAll(Arrays.asList(FilterType.BLACKWHITE_C1, FilterType.BLACKWHITE_C3)));
    }

    @Test
    public void previewIsSizedToTheCameraPreview() {
        CameraMainSelfie15Activity activity = launch();
        // The stand-in camera previews at 640x480, shown portrait as 3:4.
        assertEquals(activity.glSurfaceView.getWidth() * 4 / 3, activity.glSurfaceView.getHeight());
        assertTrue(activity.cameraView.isAspectRatio("3x4"));
    }

    @Test
    public void shootButtonStartsTheTimerAndASecondClickCancelsIt() {
        // The timer is 3 seconds, read when the activity is launched after this commit.
        prefs().putString("preference_timer", "3").commit();
        CameraMainSelfie15Activity activity = launch();

        activity.shootButton.performClick();
        assertTrue(activity.shootButton.isSelected());
        assertTrue(activity.isCountdownRunning());

        activity.shootButton.performClick();
        assertFalse(activity.shootButton.isSelected());
        assertFalse(activity.isCountdownRunning());
        // Idling 4 s, past the 3 s timer, checks that the cancelled countdown does not take a
        // picture later: the thumbnail tag stays null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(activity.thumbnailView.getTag());
    }

    @Test
    public void floatingShutterTapTakesAPhoto() throws Exception {
        CameraMainSelfie15Activity activity = launch();
        FloatingCameraButton button = activity.floatingCameraButton;
        // The tap goes through the window at the shutter's default place, over the panels.
        Bitmap photo = shoot(activity, () -> tapThroughWindow(activity, button,
                button.getFloatButtonPositionX(), button.getFloatButtonPositionY()));
        assertEquals(200, photo.getWidth());
    }

    @Test
    public void videoSwitchPutsTheShutterIntoRecordingThatTheRecordButtonPausesAndResumes() {
        CameraMainSelfie15Activity activity = launch();
        CompoundButton videoSwitch = activity.findViewById(R.id.video_mode_switch);
        // The first click turns video mode on, and the shutter click then starts recording.
        videoSwitch.performClick();
        activity.shootButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CameraMainSelfie15Activity.isReadyToShoot);
        // The mode stays while the recording runs.
        videoSwitch.performClick();
        assertTrue(CameraMainSelfie15Activity.isVideoMode);
        TextView time = activity.findViewById(R.id.tv_video_time);

        // Recording for 10 s, then paused for 4 s: the overlay shows 6 s.
        activity.cameraView.recordStartTime -= 10000;
        activity.recordButton.performClick();
        assertTrue(CameraMainSelfie15Activity.isRecordPaused);
        // Moving the pause time back 4000 ms makes the pause look 4 s long before the resume
        // click.
        activity.cameraView.pauseTime -= 4000;
        activity.recordButton.performClick();
        assertFalse(CameraMainSelfie15Activity.isRecordPaused);
        // Drawing the overlay updates the time label as a side effect. The label shows 10 s
        // recorded minus 4 s paused, 0:06.
        activity.canvasView.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("0:06", time.getText().toString());

        // The shutter stops the recording: the video file is in the save folder.
        activity.shootButton.performClick();
        assertFalse(activity.isShooting);
        // listFiles()[0] is the only file, since the folder is fresh for this test and no photo
        // was taken.
        assertTrue(saveFolder.getRoot().listFiles()[0].getName().endsWith(".mp4"));

        // Back in photo mode, the record button only tells that the video is still being generated.
        videoSwitch.performClick();
        assertFalse(CameraMainSelfie15Activity.isVideoMode);
        activity.recordButton.performClick();
        assertEquals("Generating video", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
