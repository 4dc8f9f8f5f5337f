// Stand-in for React Native's ReadableMapKeySetIterator (the real one needs the native bridge,
// which cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Walks the keys of a ReadableMap.
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
