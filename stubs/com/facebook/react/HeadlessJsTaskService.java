// Stand-in for React Native's HeadlessJsTaskService (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites, which only use
// acquireWakeLockNow.
package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

/**
 * Service that runs JavaScript tasks in the background (none here).
 */
public abstract class HeadlessJsTaskService extends Service {
    private static PowerManager.WakeLock wakeLock;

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
