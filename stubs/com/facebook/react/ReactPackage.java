// Stand-in for React Native's ReactPackage (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/**
 * Supplies native modules and view managers; ReactInstanceManager asks every package of the host.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    @SuppressWarnings("rawtypes")
    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
