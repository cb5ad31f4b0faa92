/*
 * Shows a premium-offer splash screen and routes the user either to the camera screen or to the
 * purchase screen. onCreate uses the screen's height-to-width ratio to choose a layout and stores
 * whether the launch came from startup in the default shared preferences. It then sizes the logo
 * image and wires the two buttons. onResume checks the stored purchase flags on every resume and
 * skips straight to the camera when either flag is set. The back key is swallowed, so only the
 * buttons leave this screen.
 */
package torrolio.brivolor.library.code.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.photo.pro.R;

import torrolio.brivolor.library.code.billing.PrimeCamSelfie15Activity;
import com.brivolor.library.code.util.CodeUtils;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

public class SplashCamSelfie15Activity extends AppCompatActivity {

    private FrameLayout closeButton;
    private TextView tryPrimeButton;

    /**
     * Height divided by width in pixels: 2340x1080 gives about 2.17, above 1.9, so the s8 layout
     * is used; 1920x1080 gives about 1.78, so the default layout is used.
     */
    private float aspectRatio;

    /**
     * Holds the same value that onCreate writes to the is_enter_from_startup preference.
     */
    private boolean enterFromStartup = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aspectRatio = getResources().getDisplayMetrics().heightPixels * 1f / (getResources().getDisplayMetrics().widthPixels * 1f);
        if (aspectRatio > 1.9) {
            setContentView(R.layout.activity_splashprime_s8);
        } else {
            setContentView(R.layout.activity_splashprime);
        }

        // getStringExtra returns null when the extra is absent, so equals throws a
        // NullPointerException; the catch then treats the launch as coming from startup.
        try {
            if (getIntent().getStringExtra("enter_from").equals("enter_from_startup")) {
                enterFromStartup = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", true).apply();
            } else {
                enterFromStartup = false;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", false).apply();
            }
        } catch (Exception e) {
            enterFromStartup = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", true).apply();
        }

        // The cast needs logo_bg's parent to be a LinearLayout, or it throws ClassCastException.
        // The height is about 1.011 times the screen width, so a 1080 px width gives a height of
        // 1092 px.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.logo_bg)).getLayoutParams();
        layoutparams.width = CodeUtils.getScreenWidth();
        layoutparams.height = Math.round(CodeUtils.getScreenWidth() * 1.0111111f);

        closeButton = findViewById(R.id.close);
        tryPrimeButton = findViewById(R.id.try_prime);

        // finish() removes this screen from the back stack, so back from the camera does not
        // return here. Any failure while starting the camera is silently ignored.
        closeButton.setOnClickListener(view -> {
            try {
                startActivity(new Intent(SplashCamSelfie15Activity.this, CameraMainSelfie15Activity.class ));
                finish();
                overridePendingTransition(R.anim.fast_faded_in, 0);
            } catch (Exception e) {
            }
        });

        // The flag is written before launching, so the purchase screen can read it.
        // resolveActivity returning null skips startActivity, which avoids an
        // ActivityNotFoundException. This activity is not finished here, so on return onResume
        // checks the purchase flags again.
        tryPrimeButton.setOnClickListener(view -> {
            try {
                PreferenceManager.getDefaultSharedPreferences(SplashCamSelfie15Activity.this).edit().putBoolean("is_splashprime_to_prime", true).apply();
                Intent intent = new Intent(SplashCamSelfie15Activity.this, PrimeCamSelfie15Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            } catch (Exception e) {
            }
        });

        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Either purchase flag is enough to skip the offer. Because this runs on every resume, a
        // purchase made on the prime screen sends the user to the camera when they come back.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            try {
                startActivity(new Intent(this, CameraMainSelfie15Activity.class ));
                finish();
                overridePendingTransition(R.anim.fast_faded_in, 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returning true consumes back, so the system never finishes this activity from the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
