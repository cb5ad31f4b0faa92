/*
 * Checks the splash paywall screen. Opening it with no "enter_from" extra marks the entry as
 * coming from startup. The try button writes the flag the paywall screen later clears and opens
 * the paywall. Close opens the camera screen and finishes the splash.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.photo.pro.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torrolio.brivolor.library.code.billing.PrimeCamSelfie15Activity;

@RunWith(RobolectricTestRunner.class)
public class SplashCamSelfie15ActivityTest {

    @Test
    public void tryOpensThePaywallAndCloseOpensTheCamera() {
        Activity activity = Robolectric.buildActivity(SplashCamSelfie15Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // no "enter_from" extra counts as the startup entry
        assertTrue(prefs.getBoolean("is_enter_from_startup", false));

        activity.findViewById(R.id.try_prime).performClick();
        // The paywall test seeds this same flag, because a buy tap there clears it.
        assertTrue(prefs.getBoolean("is_splashprime_to_prime", false));
        Intent prime = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeCamSelfie15Activity.class.getName(), prime.getComponent().getClassName());

        activity.findViewById(R.id.close).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraMainSelfie15Activity.class.getName(), camera.getComponent().getClassName());
        // Close finishes the splash, so going back from the camera screen does not return to it.
        assertTrue(activity.isFinishing());
    }
}
