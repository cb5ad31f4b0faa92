/*
 * Shows the rate-app dialog when the device is online and the Show_rate preference is unset.
 * Otherwise the calling activity may be finished, so the context must be an Activity on those
 * paths.
 */
package torrolio.ads.control;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.ads.control.R;

import torrolio.ads.control.funtion.UtilsApp;

public class Rate {
    /**
     * canFinish defaults to true, so the activity closes whenever no dialog is shown.
     */
    public static void Show(Context context, int reviewType) {
        Show(context, reviewType, true);
    }

    public static void Show(Context context,int reviewType, boolean canFinish) {
        try {
            if (UtilsApp.isConnectionAvailable(context)) {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_rate", false)) {
                    RateApp rate = new RateApp(context, context.getString(R.string.email_feedback), context.getString(R.string.Title_email), reviewType,canFinish);
                    rate.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    rate.show();
                } else {
                    if(canFinish)
                    ((Activity) context).finish();
                }
            }

            else {
                if(canFinish)
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            // Any exception finishes the activity, whatever canFinish says.
            e.printStackTrace();
            ((Activity) context).finish();
        }

    }
}
