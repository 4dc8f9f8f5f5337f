/*
 * Registers one native module with React Native and declares no views.
 */
package com.cyledex.reactModules.crypto;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Exposes the SKCrypto module to React Native; it registers no view managers.
 */
public class SKCryptoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new SKCryptoModule bound to the given context. SKCallKeepPackage, by
        // contrast, reuses one process-wide instance, so no state is shared here across contexts.
        return Collections.<NativeModule>singletonList(new SKCryptoModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
