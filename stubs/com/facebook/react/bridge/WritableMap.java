// Stand-in for React Native's WritableMap (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * A JavaScript object built in Java.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, @Nullable String value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void putMap(String key, @Nullable ReadableMap value);

    void putArray(String key, @Nullable ReadableArray value);

    /** A deep copy. */
    WritableMap copy();
}
