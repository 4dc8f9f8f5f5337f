// Stand-in for React Native's HeadlessJsTaskService (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites, which use
// acquireWakeLockNow and override getTaskConfig, and start the service.
package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Service that runs JavaScript tasks in the background. No JavaScript runs here: the task is handed
 * to the React context, which keeps it (ReactContext.getStartedHeadlessTasks).
 */
public abstract class HeadlessJsTaskService extends Service {
    private static PowerManager.WakeLock wakeLock;

    /**
     * Starts the task of getTaskConfig(intent), if any: takes the wake lock and hands the task to
     * the React context, which is created first when there is none yet.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
        if (taskConfig == null) {
            return START_NOT_STICKY;
        }
        acquireWakeLockNow(this);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()
                .createReactContext().startHeadlessTask(taskConfig);
        return START_REDELIVER_INTENT;
    }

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
