package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraMainSelfie15ActivityTest {
    @Test
    public void screenShowsItsButtons() {
        CameraMainSelfie15Activity activity = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        assertNotNull(activity.shootButton);
    }
}
