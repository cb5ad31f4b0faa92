/*
 * Shows a dialog-style screen offering the upgrade. The check row toggles a "don't show again"
 * preference that is written at once on each tap. "Go VIP" sends a local "show_prime_view"
 * broadcast and closes, while "later" and back just close, all with the same fade-out animation.
 * Closing does not depend on anyone handling the broadcast.
 */
package torrolio.brivolor.library.code.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.media.photo.pro.R;

public class PrimeDialogCamSelfie15Activity extends AppCompatActivity {
    private TextView detailTitle, detailText, laterButton, goVipButton;
    private LinearLayout checkContainer;
    private ImageView checkIcon;
    /**
     * In-memory state of the check row; it starts false each time the screen is created and is not
     * read back from the stored preference.
     */
    private boolean checked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_dialog);

        checkContainer = (LinearLayout) findViewById(R.id.check);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        laterButton = (TextView) findViewById(R.id.later);
        goVipButton = (TextView) findViewById(R.id.go_vip);
        detailTitle = (TextView) findViewById(R.id.detail_title);
        detailText = (TextView) findViewById(R.id.detail_text);
        // Font assets load in a try block, so a missing font leaves the layout's default typeface
        // in place.
        try {
            detailTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf"));
            detailText.setTypeface(Typeface.createFromAsset(this.getAssets(), "google_font/Roboto-Regular.ttf"));
            goVipButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf"));
            laterButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }

        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, for example false to true: the check icon appears and
                // "is_not_need_show_prime_dialog" becomes true; a second tap restores the
                // unchecked icon and stores false.
                if (!checked) {
                    checked = true;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_check);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogCamSelfie15Activity.this).edit().putBoolean("is_not_need_show_prime_dialog", true).apply();
                } else {
                    checked = false;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_uncheck);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogCamSelfie15Activity.this).edit().putBoolean("is_not_need_show_prime_dialog", false).apply();
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean prime_load_ad_close = PreferenceManager.getDefaultSharedPreferences(PrimeDialogCamSelfie15Activity.this)
                        .getBoolean("other_show_prime_dialog_when_close_ad", false);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
            }
        });

        goVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcast through LocalBroadcastManager, so only receivers registered in this
                // process for "show_prime_view" get it.
                Intent sendIntent = new Intent("show_prime_view");
                LocalBroadcastManager.getInstance(PrimeDialogCamSelfie15Activity.this).sendBroadcast(sendIntent);

                boolean prime_load_ad_close = PreferenceManager.getDefaultSharedPreferences(PrimeDialogCamSelfie15Activity.this)
                        .getBoolean("other_show_prime_dialog_when_close_ad", false);

                // Finishes right after sending; the broadcast is handed off before the screen
                // closes.
                finish();
                overridePendingTransition(0,  R.anim.activity_alpha_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen the same way as the "later" button and returns true so the
        // default handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean prime_load_ad_close = PreferenceManager.getDefaultSharedPreferences(PrimeDialogCamSelfie15Activity.this)
                    .getBoolean("other_show_prime_dialog_when_close_ad", false);

            finish();
            overridePendingTransition(0,  R.anim.activity_alpha_out);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
