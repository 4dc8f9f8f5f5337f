/*
 * Supplies React Native with a single DevMenuModule each time it asks this package for modules,
 * and with no views.
 */
package com.cyledex.reactModules.devMenu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Exposes the DevMenuEmitter module to React Native; it registers no view managers.
 */
public class DevMenuPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // singletonList is immutable and holds exactly this one module, so a second module for
        // this package would need a different list.
        return Collections.<NativeModule>singletonList(new DevMenuModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Collections.emptyList is shared and immutable, so callers cannot add view managers to
        // it.
        return Collections.emptyList();
    }
}
