/*
 * Shows an animated rate-us dialog and opens the app's store page. The rate button, the later
 * button and any other dismissal all write to the shared static fields that record when and how
 * the prompt was last closed. A Handler drives a repeating star animation that runs from just
 * before the dialog is shown until it is dismissed or fails to show.
 */
package torrolio.cameraselie15sdk.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.photo.pro.R;

import com.cameraselie15sdk.common.toast.ToastCompat;

public final class DialogUtils {
    /**
     * Set to the current time on every dismissal of the rate dialog and on every later tap.
     */
    public static long lastRateTime = 0;
    public static long rateDelayMillis = 0;
    /**
     * Set only by the rate button. That tap also dismisses the dialog, which then sets rateLater
     * as well.
     */
    public static boolean rated = false;
    public static int rateLaterCount = 0;
    public static boolean rateLater = false;
    /**
     * Taps counted by the effect lists between two rate prompts.
     */
    public static int rateClickCount = 0;

    /**
     * The context must be an Activity, because it is cast to one to get the inflater. Any other
     * context throws ClassCastException.
     */
    public static void showRateDialog(final Context context) {

        String packageName = context.getPackageName();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View rateDialogLayout = ((Activity) context).
                getLayoutInflater().inflate(R.layout.rate_dialog_layout, null);
        final LinearLayout starLayout = (LinearLayout) rateDialogLayout.findViewById(R.id.rate_star_layout);
        final ImageView image = (ImageView) rateDialogLayout.findViewById(R.id.rate_star);
        final ImageView hand = (ImageView) rateDialogLayout.findViewById(R.id.rate_hand);
        TextView rateMsg = (TextView)rateDialogLayout.findViewById(R.id.text_msg);

        final int childCount = starLayout.getChildCount();
        // Only these two packages replace the message. Every other app keeps the layout's own
        // text.
        if (packageName.equals("com.nice.photo.editor")) {
            rateMsg.setText(context.getResources().getString(R.string.rate_dialog_msg_text));
        } else if (packageName.equals("com.photo.collage.photo.grid")) {
            rateMsg.setText(context.getResources().getString(R.string.s_photo_collagerate_dialog_msg_text));
        }

        final Animation handDownNormalAnim = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_small);
        final Animation smallStartDownAnim = AnimationUtils.loadAnimation(context, R.anim.rate_down_change_big);
        smallStartDownAnim.setFillEnabled(true);
        smallStartDownAnim.setFillAfter(true);
        final Animation smallStartDownAnimNoDelay = AnimationUtils
                .loadAnimation(context, R.anim.rate_down_change_big_nodelay);
        smallStartDownAnimNoDelay.setFillEnabled(true);
        smallStartDownAnimNoDelay.setFillAfter(true);
        final Handler handler = new Handler();
        // Steps through one cycle. For example, with five stars: pos -1 animates the large star
        // for 200 ms; pos 0 to 4 select stars for 100 ms each, and pos 4 also replays the star
        // animation; pos 5 waits 200 ms; pos -3 clears every star for 600 ms; pos -2 animates the
        // hand for 200 ms. One full loop lasts 1700 ms, and the first pass starts at -1.
        final Runnable runnable = new Runnable() {
            int pos = -1;
            @Override
            public final void run() {
                int delayMillis = 100;
                if (pos == -3) {
                    for (int i = 0; i < childCount; i++) {
                        starLayout.getChildAt(i).setSelected(false);
                    }
                    delayMillis = 600;
                } else if (pos == -2) {
                    hand.startAnimation(handDownNormalAnim);
                    delayMillis = 200;
                } else if (pos == -1) {
                    image.startAnimation(smallStartDownAnim);
                    delayMillis = 200;
                } else if (pos != childCount) {
                    // With fewer than five stars, pos never reaches 4, so the no-delay animation
                    // never plays.
                    starLayout.getChildAt(pos).setSelected(true);
                    if (pos == 4) {
                        image.startAnimation(smallStartDownAnimNoDelay);
                    }
                } else {
                    delayMillis = 200;
                }
                pos++;
                if (pos > childCount) {
                    pos = -3;
                }

                handler.postDelayed(this, delayMillis);
            }
        };

        builder.setView(rateDialogLayout);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(null);
        // Runs for every dismissal, including after the rate button. It stops the animation loop
        // and resets the later count.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
                lastRateTime = System.currentTimeMillis();
                rateLaterCount = 0;
                rateLater = true;
                dialog.dismiss();
            }
        });

        View rateButton = rateDialogLayout.findViewById(R.id.rate);
        View rateLaterButton = rateDialogLayout.findViewById(R.id.rate_later);
        // The null checks let layouts without one of these buttons still work.
        if (rateLaterButton != null) {
            rateLaterButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    lastRateTime = System.currentTimeMillis();
                    rateLaterCount = 0;
                    rateLater = true;
                    dialog.dismiss();
                }
            });
        }
        if (rateButton != null) {
            rateButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    openStorePage(context, context.getPackageName());
                    rated = true;
                    dialog.dismiss();
                }
            });
        }

        // Posting before show() starts the loop at once. The dismiss listener or the catch below
        // is what stops it.
        handler.post(runnable);
        // A failed show brings no dismissal, so the runnable is removed here.
        try {
            dialog.show();
        } catch (Exception e) {
            handler.removeCallbacks(runnable);
        }

        // On tablets the dialog window takes the rate image's layout width. This is set after
        // show() so it overrides the default width.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            ImageView imageView = (ImageView) rateDialogLayout.findViewById(R.id.rate_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
            dialogLayoutParams.width = layoutParams.width;
            dialog.getWindow().setAttributes(dialogLayoutParams);
        }
    }

    /**
     * Opens the store page in the same order as CameraSAdUtils.openAppStore: the Play Store app
     * first, then the web URL, then a toast if neither starts.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("market://details?id=" + packageName);
        intent.setData(data);
        intent.setPackage("com.android.vending");
        if (!tryStartActivity(context, intent)) {
            data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            intent.setData(data);
            intent.setPackage(null);
            if (!tryStartActivity(context, intent)) {
                try {
                    ToastCompat.makeText(context, context.getString(R.string.no_google_play_toast)).show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns false when any exception is thrown by the start, such as no activity matching the
     * intent.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
