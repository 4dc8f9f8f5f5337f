package com.cyledex.reactModules.callkeep;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;

/**
 * Wakes JS for a call while the app is in the background: SKCallKeepModule starts it for
 * ACTION_WAKE_APP with extras "callUUID", "name" and "handle", after taking the headless wake lock
 * (HeadlessJsTaskService.acquireWakeLockNow). Running the task is HeadlessJsTaskService's work;
 * nothing binds to it.
 */
public class SKCallKeepBackgroundMessagingService extends HeadlessJsTaskService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
