/*
 * Stores an ad_mix JSON in the "mix_ad_pref" preferences and rebuilds the AdManagerHelper
 * singleton so it reads that config. With ad_cache_f set to 1, a place counts only when it has a
 * ready slot. With ad_cache_f set to 0, every place reports ads, including one the config never
 * lists.
 */
package com.calrito.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerHelperTest {
    /**
     * Lists one slot at place "chaye3"; "jl_video" has none.
     */
    private static final String ADS = "\"ads\":[{\"ad_place\":\"chaye3\",\"ad_pid\":\"ca-app-pub-1_2\",\"ad_source\":\"admob\",\"ad_type\":\"interstitial\"}]";

    @After
    public void tearDown() {
        // Drops the singleton so the next test's getInstance reads its own stored config.
        AdManagerHelper.reset();
    }

    private AdManagerHelper helperWithStoredConfig(String adMix) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the config is stored before the reset and getInstance
        // that follow.
        context.getSharedPreferences("mix_ad_pref", 0).edit().putString("ad_mix", adMix).commit();
        AdManagerHelper.reset();
        return AdManagerHelper.getInstance(context);
    }

    @Test
    public void withCachingOnOnlyAReadySlotOfTheStoredPlaceCounts() {
        AdManagerHelper helper = helperWithStoredConfig("{\"ad_cache_f\":1," + ADS + "}");
        // The stored place has a slot, but the stand-in ad never becomes ready.
        assertFalse(helper.hasAds("chaye3"));
        assertFalse(helper.hasAds("jl_video"));
        // With no ready slot, showAd returns null.
        assertNull(helper.showAd(RuntimeEnvironment.getApplication(), "chaye3", null, null));
    }

    @Test
    public void withCachingOffEveryPlaceReportsAds() {
        AdManagerHelper helper = helperWithStoredConfig("{\"ad_cache_f\":0," + ADS + "}");
        assertTrue(helper.hasAds("chaye3"));
        // "jl_video" has no slot in the config yet still reports ads.
        assertTrue(helper.hasAds("jl_video"));
    }
}
