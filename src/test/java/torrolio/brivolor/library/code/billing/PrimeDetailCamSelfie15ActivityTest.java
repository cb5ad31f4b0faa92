/*
 * Checks that the detail screen picks its web page from the "is_prime_detail" extra. The value
 * "prime" loads the prime detail asset, and a launch with no extra loads the privacy asset. The
 * test also checks that both asset files ship with the app and are not empty.
 */
package torrolio.brivolor.library.code.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.media.photo.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PrimeDetailCamSelfie15ActivityTest {

    @Test
    public void loadsThePrimePageForPrimeAndThePrivacyPageOtherwiseBothShipped() throws Exception {
        Intent prime = new Intent(RuntimeEnvironment.getApplication(), PrimeDetailCamSelfie15Activity.class).putExtra("is_prime_detail", "prime");
        // setup() runs the whole create-start-resume cycle, so the WebView has already been given
        // its URL when the shadow is read.
        PrimeDetailCamSelfie15Activity activity = Robolectric.buildActivity(PrimeDetailCamSelfie15Activity.class, prime).setup().get();
        assertEquals("file:///android_asset/s10_prime_detail.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        // A plain launch carries no extra, which is the "otherwise" branch that loads the privacy
        // page.
        activity = Robolectric.buildActivity(PrimeDetailCamSelfie15Activity.class).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        for (String page : new String[]{"s10_prime_detail.html", "x_privacy.html"}) {
            try (InputStream in = activity.getAssets().open(page)) {
                // Reading one byte is enough: read() returns -1 only for an empty stream, so this
                // proves each page exists and has content.
                assertEquals(true, in.read() != -1);
            }
        }
    }
}
