// Stand-in for React Native's ReadableMap (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A JavaScript object seen from Java. getString, getMap and getArray give null for a missing key or
 * a null value; getInt, getDouble and getBoolean throw for a missing key
 * (java.util.NoSuchElementException) or a null or mistyped value (ClassCastException). getInt
 * truncates a Double.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    /** True for a null value and for a missing key. */
    boolean isNull(String name);

    @Nullable
    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    @Nullable
    ReadableMap getMap(String name);

    @Nullable
    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    /**
     * A copy as plain Java collections: nested maps become HashMaps and nested arrays ArrayLists
     * (ReadableArray.toArrayList relies on it).
     */
    HashMap<String, Object> toHashMap();
}
