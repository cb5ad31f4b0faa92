/*
 * Checks the paywall screen through its buttons. A buy tap writes which plan was picked, one-time
 * or monthly, into the default shared preferences and clears the flag left by the splash screen.
 * Nothing about a completed purchase is written. The detail link opens the detail screen in its
 * prime mode, and close finishes the screen.
 */
package torrolio.brivolor.library.code.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.photo.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimeCamSelfie15ActivityTest {

    @Test
    public void buyRecordsThePlanOnlyDetailOpensThePrimePageAndCloseFinishes() {
        PrimeCamSelfie15Activity activity = Robolectric.buildActivity(PrimeCamSelfie15Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Seeds the flag the splash screen sets when it sends the user here, so the test can see
        // the first buy tap clear it.
        prefs.edit().putBoolean("is_splashprime_to_prime", true).apply();

        // No plan has been tapped yet, so buy records the one-time plan as true and clears the
        // splash flag. Each getBoolean default is the opposite of the expected value, so every
        // assertion proves a value was actually written.
        activity.findViewById(R.id.prime).performClick();
        assertTrue(prefs.getBoolean("is_user_click_one_time_pay_btn", false));
        assertFalse(prefs.getBoolean("is_splashprime_to_prime", true));
        // Picking the monthly plan before buy makes the same key flip to false.
        activity.findViewById(R.id.prime_monthly).performClick();
        activity.findViewById(R.id.prime).performClick();
        assertFalse(prefs.getBoolean("is_user_click_one_time_pay_btn", true));
        // Neither purchase-state key exists afterwards, so buy only records the plan choice.
        assertFalse(prefs.contains("is_remove_ad") || prefs.contains("is_prime_month"));

        activity.findViewById(R.id.detail_text).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeDetailCamSelfie15Activity.class.getName(), detail.getComponent().getClassName());
        // The detail screen reads this extra: "prime" selects its prime page, and anything else
        // gives the privacy page.
        assertEquals("prime", detail.getStringExtra("is_prime_detail"));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
