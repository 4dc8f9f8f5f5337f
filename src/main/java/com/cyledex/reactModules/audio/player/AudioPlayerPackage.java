/*
 * Supplies React Native with one AudioPlayer native module, constructed on the bridge's
 * application context.
 */
package com.cyledex.reactModules.audio.player;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Exposes the SKAudioPlayerManager module to React Native; it registers no view managers.
 */
public class AudioPlayerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The NativeModule type witness lets singletonList return List<NativeModule>; each call
        // makes a new AudioPlayer.
        return Collections.<NativeModule>singletonList(new AudioPlayer(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom views; the list is immutable.
        return Collections.emptyList();
    }
}
