/*
 * Checks that loading a banner twice into a layout with the library's shimmer and banner container
 * ids leaves one banner in the container, filling its width. The second call replaces the first
 * banner rather than adding beside it.
 */
package torrolio.ads.control.applovin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ads.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinHelperMediationTest {
    @Test
    public void bannerFillsItsContainerAndARepeatedLoadReplacesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content view provides both ids from the library's R, the shimmer container first and
        // the banner container second.
        LinearLayout root = new LinearLayout(activity);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        shimmer.setId(R.id.shimmer_container);
        LinearLayout banners = new LinearLayout(activity);
        banners.setId(R.id.banner_container);
        root.addView(shimmer);
        root.addView(banners);
        activity.setContentView(root);

        ApplovinHelperMediation.getInstance().loadBanner(activity);
        ApplovinHelperMediation.getInstance().loadBanner(activity);
        assertEquals(1, banners.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banners.getChildAt(0).getLayoutParams().width);
    }
}
