/*
 * Tests the exit dialog shown over a plain activity, together with a second, rating dialog that
 * appears alongside it and is picked out in setUp. The No and Yes buttons either start the camera
 * activity or finish the host. Back on the splash screen shows its own exit prompt. Star ratings
 * are handled by rate, which sets the rating bar and presses the rate button. Intents a test
 * expects to be started are first registered with a handler through resolvable, so the shadow
 * package manager can resolve them.
 */
package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.media.photo.pro.selfie.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private Activity activity;
    private ExitDialog exitDialog;
    private Dialog rateDialog;
    private Application app;

    @Before
    public void showDialog() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on the plain activity, so finishing can be checked on that activity.
        exitDialog = new ExitDialog(activity, null);
        exitDialog.show();
        // Shown dialogs are scanned after show(); the one that is not an ExitDialog is the rating
        // dialog the rate tests use.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ExitDialog)) {
                rateDialog = dialog;
            }
        }
    }

    @Test
    public void yesClosesTheAppAndNoReturnsToTheCamera() {
        exitDialog.findViewById(R.id.btn_no).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraMainSelfie15Activity.class.getName(), camera.getComponent().getClassName());
        // No starts the camera activity and leaves the host running.
        assertFalse(activity.isFinishing());

        exitDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheSplashAsksAndYesLeavesWithoutOpeningTheCamera() {
        ActivityController<SplashSelfieCameraOS15Activity> splash = Robolectric.buildActivity(SplashSelfieCameraOS15Activity.class).setup();
        splash.get().onBackPressed();
        Dialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last ExitDialog shown that is not the one made in setUp, which is the
            // splash screen's prompt.
            prompt = dialog instanceof ExitDialog && dialog != exitDialog ? dialog : prompt;
        }
        assertTrue(prompt.isShowing());
        assertFalse(splash.get().isFinishing());
        // Eight seconds of idling show the prompt stays up and the splash starts no activity on
        // its own meanwhile.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        prompt.findViewById(R.id.btn_yes).performClick();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void fourOrFiveStarsOpenTheStorePageAndRememberTheRating() {
        // The store page for this package is registered as resolvable before rating.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
        rate(5);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The asserted id shows the test application's package name is
        // com.media.photo.pro.selfie.camera.
        assertTrue(store.getDataString().endsWith("id=com.media.photo.pro.selfie.camera"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Show_rate", false));
        // A rating of 4 or 5 leaves the static isShowOpenAd false and finishes the host activity.
        assertFalse(Constant.isShowOpenAd);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneToThreeStarsOpenTheFeedbackMailAndNoStarsOnlyAsk() {
        // Zero stars start nothing and keep the rating dialog open.
        rate(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(rateDialog.isShowing());

        resolvable(new Intent(Intent.ACTION_CHOOSER));
        rate(2);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The mail intent is wrapped in the chooser's EXTRA_INTENT. Its data is mailto: followed
        // by the encoded feedback address from resources.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Uri.encode(app.getString(R.string.feedback_email)), mail.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Show_rate", false));
    }

    private void rate(int stars) {
        RatingBar bar = rateDialog.findViewById(R.id.rotationratingbar_main);
        bar.setRating(stars);
        rateDialog.findViewById(R.id.btn_rate).performClick();
    }

    /**
     * Registers a handler activity so that intents matching this one resolve in the shadow package
     * manager.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "handler.Activity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
