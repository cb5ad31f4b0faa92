/*
 * Checks the SplashSp screen. Past its timed waits it stays open and writes no "checkmx" value to
 * the "MovieDataStt" preferences, and a back press finishes it. Its data task, called directly,
 * returns null and writes nothing.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashSpActivityTest {

    @Test
    public void staysOpenWithoutRunningItsCheckAndBackLeaves() {
        Activity activity = Robolectric.buildActivity(SplashSpActivity.class).setup().get();
        // Idles the looper for 3,688 ms of simulated time so that every task posted within that
        // span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3688));
        assertFalse(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("MovieDataStt", Context.MODE_PRIVATE).contains("checkmx"));

        // onKeyDown is called directly with a back key-down event, and the test checks only that
        // the screen finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataTaskWithoutAnAddressEndsInItsErrorPath() {
        SplashSpActivity activity = Robolectric.buildActivity(SplashSpActivity.class).setup().get();
        // An inner-class instance needs its outer activity, hence activity.new. doInBackground is
        // called on the test thread, with no executor, and its null result is the error path.
        assertNull(activity.new loadDataJson().doInBackground());
        assertFalse(activity.getSharedPreferences("MovieDataStt", Context.MODE_PRIVATE).contains("checkmx"));
    }
}
