/*
 * Calls NetWorkUtils.createUpdateNotification and reads back, through the shadow
 * NotificationManager, the notification posted under id 1. It checks the notification's channel id
 * and that its content PendingIntent wraps an intent with action "update_version".
 */
package com.brivolor.library.code.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {
    @Test
    public void updateNotificationIsPostedOnItsChannel() {
        Context context = RuntimeEnvironment.getApplication();
        NetWorkUtils.createUpdateNotification(context);

        // The notification is looked up by id 1; any other id would return null here.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        assertNotNull(posted);
        assertEquals("com_one_s10_camera_version", posted.getChannelId());
        // The PendingIntent shadow keeps the intent it was made from, so its action can be read.
        assertEquals("update_version", shadowOf(posted.contentIntent).getSavedIntent().getAction());
    }
}
