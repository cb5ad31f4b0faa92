/*
 * Opens the settings activity with a front-camera extra and checks the preference fragment it
 * shows. Every key the camera reads has a preference, and the stored values are the defaults the
 * readers expect. openSettings is shared with FolderChooserDialogTest. It builds the activity,
 * idles 200 ms so pending main-looper work runs, and returns the fragment found under
 * PREFERENCE_FRAGMENT.
 */
package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.media.photo.pro.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsCamSelfie15ActivityTest {

    static MyPreferenceFragment openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsCamSelfie15Activity.class)
                .putExtra("isCameraFacingFront", true);
        SettingsCamSelfie15Activity activity = Robolectric.buildActivity(SettingsCamSelfie15Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (MyPreferenceFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    @Test
    public void opensWithThePreferencesTheProgramReadsAndTheReadersDefaults() {
        MyPreferenceFragment fragment = openSettings();
        assertTrue(fragment.getArguments().getBoolean("isCameraFacingFront"));
        for (String key : new String[]{"preference_f_camera_mirror", "preference_stamp_dateformat", "preference_stamp_timeformat",
                "preference_photo_location_watermark", "preference_photo_watermark", "preference_photo_focus_shoot", "preference_grid",
                "preference_timer", "preference_straighten", "preference_save_location", "preference_beauty_bigeyes_level",
                "preference_beauty_facelift_level"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // Each fallback differs from the expected value, for example false for the mirror and -1
        // for the levels. Passing therefore proves the defaults were written to the preferences
        // when the screen opened.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        assertTrue(prefs.getBoolean("preference_f_camera_mirror", false));
        assertTrue(prefs.getBoolean("preference_photo_focus_shoot", false));
        assertFalse(prefs.getBoolean("preference_photo_watermark", true));
        assertEquals("preference_stamp_dateformat_none", prefs.getString("preference_stamp_dateformat", null));
        assertEquals("preference_stamp_timeformat_none", prefs.getString("preference_stamp_timeformat", null));
        assertEquals("preference_grid_none", prefs.getString("preference_grid", null));
        assertEquals("0", prefs.getString("preference_timer", null));
        assertEquals(0, prefs.getInt("preference_beauty_bigeyes_level", -1));
        assertEquals(0, prefs.getInt("preference_beauty_facelift_level", -1));

        // at the root screen the back button closes the settings
        fragment.getActivity().findViewById(R.id.back).performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }
}
