/*
 * Launch splash that starts the ad SDKs, preloads three interstitials and then sends the user to
 * the camera screen. If the is_remove_ad preference is true, onCreate goes to the camera at once;
 * otherwise checkshowAds throttles interstitials. That method compares the current time with a
 * last-shown time and a limit, both read from the camera12newlastTime preferences file and both
 * measured in seconds since midnight. The in-memory time fields are shared by checkshowAds,
 * showInterstitial, showInterstitialgg and saveLastShownTime, which persists them.
 * loadActivitynext starts the camera at most once per instance and then shows ExitDialog on this
 * activity, which stays underneath.
 */
package torrolio.brivolor.library.code.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.media.photo.pro.R;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;
import com.media.photo.pro.selfie.camera.ui.ExitDialog;

import java.util.Calendar;

import torrolio.ads.control.applovin.ApplovinHelperMediation;

public class SplashSelfieCameraOS15Activity extends Activity {
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * No code in this class assigns adobj, so ExitDialog receives it as null.
     */
    MaxAd adobj, nativeAd;

    private final String TAG = "camera12new";
    /**
     * The large negative start makes the gap exceed any limit until checkshowAds or
     * showInterstitialgg loads the stored value, which replaces it (default 0).
     */
    private long camera12newLastInterstitialTime = -789000;
    public boolean check_isremovead = false;
    /**
     * A limit in seconds, replaced by the stored fbltshow value, which defaults to 0. The
     * throttling branches add 60 to it, so the effective gap with no stored limit is 60 seconds.
     */
    private long camera12newAdslimitTime = 70;
    private Boolean checkShowAds = true;
    /**
     * Guards loadActivitynext so the several paths that call it start the camera only once.
     */
    private boolean cameraStarted = false;
    /**
     * Persisted with appPackageName and accName by saveMoveData into the MovieDataStt file.
     */
    private long checkmx = 3;
    private String appPackageName, accName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The completion callback is empty, so nothing here waits for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Initializes the helper, then preloads the interstitials so one can be ready when
        // checkshowAds shows it.
        ApplovinHelperMediation.getInstance().init(this);
        ApplovinHelperMediation.getInstance().loadInterstitialAd(this);
        ApplovinHelperMediation.getInstance().loadInterstitialAdHome(this);
        ApplovinHelperMediation.getInstance().loadInterstitialAdSettings(this);
        setContentView(R.layout.activity_privacy_s8);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key leaves check_isremovead false, which leads to the throttled ad path.
        if (prefs.contains("is_remove_ad")) {
            check_isremovead = prefs.getBoolean("is_remove_ad", false);
            Log.d(TAG, "is_remove_ad " + check_isremovead);
        }
        if(check_isremovead){
            loadActivitynext();
            Log.e(TAG, "loadActivitynext " + check_isremovead );
        }else{
            checkshowAds();
            Log.d(TAG, "checkshowAds() " + check_isremovead);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Uses the in-memory last-shown time without reloading it. When the gap reaches the limit it
     * only shows the interstitial; it neither stamps the time nor starts the camera in that
     * branch.
     */
    public void showInterstitial() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = this.getSharedPreferences("camera12newlastTime", Context.MODE_PRIVATE);
        Log.d(TAG, "showInterstitial() "+ camera12newAdslimitTime);
        if (currentTime - camera12newLastInterstitialTime >= camera12newAdslimitTime) {
            ApplovinHelperMediation.getInstance().showInterstitialAdActivityHome(this);
        }else{
            loadActivitynext();
            Log.d(TAG, "mInterstitialAd == null");
        }
    }

    /**
     * Starts the camera without finishing this activity. The post with delay 0 runs showExitDialog
     * on a later message-loop turn, after the current callback returns.
     */
    public void loadActivitynext() {
        if (!cameraStarted) {
            Intent intent = new Intent(SplashSelfieCameraOS15Activity.this, CameraMainSelfie15Activity.class);
            startActivity(intent);
            cameraStarted = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showExitDialog();
                }
            }, 0);
        }
    }



    /**
     * create() runs before createNativeAdExit so the dialog's content exists first. The window
     * size is set after show(), giving full width and content height.
     */
    private void showExitDialog() {
        ExitDialog dialogExit = new ExitDialog(this, adobj);
        dialogExit.create();
        dialogExit.createNativeAdExit();
        dialogExit.show();
        dialogExit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Writes the keys that checkshowAds and showInterstitialgg read back: the last-shown time, the
     * limit and checkShowAds.
     */
    public void saveLastShownTime() {
        SharedPreferences.Editor Editor = getSharedPreferences("camera12newlastTime", MODE_PRIVATE).edit();
        Editor.putLong("camera12newfbltsInterstitialApp", camera12newLastInterstitialTime);
        Editor.putLong("fbltshow", camera12newAdslimitTime);
        Editor.putBoolean("checkShowAds", checkShowAds);
        Editor.apply();
    }

    // Seconds since midnight
    private long getCurrentTime() {
        // The result ranges from 0 to 86399 and restarts at midnight. For example, 23:59:00 gives
        // 86340 and 00:01:00 the next day gives 60.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    public void saveMoveData() {
        // Uses the same file name, MovieDataStt, that SplashSpActivity writes checkmx to.
        SharedPreferences.Editor editor = getSharedPreferences("MovieDataStt", MODE_PRIVATE).edit();
        editor.putLong("checkmx", checkmx);
        editor.putString("appPackageName", appPackageName);
        editor.putString("accName", accName);
        editor.apply();
    }
    /**
     * Reloads the stored time and limit and stamps a new time when the gap is at least limit + 60.
     * Both branches only start the camera; no ad is shown here.
     */
    public void showInterstitialgg() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = this.getSharedPreferences("camera12newlastTime", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            camera12newLastInterstitialTime = sharedPreferences.getLong("camera12newfbltsInterstitialApp", 0);
            camera12newAdslimitTime = sharedPreferences.getLong("fbltshow", 0);
        }
        if (currentTime - camera12newLastInterstitialTime >= camera12newAdslimitTime + 60) {
            camera12newLastInterstitialTime = currentTime;
            saveLastShownTime();
            Log.d(TAG, " mInterstitialAd.show() gg");
            loadActivitynext();
        }else{
            loadActivitynext();
        }
    }
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
    }

    /**
     * With a stored time of 1000 and a limit of 0, a current time of 1030 gives a gap of 30, under
     * 60, so the camera starts directly. A current time of 1100 gives a gap of 100, so the ad
     * branch runs.
     */
    private void checkshowAds() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = this.getSharedPreferences("camera12newlastTime", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            camera12newLastInterstitialTime = sharedPreferences.getLong("camera12newfbltsInterstitialApp", 0);
            camera12newAdslimitTime = sharedPreferences.getLong("fbltshow", 0);
        }
        // A negative gap means the stored time is from before midnight, as in 86340 stored and 60
        // now. Restamping stops that stale value from blocking or skewing the comparison.
        if (currentTime - camera12newLastInterstitialTime < 0) {
            camera12newLastInterstitialTime = currentTime;
            saveLastShownTime();
        }
        // This dialog stays up for the 3333 ms delay below. currentTime was captured before the
        // wait, so the comparison uses the launch moment.
        ProgressDialog progressDialog = ProgressDialog.show(SplashSelfieCameraOS15Activity.this, "", "Loading, Please wait...", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentTime - camera12newLastInterstitialTime < camera12newAdslimitTime + 60) {
                    loadActivitynext();
                    Log.d(TAG, " loadActivitynext()3 "+"currentTime - camera12newLastInterstitialTime ="+ (currentTime - camera12newLastInterstitialTime) );
                } else {
                    // The ad branch restamps the last-shown time, so the limit holds on later launches.
                    camera12newLastInterstitialTime = currentTime;
                    saveLastShownTime();
                    ProgressDialog progressDialog = ProgressDialog.show(SplashSelfieCameraOS15Activity.this, "", "Loading Ads...", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the preloaded interstitial, then loads the next one so a later
                            // show has one ready. The camera then starts over or under the ad.
                            ApplovinHelperMediation.getInstance().showInterstitialAdActivityHome(SplashSelfieCameraOS15Activity.this);
                            ApplovinHelperMediation.getInstance().loadInterstitialAdHome(SplashSelfieCameraOS15Activity.this);
                            progressDialog.dismiss();
                            loadActivitynext();
                            Log.d(TAG, " loadActivitynext()4 checkShowAds="+String.valueOf(checkShowAds));
                        }
                    }, 3234);
                }
                // Dismisses the first dialog; the "Loading Ads" dialog above dismisses itself.
                progressDialog.dismiss();
            }
        }, 3333);
    }
}
