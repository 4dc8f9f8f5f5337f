// Stand-in for React Native's Arguments (the real one needs the native bridge, which cannot run on
// a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Factory for the maps and arrays handed to JavaScript.
 */
public class Arguments {
    private Arguments() {
    }

    /** A new, empty JavaOnlyMap. */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** A new, empty JavaOnlyArray. */
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
