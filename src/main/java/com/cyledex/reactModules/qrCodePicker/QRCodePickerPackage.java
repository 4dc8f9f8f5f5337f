/*
 * Registers one native module, QRCodePickerModule, with React Native and no view managers, so its
 * JavaScript-facing methods become reachable through the bridge.
 */
package com.cyledex.reactModules.qrCodePicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Exposes the QRCodePicker module to React Native; it registers no view managers.
 */
public class QRCodePickerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module object is built on each call, so each React instance that asks for modules
        // gets its own instance.
        return Collections.<NativeModule>singletonList(new QRCodePickerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
