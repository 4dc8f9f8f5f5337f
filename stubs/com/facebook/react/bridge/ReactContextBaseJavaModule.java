// Stand-in for React Native's ReactContextBaseJavaModule (the real one needs the native bridge,
// which cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Base of the project's native modules. Subclasses give getName(); JavaScript-callable methods
 * carry @ReactMethod.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    @Nullable
    private final ReactApplicationContext reactApplicationContext;

    /** For modules that keep their context themselves; getReactApplicationContext() is then null. */
    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(@Nullable ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    /** Called once by ReactInstanceManager after all modules are created. Does nothing here. */
    @Override
    public void initialize() {
    }

    /** Constants exported to JavaScript; none by default. */
    @Nullable
    public Map<String, Object> getConstants() {
        return null;
    }

    /** The context given to the constructor (null after the no-arg constructor). */
    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The context's current activity, or null (also when there is no context). */
    @Nullable
    public Activity getCurrentActivity() {
        return reactApplicationContext == null ? null : reactApplicationContext.getCurrentActivity();
    }
}
