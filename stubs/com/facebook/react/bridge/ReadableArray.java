// Stand-in for React Native's ReadableArray (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A JavaScript array seen from Java.
 */
public interface ReadableArray {
    int size();

    @Nullable
    String getString(int index);

    /**
     * A copy as plain Java collections: nested maps become HashMaps (see ReadableMap.toHashMap) and
     * nested arrays ArrayLists. Numbers come back as stored: those that came from JavaScript are
     * Doubles.
     */
    ArrayList<Object> toArrayList();
}
