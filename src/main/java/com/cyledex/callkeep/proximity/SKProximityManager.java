package com.cyledex.callkeep.proximity;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.cyledex.reactModules.callkeep.SKCallKeepModule;

/**
 * Turns the screen off while the phone is held to the ear during a call: a proximity screen-off
 * wake lock, held while the manager is enabled (a call is shown or running) and the audio goes to
 * the earpiece ("Phone"). Any other route (speaker, headset, Bluetooth) releases it, so the screen
 * stays usable. Devices without a proximity wake lock are left alone.
 */
public class SKProximityManager {
    private static final String TAG = "SKCallKeep";
    private static final String WAKE_LOCK_TAG = "cyledex:SKProximityManager";

    private final ReactApplicationContext reactContext;
    private final SKCallKeepModule module;
    private PowerManager.WakeLock proximityWakeLock;
    private boolean isEnabled = false;
    /** The current audio route, as SKCallKeepModule names it; read from the module when enabled. */
    private String audioRoute = "Phone";

    public SKProximityManager(ReactApplicationContext reactContext, SKCallKeepModule module) {
        this.reactContext = reactContext;
        this.module = module;
    }

    /**
     * Enabling reads the route the audio now takes, then holds the lock if it is the earpiece;
     * disabling releases it.
     */
    public synchronized void setIsEnabled(boolean enabled) {
        Log.d(TAG, "[SKProximityManager] setIsEnabled: " + enabled);
        isEnabled = enabled;
        if (enabled) {
            String route = module.getAudioRoute();
            if (route != null) {
                audioRoute = route;
            }
        }
        update();
    }

    /**
     * The call's audio moved to output ("Bluetooth", "Headset", "Speaker" or "Phone").
     */
    public synchronized void onAudioRouteChange(String output) {
        Log.d(TAG, "[SKProximityManager] onAudioRouteChange: " + output);
        if (output != null) {
            audioRoute = output;
        }
        update();
    }

    private void update() {
        PowerManager.WakeLock wakeLock = getWakeLock();
        if (wakeLock == null) {
            return;
        }
        boolean shouldHold = isEnabled && "Phone".equals(audioRoute);
        if (shouldHold && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else if (!shouldHold && wakeLock.isHeld()) {
            // The screen comes back only once nothing is near the sensor, not while still at the ear.
            wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
        }
    }

    private PowerManager.WakeLock getWakeLock() {
        if (proximityWakeLock == null) {
            Context context = module.getContext() != null ? module.getContext() : reactContext;
            if (context == null) {
                return null;
            }
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                return null;
            }
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, WAKE_LOCK_TAG);
            proximityWakeLock.setReferenceCounted(false);
        }
        return proximityWakeLock;
    }
}
