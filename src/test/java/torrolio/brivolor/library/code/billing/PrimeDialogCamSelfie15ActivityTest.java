/*
 * Follows the upsell dialog from the point where the camera screen opens it. The camera screen
 * starts the dialog on creation while the "is_not_need_show_prime_dialog" preference is unset or
 * false. The dialog's check box toggles that preference on every tap. Go-vip closes the dialog and
 * makes the camera screen start the paywall. Once the box has been left ticked, a fresh camera
 * screen starts nothing.
 */
package torrolio.brivolor.library.code.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.media.photo.pro.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimeDialogCamSelfie15ActivityTest {

    @Test
    public void cameraScreenOpensTheDialogUntilItsCheckBoxIsTickedAndGoVipOpensThePaywall() {
        CameraMainSelfie15Activity camera = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        // The dialog is the first activity the camera screen starts, and its intent is reused so
        // the dialog gets the same launch data.
        Intent dialogIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(PrimeDialogCamSelfie15Activity.class.getName(), dialogIntent.getComponent().getClassName());
        PrimeDialogCamSelfie15Activity activity = Robolectric.buildActivity(PrimeDialogCamSelfie15Activity.class, dialogIntent).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.findViewById(R.id.check).performClick();
        // Two taps toggle the box on and then off again. The default of true passed to getBoolean
        // means the assertion only passes if false was really stored.
        activity.findViewById(R.id.check).performClick();
        assertFalse(prefs.getBoolean("is_not_need_show_prime_dialog", true));
        // A third tap leaves it ticked, and that is the state later camera screens check.
        activity.findViewById(R.id.check).performClick();
        assertTrue(prefs.getBoolean("is_not_need_show_prime_dialog", false));

        // The camera screen answers "show_prime_view" by opening the paywall.
        activity.findViewById(R.id.go_vip).performClick();
        // The paywall start only happens after the main looper runs the tasks queued by the go-vip
        // tap, so the looper has to be idled before checking the camera's started intents.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrimeCamSelfie15Activity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Default shared preferences are shared across activity instances, so this new camera
        // screen sees the ticked box and opens no dialog.
        CameraMainSelfie15Activity again = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
