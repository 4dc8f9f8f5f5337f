/*
 * Keeps the device screen on by setting FLAG_KEEP_SCREEN_ON on the current activity's window,
 * whether JavaScript or native code asks. A shared static counter pairs activate and deactivate
 * calls, so the flag is cleared only once every activation has been released.
 */
package com.cyledex.reactModules.keepAwake;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SKKeepAwake extends ReactContextBaseJavaModule {
    /**
     * Counts outstanding activations across all callers. For example, two activates and then one
     * deactivate leave 1, so the screen stays on.
     */
    public static int activateCount;

    public SKKeepAwake(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void activate(final Activity activity) {
        if (activity != null) {
            activateCount++;
            // Window flags are changed on the UI thread, while the counter is updated at once on
            // the caller's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    public static void deactivate(final Activity activity) {
        // This is a pre-decrement. Going from 1 to 0 clears the flag, and an extra deactivate goes
        // from 0 to -1, which also clears it.
        if (activity != null && --activateCount <= 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            // Brings a count that went negative back to 0, so the next activate starts from 1.
            activateCount = 0;
        }
    }

    @Override
    public String getName() {
        return "SKKeepAwake";
    }

    @ReactMethod
    public void activate() {
        activate(getCurrentActivity());
    }

    @ReactMethod
    public void deactivate() {
        deactivate(getCurrentActivity());
    }
}
