/*
 * Fetches a remote JSON config at most once every 24 hours, saves its interval settings in the
 * default shared preferences, and may show a dialog that sends the user to the store page of
 * another package. That dialog appears only when the config names the running app as the source
 * package. The class also shows AdManagerHelper ads, either directly or inside a centred dialog,
 * and reloads the placement after each use. Static fields link these paths: adIntervalSec, set by
 * the config callback, throttles showAdDialog for one package, and lastAdRequestTime keeps the
 * last attempt in memory only.
 */
package torrolio.cameraselie15sdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.calrito.ad.AdBean;
import com.calrito.ad.AdBeanListenerImp;
import com.calrito.ad.AdManagerHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.media.photo.pro.R;

import org.json.JSONObject;

import com.cameraselie15sdk.common.toast.ToastCompat;

public final class CameraSAdUtils {
    /**
     * Raised only when the update dialog's later button is tapped. It is never persisted, so it
     * restarts at 0 with each process.
     */
    public static int adClickCount = 0;
    public static int clickLaterCount = 0;
    /**
     * Kept in memory only and starting at 0, so the first showAdDialog call in a process always
     * passes the throttle.
     */
    private static long lastAdRequestTime = 0;
    /**
     * Seconds that must pass between ad dialogs for the throttled package. It is 10 until a config
     * response overwrites it.
     */
    private static int adIntervalSec = 10;
    
    /**
     * Holds the encoded address chosen by package name in fetchRemoteConfig. SecretUtils.decrypt
     * turns it into the URL that is fetched.
     */
    private static String encryptedConfigUrl;

    /**
     * Handles the config response. It saves the fetch time and the interval values, then, for the
     * matching source package, builds and shows the update dialog on the UI thread.
     */
    public static class UpdateCheckCallback extends StringCallback {
        final Activity activity;
        UpdateCheckCallback(Activity activity) {
            this.activity = activity;
        }
        @Override
        public final void onSuccess(Response<String> response) {
            if(response.body() != null) {
                // The fetch time is saved before parsing. A malformed or incomplete body therefore
                // still delays the next fetch by 24 hours.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("data_request_time", System.currentTimeMillis()).apply();
                try {
                    // Every "~" and "/" in the whole body, values included, becomes "_" before
                    // parsing. A slash inside transfer_msg therefore shows as an underscore.
                    JSONObject config = new JSONObject(response.body().replace("~", "_").replace("/", "_"));
                    String sourcePackage = config.getString("transfer_s_pkgname");
                    String targetPackage = config.getString("transfer_t_pkgname");
                    final String message = config.getString("transfer_msg");

                    // A missing key throws JSONException, and a non-numeric value throws
                    // NumberFormatException. Both are caught below and skip every later step,
                    // including the preference writes.
                    adIntervalSec = Integer.valueOf(config.getString("ad_interval_sec"));
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fb_show_interval_times", config.getString("fb_show_interval_times").toString().trim()).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ad_interval_sec", config.getString("ad_interval_sec").toString().trim()).apply();
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("iab_pop_interval_hour", config.getString("iab_pop_interval_hour").toString().trim()).apply();

                    // With either package empty the intervals are still saved, but no dialog is
                    // shown.
                    if (sourcePackage.equals("") || targetPackage.equals("")) {
                        return;
                    }

                    // The dialog is shown only in the app whose package equals transfer_s_pkgname.
                    // Any other app just stores the intervals.
                    if(sourcePackage.equals(activity.getPackageName())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // This reads the persisted later-tap count, not the static field
                                // of the same name.
                                int clickLaterCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("click_later_count", 0);
                                View updateDialogLayout = View.inflate(activity, R.layout.dialog_update, null);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setCancelable(false);
                                builder.setView(updateDialogLayout);
                                final TextView ok = (TextView) updateDialogLayout.findViewById(R.id.update);
                                final TextView cancel = (TextView) updateDialogLayout.findViewById(R.id.later);
                                TextView content = (TextView) updateDialogLayout.findViewById(R.id.content);
                                content.setText(message);
                                // After exactly three later taps the later button is greyed and
                                // disabled. Because the dialog is not cancelable, only the update
                                // button can then close it, and the count stops growing at 3.
                                if(clickLaterCount == 3) {
                                    cancel.setTextColor(0xff999999);
                                    cancel.setEnabled(false);
                                }
                                final AlertDialog dialog = builder.create();
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        dialog.dismiss();
                                        CameraSAdUtils.openAppStore(activity, targetPackage);
                                    }
                                });
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        adClickCount++;
                                        // The persisted count rises by one per later tap, starting
                                        // from the value read when the dialog was built.
                                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", clickLaterCount + 1).apply();
                                        dialog.dismiss();
                                    }
                                });
                                // A failed show is ignored. The user simply sees no dialog.
                                try {
                                    dialog.show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse errors stop all further handling of this response, but the fetch time
                    // written above stays.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the saved fetch time and, when more than 24 hours have passed, picks an address by
     * package name and starts an asynchronous GET. The response is handled by UpdateCheckCallback.
     */
    public static void fetchRemoteConfig(Activity activity) {
        long sysTime = System.currentTimeMillis();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastRequest = sp.getLong("data_request_time", 0);
        // Elapsed whole seconds. 86400 seconds is 24 hours, so a request made 90000000 ms ago
        // gives 90000 and refetches. A never-set time of 0 always passes.
        long seconds = (sysTime - lastRequest) / 1000L;
        if(seconds > 86400L) {
            // Branches are checked in order, and the first package match wins. Any package not
            // matched falls to the last branch.
            if(JudgePackNameUtils.isCameraHdPackage(activity.getPackageName())) {
                encryptedConfigUrl = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67GF5SsDQ2IZaZ9yGQX+5G8ZgsE129cmy7w==";
            } else if(JudgePackNameUtils.isSelfiePackage(activity.getPackageName())) {
                encryptedConfigUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
            } else if(JudgePackNameUtils.isBrivoLorPackageAlt(activity.getPackageName())) {
                encryptedConfigUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
            } else if(JudgePackNameUtils.isBrivoLorPackageAlt2(activity.getPackageName())) {
                encryptedConfigUrl = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy43gWIP265SDHQ96LkQd2Rt7h1ETmftdNe";
            } else if(JudgePackNameUtils.isBrivoLorPackageAlt3(activity.getPackageName())) {
                encryptedConfigUrl = "";
            }
            else {
                encryptedConfigUrl = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67OtTP5eAqI4UeF2SfkUD70f2oSQBkgY/Xw==";
            }
            // Nothing here updates data_request_time. A failed request leaves the old time, so the
            // next call tries again.
            OkGo.<String>get(SecretUtils.decrypt(encryptedConfigUrl)).execute(new UpdateCheckCallback(activity));
        }
    }

    /**
     * Opens a package's store page. It tries three things in order: the Play Store app with a
     * market URI, then any handler for the web URL, then a toast.
     */
    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        // The web fallback clears the target package, so any browser or store that accepts the
        // https link can open it.
        if (!tryStartActivity(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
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
     * Reports whether the start succeeded. Any exception, such as no matching activity, gives
     * false instead of propagating.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 326 dp at
        // density 2.75 gives 896.5 + 0.5 = 897.
        return (int) ((dp * Utils.getApp().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Shows the place's interstitial when one is ready. With none ready the place is loaded again
     * and nothing is shown, so the caller carries on.
     */
    public static void showInterstitial(Activity activity, String adTier, String adType) {
        AdBean adBean = AdManagerHelper.getInstance(activity.getApplicationContext()).showAd(activity, adTier, null, null);
        if (adBean == null) {
            AdManagerHelper.getInstance(activity.getApplicationContext()).loadAds(activity, adTier);
        }
    }

    //在弹窗中显示广告,返回AdBean
    public static AdBean showAdDialog(Context context, String adTier, String adType) {

        // Only this package is throttled. For example, with adIntervalSec 10 and a last attempt 7
        // seconds ago, the integer division gives 7, which is below 10, so null is returned.
        if(JudgePackNameUtils.isBrivoLorPackageAlt2(context.getPackageName())) {
            long sysTime = System.currentTimeMillis();
            long seconds = (sysTime - lastAdRequestTime) / 1000L;
            if(seconds < adIntervalSec) {
                return null;
            }

            // The time is stored before any ad is requested. A call that then finds no ad still
            // starts a new interval.
            lastAdRequestTime = System.currentTimeMillis();
        }

        // Height over width picks the vertical offset. A 2340×1080 screen gives about 2.17, above
        // 1.9, so the dialog moves up 20 dp; a 1920×1080 screen gives about 1.78, so it moves up
        // 45 dp.
        float ratio = 1.0f * context.getResources().getDisplayMetrics().heightPixels / (1.0f * context.getResources().getDisplayMetrics().widthPixels);

        final View adRootView = View.inflate(context, R.layout.dialog_s9_ad, null);
        final FrameLayout adLayout = (FrameLayout) adRootView.findViewById(R.id.ad_layout);

        ImageView adClose = (ImageView) adRootView.findViewById(R.id.close);

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(adRootView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 when the divider id does not exist. findViewById then finds
        // nothing, and the null check skips the recolouring.
        final int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // The window is sized after show(). Any failure in showing or sizing is swallowed, and the
        // ad request still goes ahead.
        try {
            dialog.show();
            final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Math.round(dpToPx(326));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            if(ratio > 1.9) {
                lp.y = -Math.round(dpToPx(20));
            } else {
                lp.y = -Math.round(dpToPx(45));
            }
            dialog.setCancelable(true);
            // The back key can close the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }

        //加载广告,返回AdBean
        final AdBean adBean = AdManagerHelper.getInstance(context.getApplicationContext()).showAd(context, adTier, adLayout, new View.OnClickListener() {
            // The manager receives this listener so the ad view itself can close the dialog.
            @Override
            public final void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The dismiss listener is not attached yet. Closing here therefore skips release, reload,
        // broadcast and timestamp.
        if (adBean == null) {
            //没找到广告
            dialog.dismiss();
            return null;
        }

        //设置广告监听
        adBean.setListener(new AdBeanListenerImp() {
            @Override
            public final void onAdShow(AdBean adBean) {
                super.onAdShow(adBean);
                if (adType.equals("filter"))
                {
                }
                else if(adType.equals("sticker"))
                {
                }
                else if(adType.equals("preview"))
                {
                }
                else if(adType.equals("delete"))
                {
                }
                else if(adType.equals("edit"))
                {
                }
                else if(adType.equals("save_back"))
                {
                }
                else if(adType.equals("album"))
                {
                }
                else if(adType.equals("album_back"))
                {
                }
                else if(adType.equals("preview_back"))
                {
                }
                else if(adType.equals("beauty"))
                {
                }
            }
        });

        adClose.setVisibility(View.VISIBLE);
        // An ad of type interstitial is not kept in the dialog. The dialog is closed before the
        // dismiss listener exists, and null is returned, so callers receive an AdBean only for ads
        // placed inside the dialog.
        if (adBean.getType().equals("interstitial")) {
            dialog.dismiss();
            return null;
        }
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Every later dismissal, whether from the close icon, the ad's own listener or the back
        // key, releases the ad, reloads the placement and broadcasts "ad_close" locally. It then
        // stores the time under "ad_request_<adType>_time" for the ten listed types; any other
        // adType stores no time.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                if (adBean != null) {
                    adBean.release();
                    AdManagerHelper.getInstance(context.getApplicationContext()).loadAds(context, adTier);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));
                    if (adType.equals("filter"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_filter_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("sticker"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_sticker_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("preview"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_preview_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("delete"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_delete_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("edit"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_edit_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("save_back"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_save_back_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("album"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_album_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("album_back"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_album_back_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("preview_back"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_preview_back_time", System.currentTimeMillis()).apply();
                    }
                    else if(adType.equals("beauty"))
                    {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ad_request_beauty_time", System.currentTimeMillis()).apply();
                    }
                }
            }
        });
        // The returned AdBean stays in use until the dialog is dismissed, which releases it.
        return adBean;
    }
}
