/*
 * Shows a non-cancelable rating dialog, or a feedback dialog carrying a rating, on the activity's
 * support fragment manager. Both use the tag fragment_rate, so an open dialog of either kind stops
 * showRateDialog from adding another.
 */
package com.util;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RateDialogManager {

    public static void showRateDialog(Context context, Bundle bundle) {
        // updateLaunchTimes runs before canShowDialog, so the check sees this call's update.
        RateSPManager.updateLaunchTimes(context, bundle);
        FragmentManager fm = getFragManager(context);
        if (RateSPManager.canShowDialog(context)) {
            Fragment frag = fm.findFragmentByTag("fragment_rate");
            if (frag == null) {
                RateDialogFrag dialog = new RateDialogFrag();
                dialog.setCancelable(false);
                dialog.show(fm, "fragment_rate");
            }
        }
    }

    public static void showRateDialogFeedback(Context context, float rating) {
        FragmentManager fm = getFragManager(context);
        RateDialogFeedbackFrag dialog = new RateDialogFeedbackFrag();
        dialog.setRating(rating);
        dialog.setCancelable(false);
        dialog.show(fm, "fragment_rate");
    }

    /**
     * The context must be an AppCompatActivity; any other context throws ClassCastException here.
     */
    private static FragmentManager getFragManager(Context context) {
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }
}
