package com.cyledex.reactModules.callkeep;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Wakes JS for a call while the app is in the background: SKCallKeepModule starts it for
 * ACTION_WAKE_APP with extras "callUUID", "name" and "handle", after taking the headless wake lock
 * (HeadlessJsTaskService.acquireWakeLockNow). HeadlessJsTaskService runs the JS task
 * "SKCallKeepBackgroundMessage" with those extras, for at most a minute; nothing binds to it.
 */
public class SKCallKeepBackgroundMessagingService extends HeadlessJsTaskService {
    @Override
    protected @Nullable HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        WritableMap data = Arguments.createMap();
        data.putString("callUUID", intent.getStringExtra("callUUID"));
        data.putString("name", intent.getStringExtra("name"));
        data.putString("handle", intent.getStringExtra("handle"));
        return new HeadlessJsTaskConfig("SKCallKeepBackgroundMessage", data, 60000, false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
