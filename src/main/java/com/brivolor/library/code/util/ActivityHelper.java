/*
 * Keeps the activity passed to its constructor in a final field and offers no methods.
 */
package com.brivolor.library.code.util;

import android.app.Activity;

/**
 * Helper held by an activity; its callers only construct it.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
