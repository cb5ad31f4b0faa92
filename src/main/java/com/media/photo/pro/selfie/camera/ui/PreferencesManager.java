/*
 * Writes the rating flag with apply, so the write is asynchronous; passing false clears it.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * "Show_rate" in the default preferences records that the user has rated the app.
 */
public class PreferencesManager {
    public static void setRateUs(Context context, boolean rated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_rate", rated).apply();
    }
}
