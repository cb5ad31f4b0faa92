/*
 * Checks the setup the application class does at startup, which Robolectric runs before the test
 * body. It covers the static instance and package name, the ad config service started with its
 * static config URL, and the ad manager helper's shared instance.
 */
package torrolio.brivolor.library.code.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrito.ad.AdManagerHelper;
import com.calrito.ad.service.Cam12AdIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraApplicationTest {
    @Test
    public void startSetsUpTheAppAndStartsTheAdConfigServiceForTheOwnPackage() {
        // Robolectric builds the application class named in the manifest, so this cast depends on
        // the manifest naming CameraApplication.
        CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CameraApplication.getInstance());
        assertEquals("com.media.photo.pro.selfie.camera", CameraApplication.packageName);
        // The first service the application starts must be the ad config service.
        // getNextStartedService takes intents in the order they were started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Cam12AdIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://config.example/config/configCameraOS15.txtx", Cam12AdIntentService.adUrl);
        // getInstance must hand back the object in the static instance field, so every caller
        // shares one helper.
        assertSame(AdManagerHelper.instance, AdManagerHelper.getInstance(app));
    }
}
