// Stand-in for React Native's WritableArray (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * A JavaScript array built in Java.
 */
public interface WritableArray extends ReadableArray {
    void pushString(@Nullable String value);

    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushArray(@Nullable ReadableArray array);

    void pushMap(@Nullable ReadableMap map);
}
