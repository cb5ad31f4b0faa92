/*
 * Splash screen with two paths that depend on remote data and stored times. On create it compares
 * the current time, in seconds since midnight, with a last-shown time and a limit stored in the
 * logmovhdlastTime preferences file. It restamps the time when it has passed midnight and, after
 * 3.688 seconds, calls showInterstitial, whose outcome is setting checklogmovhdintent. The inner
 * loadDataJson task parses a JSON response into checkmx, appPackageName and accName and saves
 * checkmx. It then calls checkdataload on the main thread, which either shows a dialog pointing to
 * another Play Store listing or finishes the activity. The back key closes the whole task.
 */
package torrolio.brivolor.library.code.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.media.photo.pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashSpActivity extends Activity {

    private final String TAG = "logmovhd";
    /**
     * Action code read by checkdataload: 1 shows the update dialog, while 2 and 3 finish. The
     * default of 3 finishes if nothing replaces it.
     */
    private long checkmx = 3;
    private Boolean checkShowmox = true;
    private long logmovhdAdslimitTime = 30;
    private String appPackageName, accName;
    private boolean checklogmovhdintent = false;
    /**
     * Replaced by the stored value, which defaults to 0, in logmovhdcheckApp and showInterstitial.
     */
    private long logmovhdLastInterstitialTime = -99999;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_s8);
        logmovhdcheckApp();
    }

    /**
     * Values other than 1, 2 and 3 match no branch, so the activity stays open.
     */
    public void checkdataload(){
        if (checkmx == 1){
            showDialogUpdate();
        }
        if (checkmx == 2){
            finish();
        }
        if (checkmx == 3){
            finish();
        }
    }
    /**
     * Each button tries the market: scheme first and falls back to the https Play Store URL when
     * no app handles it, then calls finishAffinity. If the JSON fields were never set, the URLs
     * end in id=null.
     */
    public void showDialogUpdate() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("This app is Removed from play store. Please install our new app, thanks");
        dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finishAffinity();
            }
        });
        dialog.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + accName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + accName)));
                }
                finishAffinity();
            }
        });
        dialog.create().show();
    }

    /**
     * Saves only checkmx. SplashSelfieCameraOS15Activity also writes package and account names to
     * the same file.
     */
    public void saveMoveData() {
        SharedPreferences.Editor editor = getSharedPreferences("MovieDataStt", MODE_PRIVATE).edit();
        editor.putLong("checkmx", checkmx);
        editor.apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishAffinity closes the activities in this task, and moveTaskToBack sends the task
        // behind others.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

/**
 * A non-static inner class, so it writes the outer activity's fields from the background thread.
 * onPostExecute then runs checkdataload on the main thread.
 */
public class loadDataJson extends AsyncTask<Void, Void, Void> {
    String data = "";
    URL url;
    final String appPackageNameold = getPackageName();
    @Override
    public Void doInBackground(Void... voids) {
        try {
            Objects.toString(url);
            // Nothing assigns url yet; without one the task ends in its error path.
            if (url == null) {
                throw new MalformedURLException("no url");
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line = "";
            while(line != null){
                line = bufferedReader.readLine();
                data = data + line;
            }
            // getLong and getString throw JSONException when a key is missing. Fields assigned
            // before the failing key keep their new values; for example, if value is present but
            // pknamenew is missing, checkmx changes but saveMoveData is not reached.
            JSONObject jsonObject = new JSONObject(data);
            checkmx = jsonObject.getLong("value");
            appPackageName = jsonObject.getString("pknamenew");
            accName = jsonObject.getString("accnewid");
            saveMoveData();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        checkdataload();
    }
}

    /**
     * Persists the time, the limit and checkShowmox under the keys that logmovhdcheckApp and
     * showInterstitial read back.
     */
    public void saveLastShownTime() {
        SharedPreferences.Editor Editor = getSharedPreferences("logmovhdlastTime", MODE_PRIVATE).edit();
        Editor.putLong("logmovhdfbltsInterstitialApp", logmovhdLastInterstitialTime);
        Editor.putLong("fbltshow", logmovhdAdslimitTime);
        Editor.putBoolean("checkShowmox", checkShowmox);
        Editor.apply();
    }
    /**
     * Sets checklogmovhdintent the first time; later calls leave it true.
     */
    public void beforlogmovhdActivity() {
        if (!checklogmovhdintent) {
            checklogmovhdintent = true;
        }
    }

    /**
     * With a stored time of 1000 and a limit of 30, a current time of 1020 gives a gap of 20,
     * under 25, so the flag is set now. With no stored time the default of 0 makes the gap large,
     * so only the delayed call runs. The delayed call is scheduled in every case.
     */
    private void logmovhdcheckApp() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = this.getSharedPreferences("logmovhdlastTime", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            logmovhdLastInterstitialTime = sharedPreferences.getLong("logmovhdfbltsInterstitialApp", 0);
            logmovhdAdslimitTime = sharedPreferences.getLong("fbltshow", 30);
        }
        if (currentTime - logmovhdLastInterstitialTime < logmovhdAdslimitTime - 5) {
            if (currentTime - logmovhdLastInterstitialTime < 0) {
                logmovhdLastInterstitialTime = currentTime;
                saveLastShownTime();
            }
            beforlogmovhdActivity();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 3688);
    }

    // Seconds since midnight
    private long getCurrentTime() {
        // The result ranges from 0 to 86399, so a time stored before midnight is larger than a
        // time read just after it.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * Reloads the stored time and limit each call. Both branches call beforlogmovhdActivity, so
     * the comparison does not change the result.
     */
    public void showInterstitial() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = this.getSharedPreferences("logmovhdlastTime", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            logmovhdLastInterstitialTime = sharedPreferences.getLong("logmovhdfbltsInterstitialApp", 0);
            logmovhdAdslimitTime = sharedPreferences.getLong("fbltshow", 30);
        }
        Log.d(TAG, "loadshow");
        if (currentTime - logmovhdLastInterstitialTime >= logmovhdAdslimitTime) {
            beforlogmovhdActivity();

        } else
            beforlogmovhdActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
