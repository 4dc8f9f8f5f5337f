// Stand-in for React Native's HeadlessJsTaskService (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites, which use
// acquireWakeLockNow and override getTaskConfig.
package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Service that runs JavaScript tasks in the background (none here).
 */
public abstract class HeadlessJsTaskService extends Service {
    private static PowerManager.WakeLock wakeLock;

    /** The task to run for this start intent; null runs none. */
    protected @Nullable HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return null;
    }

    /** Acquires one process-wide partial wake lock, unless it is already held. */
    public static synchronized void acquireWakeLockNow(Context context) {
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, HeadlessJsTaskService.class.getCanonicalName());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }
}
