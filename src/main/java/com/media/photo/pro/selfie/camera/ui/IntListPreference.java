/*
 * ListPreference keeps its value as text. These overrides turn the chosen entry value into an int
 * on write and back into text on read. Every entry value must therefore parse as an integer, or
 * persisting throws NumberFormatException.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose value is stored as an int, for the keys the program reads with getInt.
 */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // A missing key returns the caller's default instead of the 0 placeholder.
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
