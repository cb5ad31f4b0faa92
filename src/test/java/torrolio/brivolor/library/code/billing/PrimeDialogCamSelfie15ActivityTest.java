package torrolio.brivolor.library.code.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.media.photo.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimeDialogCamSelfie15ActivityTest {

    @Test
    public void checkBoxStoresTheChoiceAndGoVipSendsShowPrimeView() {
        PrimeDialogCamSelfie15Activity activity = Robolectric.buildActivity(PrimeDialogCamSelfie15Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.findViewById(R.id.check).performClick();
        assertTrue(prefs.getBoolean("is_not_need_show_prime_dialog", false));
        activity.findViewById(R.id.check).performClick();
        assertFalse(prefs.getBoolean("is_not_need_show_prime_dialog", true));

        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("show_prime_view"));
        activity.findViewById(R.id.go_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(activity.isFinishing());
    }
}
