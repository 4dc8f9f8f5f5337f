// Stand-in for React Native's DeviceEventManagerModule (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites, which only use its
// RCTDeviceEventEmitter interface.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

/**
 * Holds RCTDeviceEventEmitter, the JavaScript module that native code sends events through.
 */
public class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    /**
     * Got from ReactContext.getJSModule(RCTDeviceEventEmitter.class); the stand-in context records
     * each emit (see ReactContext.getEmittedEvents()).
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
