/*
 * Throttles progress events for one file sent to JavaScript. The first report schedules a post on
 * the main thread 300 ms later. Reports that arrive before it runs only overwrite the stored
 * progress. The constructor counts as the first report. The handler and React context are static,
 * so all instances share them.
 */
package com.cyledex.reactModules.crypto;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CallbackDebouncer {

    private boolean isCallbackDebounced = false;
    private static Handler handler;
    private static ReactContext context;
    private String fileId;
    private Double progress;
    private Runnable runnable;

    public CallbackDebouncer(ReactApplicationContext reactContext, String eventName, String fileId, Double progress) {
        this.context = reactContext;
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }

        this.runnable = () -> {
            WritableMap params = Arguments.createMap();
            params.putString("fileId", this.fileId);
            params.putDouble("progress", this.progress);
            this.context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);

            // The flag is cleared only after emitting, so the next report opens a new window. For
            // example, reports at 0, 100 and 250 ms give one event at about 300 ms, carrying the
            // 250 ms value.
            isCallbackDebounced = false;
        };

        this.fileId = fileId;
        this.progress = progress;
        debounceSending();
    }

    public void updateProgress(Double progress) {
        this.progress = progress;
        debounceSending();
    }

    private void debounceSending() {
        if (!isCallbackDebounced) {
            isCallbackDebounced = true;
            handler.postDelayed(runnable, 300);
        }
    }
}
