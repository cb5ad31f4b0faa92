/*
 * Shows an exit confirmation dialog, and while it is being created it also opens a separate
 * rate-us dialog and starts loading an AppLovin MAX native ad into the exit layout. The Yes button
 * finishes the host activity along with its task affinity, and the No button starts
 * CameraMainSelfie15Activity. The rating chosen in the rate-us dialog is kept in rating_count.
 * When Rate is pressed, that value decides whether the store page opens, a feedback email chooser
 * opens, or a toast asks for a higher rating. The Back key also finishes the host activity.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.media.photo.pro.selfie.camera.R;
import com.ratingbar.BaseRatingBar;
import com.ratingbar.RotationRatingBar;

public class ExitDialog extends Dialog {
    ImageView _1star, _2star, _3star, _4star, _5star;
    MaxAd ad;
    /**
     * Holds the last value reported by the rating bar. showRateUsDialog resets it to 0, so 0 means
     * no star has been picked yet.
     */
    float rating_count = 0.0f;
    /**
     * The host activity, kept so the dialog can finish it and read its package name and resources.
     */
    Activity activity;

    @SuppressLint("MissingInflatedId")
    public ExitDialog(Activity context, MaxAd ad) {
        super(context);
        activity = context;
    }

    TextView ads_loading_txt;
    ShimmerFrameLayout shimmer;
    FrameLayout nativeAdContainer;

    private MaxNativeAdLoader nativeAdLoader;
    MaxAd nativeAd;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createNativeAdExit();
        // Opens a second, independent Dialog before this dialog's own content view is set, so the
        // two windows are created and shown separately.
        showRateUsDialog();
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);

        Button btn_yes = findViewById(R.id.btn_yes);
        Button btn_no = findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                // finishAffinity also finishes the activities below this one in the same task that
                // share its affinity.
                activity.finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the main camera activity; this listener does not dismiss the exit dialog
                // itself.
                ActivityUtils.startActivity(new Intent(getContext(), CameraMainSelfie15Activity.class));
            }
        });
        // The ad callback fills this local container, not the field with the same name.
        FrameLayout nativeAdContainer = findViewById(R.id.frame_layout_Exit);
        // The ad unit id is read from the rate_us_ads string resource.
        nativeAdLoader = new MaxNativeAdLoader(activity.getString(R.string.rate_us_ads), activity);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });
        // Loading is asynchronous, and the result arrives later through the listener set above.
        nativeAdLoader.loadAd();
    }

    public void showRateUsDialog() {
        rating_count = 0.0f;
        // The rate-us dialog is its own Dialog with the WideDialog style, not part of the exit
        // layout.
        final Dialog dialog = new Dialog(getContext(), R.style.WideDialog);

        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        RotationRatingBar mRatingBar = (RotationRatingBar) dialog.findViewById(R.id.rotationratingbar_main);
        mRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
                // The fromUser flag is ignored, so any change the bar reports is stored.
                rating_count = rating;
            }
        });
        ((ImageView) dialog.findViewById(R.id.btn_later)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.btn_rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ratings of 4 or more go to the store page, ratings above 0 and up to 3 open the
                // email chooser, and anything else falls to the toast. For example, 4.5 opens the
                // store, 2 opens email, and 3.5 or 0 shows the toast.
                if (rating_count >= 4.0f) {
                    PreferencesManager.setRateUs(getContext(), true);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    ActivityUtils.startActivity(goToMarket);
                    dialog.dismiss();
                    Constant.hideOpenAd();
                    activity.finish();
                } else if (!(rating_count > 3.0f) && !(rating_count <= 0.0f)) {
                    PreferencesManager.setRateUs(getContext(), true);
                    // A mailto URI with ACTION_SENDTO limits the chooser to email apps; the
                    // address comes from the feedback_email resource.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + Uri.encode(activity.getResources().getString(R.string.feedback_email))));

                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));

                    try {
                        ActivityUtils.startActivity(Intent.createChooser(emailIntent, "Send email via..."));
                        dialog.dismiss();
                        activity.finish();

                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } else {
                    // Reached when no star was chosen, or for values between 3 and 4 such as 3.5.
                    Toast.makeText(getContext(), "Please click on 5 Star to give us rating on playstore.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // The default Dialog handling cancels this dialog; the activity is then finished as well.
        super.onBackPressed();
        activity.finish();
        activity.finishAffinity();
    }

    public void createNativeAdExit() {

    }
}
