/*
 * Goes through app start the way the launcher does. It resolves the launch activity from the
 * manifest, lets the splash run its timed waits, and expects exactly one start, of the camera
 * screen, with an ExitDialog left showing. Screenshots are written only when the system property
 * names a folder, and native graphics mode is what lets views draw real pixels into the bitmaps.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;
import com.media.photo.pro.selfie.camera.ui.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher from the manifest, its timed ad path on the stand-ins, then the camera
 * screen. With -Dscreenshots.dir=DIR it also writes a PNG of each screen it opens (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashSelfieCameraOS15ActivityTest {
    @Test
    public void launcherOpensTheCameraScreenAndLeavesTheExitDialogBehind() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this also checks which
        // activity the manifest names as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashSelfieCameraOS15Activity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class, launch).setup().get();
        saveScreen(splash, "1-launcher");
        // The progress wait (3333 ms), then the "Loading Ads" wait (3234 ms) on a first start.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        // The two waits add up to 6,567 ms, so the 7 s idle covers both of them with time to
        // spare.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraMainSelfie15Activity.class.getName(), next.getComponent().getClassName());
        // Only one activity may have been started during the timed path.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        boolean exitDialogShown = false;
        // Goes through every dialog shown so far, because the ExitDialog need not be the latest
        // one and must still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            exitDialogShown |= dialog instanceof ExitDialog && dialog.isShowing();
        }
        assertTrue(exitDialogShown);

        // The camera screen is built from the intent the splash sent, so it gets the same extras.
        Activity camera = Robolectric.buildActivity(CameraMainSelfie15Activity.class, next).setup().get();
        saveScreen(camera, "2-camera");
    }

    private static void saveScreen(Activity activity, String name) throws IOException {
        String dir = System.getProperty("screenshots.dir");
        // Without the property the method returns straight away, so screenshots are optional and
        // normal runs write no files.
        if (dir == null) {
            return;
        }
        // Idling first lets layout and any posted UI work finish, so the decor view has its final
        // size before it is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, so this needs the window to be laid out
        // already.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
