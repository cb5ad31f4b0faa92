/*
 * Accepts starts, stops itself each time without a restart, and refuses binding.
 */
package com.brivolor.library.code.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Target of the "update_version" notification that NetWorkUtils posts. The service has no work of
 * its own and stops at once.
 */
public class NotificationJobService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passing startId stops the service only once no later start request is pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
