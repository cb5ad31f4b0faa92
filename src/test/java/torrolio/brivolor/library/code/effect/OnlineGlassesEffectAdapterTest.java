/*
 * Checks that binding a placeholder row to a recycled holder clears the click listener left by the
 * real row that used the holder before.
 */
package torrolio.brivolor.library.code.effect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolor.library.code.util.NetWorkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineGlassesEffectAdapterTest {
    @Test
    public void placeholderRowDropsTheClickListenerOfTheRowItRecycles() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // glassesSize is static and sets how many real rows the adapter has. With 15, position 0
        // is a real, clickable row and position 16 is a placeholder.
        NetWorkUtils.glassesSize = 15;
        OnlineGlassesEffectAdapter adapter = new OnlineGlassesEffectAdapter(activity);
        OnlineGlassesEffectAdapter.GlassesViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertTrue(holder.rootView.hasOnClickListeners());

        // The same holder is rebound, as RecyclerView does when it recycles a view, so any
        // listener still present would come from the earlier bind.
        adapter.bindViewHolder(holder, 16);
        assertFalse(holder.rootView.hasOnClickListeners());
    }
}
