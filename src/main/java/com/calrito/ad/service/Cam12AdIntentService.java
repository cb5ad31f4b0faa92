/*
 * Fetches remote ad settings at most once every 12 hours and caches them in the "mix_ad_pref"
 * preferences. scheduleRequest checks the saved request time and starts the service only when the
 * interval has passed. onHandleIntent checks again, downloads JSON from adUrl through
 * Transport.httpGet, and stores the "ad_mix" object, its app id and a click-area flag. getAdMix
 * and isNativeClickAreaButtonOnly read those cached values back, with defaults before the first
 * successful fetch.
 */
package com.calrito.ad.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrito.ad.util.Transport;

import org.json.JSONObject;

public class Cam12AdIntentService extends IntentService {
    /**
     * Must be set before the service runs; while it is empty, onHandleIntent does nothing and the
     * timestamp is not updated.
     */
    public static String adUrl = "";

    public Cam12AdIntentService() {
        this("Cam12AdService");
    }

    public Cam12AdIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!TextUtils.isEmpty(adUrl)) {
            SharedPreferences sp = getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            // 43200000 ms is 12 hours; the -1 default makes the first run always due, since now -
            // (-1) exceeds the threshold.
            if (now - sp.getLong("last_req_times", -1) >= 43200000) {
                try {
                    String ret = Transport.httpGet(adUrl, new Bundle());
                    if (!TextUtils.isEmpty(ret)) {
                        // A failed fetch returns the URL itself, which is not JSON, so parsing
                        // throws and the catch skips saving the timestamp, letting the next call
                        // retry.
                        JSONObject retJo = new JSONObject(ret.replace("~", "_").replace("/", "_"));
                        String adMix = retJo.optString("ad_mix", "");
                        // A missing "ad_mix" yields "", which JSONObject rejects, so nothing is
                        // stored and the timestamp is not saved.
                        JSONObject adMixJo = new JSONObject(adMix);
                        // Undoes the earlier "~" to "_" mapping for this value only, so "a~b"
                        // survives the round trip; any "/" in the id also comes back as "~".
                        String adMixGAppId = adMixJo.optString("ad_g_appid", "").replace("_", "~");
                        SharedPreferences.Editor editor = getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).edit();
                        editor.putString("ad_g_appid", adMixGAppId).putString("ad_mix", adMix).putInt("ad_native_click_area_only_button_f", adMixJo.optInt("ad_native_click_area_only_button_f", 1)).apply();
                    }
                    // Reached only without an exception, so an empty response still counts as a
                    // completed request for the 12-hour window.
                    sp.edit().putLong("last_req_times", now).apply();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void scheduleRequest(Context context) {
        // Same 12-hour test as onHandleIntent, so the service is not started while the cache is
        // still fresh.
        if (System.currentTimeMillis() - context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).getLong("last_req_times", -1) >= 43200000) {
            Intent serviceIntent = new Intent(context, Cam12AdIntentService.class);
            serviceIntent.setPackage(context.getPackageName());
            try {
                // Any failure to start the service is swallowed, and the next call retries because
                // the timestamp is unchanged.
                context.startService(serviceIntent);
            } catch (Exception e) {
            }
        }
    }

    public static String getAdMix(Context context) {
        return context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).getString("ad_mix", "");
    }

    public static boolean isNativeClickAreaButtonOnly(Context context) {
        // With nothing stored, the default of 1 gives true; any stored value of 0 or less gives
        // false.
        return context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).getInt("ad_native_click_area_only_button_f", 1) > 0;
    }
}
