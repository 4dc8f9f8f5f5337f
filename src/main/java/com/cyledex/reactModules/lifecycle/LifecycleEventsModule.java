package com.cyledex.reactModules.lifecycle;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Passes host destruction on to JavaScript as the "SKActivityDestroyed" event.
 */
public class LifecycleEventsModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    public static ReactApplicationContext mReactContext;
    private static DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter;

    public LifecycleEventsModule(ReactApplicationContext reactContext) {
        // Only the latest context is kept and listened to. Further instances on the same context do
        // not register, so each destroy emits the event once rather than once per instance.
        if (mReactContext != reactContext) {
            mReactContext = reactContext;
            reactContext.addLifecycleEventListener(this);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // The emitter is fetched here, not in the constructor. Until this runs, both emit paths
        // drop events without error.
        mEventEmitter = mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    /**
     * Return the name of this native module that can be queried from the RN side with it
     *
     * @return the name of this native module
     */
    @Override
    public String getName() {
        return "SKLifecycleEvents";
    }

    /**
     * Static entry point for native code. It emits the same event as onHostDestroy.
     */
    public static void onActivityDestroy() {
        if (mEventEmitter != null) {
            mEventEmitter.emit(EVENTS.ACTIVITY_DESTROYED, null);
        }
    }

    @Override
    public void onHostDestroy() {
        if (mEventEmitter != null) {
            mEventEmitter.emit(EVENTS.ACTIVITY_DESTROYED, null);
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {

    }

    private static class EVENTS {
        public static final String ACTIVITY_DESTROYED = "SKActivityDestroyed";
    }
}
