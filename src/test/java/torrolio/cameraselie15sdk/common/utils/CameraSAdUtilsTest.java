/*
 * Runs three Robolectric checks on the app's ad and update code: the filter store activity still
 * fills its list and closes on back when the ad setting names its placement, fetching remote
 * config leaves no request time and shows no dialog, and the update-check callback's later button
 * adds one to a stored count. AdManagerHelper.reset runs after every test, so the next test starts
 * from a fresh helper.
 */
package torrolio.cameraselie15sdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterCamShopSelfie15Activity;
import com.calrito.ad.AdManagerHelper;
import com.lzy.okgo.model.Response;
import com.media.photo.pro.selfie.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraSAdUtilsTest {
    @After
    public void tearDown() {
        AdManagerHelper.reset();
    }

    @Test
    public void filterStoreGoesOnWhenItsInterstitialIsNotReady() {
        Context context = RuntimeEnvironment.getApplication();
        // Caching off: the store sees ads for "chaye3" and asks for the interstitial.
        context.getSharedPreferences("mix_ad_pref", 0).edit().putString("ad_mix", "{\"ad_cache_f\":0,\"ads\":[{\"ad_place\":\"chaye3\","
                + "\"ad_pid\":\"ca-app-pub-1_2\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"}]}").commit();
        // Resets after the preference is written and before getInstance, so the hasAds check is
        // made on an instance obtained after the write.
        AdManagerHelper.reset();
        assertTrue(AdManagerHelper.getInstance(context).hasAds("chaye3"));

        // setup() takes the activity through create, start and resume, so the filter list is
        // filled before its items are counted.
        FilterCamShopSelfie15Activity activity = Robolectric.buildActivity(FilterCamShopSelfie15Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.filter_group_lists);
        assertEquals(11, list.getAdapter().getItemCount());
        // The test expects back to finish the activity even though no interstitial can be shown.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteConfigWithItsHiddenAddressEndsInTheErrorPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSAdUtils.fetchRemoteConfig(activity);
        // Runs what has been posted to the main looper, where GetRequest delivers callbacks; an
        // error that execute posts at once, when the request cannot be built, is handled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("data_request_time"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterCountGoesOnFromTheStoredCountAfterARestart() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", 2).commit();
        // adClickCount is a static field, so it is set here rather than left to whatever ran
        // before.
        CameraSAdUtils.adClickCount = 0;
        // Calls onSuccess directly with a body from Response.success, so no request is made;
        // transfer_s_pkgname is this app's own package name.
        new CameraSAdUtils.UpdateCheckCallback(activity).onSuccess(Response.success("{\"transfer_s_pkgname\":\"" + activity.getPackageName()
                + "\",\"transfer_t_pkgname\":\"t\",\"transfer_msg\":\"m\",\"ad_interval_sec\":\"10\",\"fb_show_interval_times\":\"1\",\"iab_pop_interval_hour\":\"1\"}"));
        // Lets the callback's posted work run so its dialog exists before the later button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        // Stored 2 plus one click gives 3, so the count carries on from the stored value, not from
        // adClickCount's 0.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("click_later_count", 0));
    }
}
