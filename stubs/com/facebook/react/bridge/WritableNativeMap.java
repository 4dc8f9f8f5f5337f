// Stand-in for React Native's WritableNativeMap (the real one needs the native bridge, which cannot
// run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Here just a JavaOnlyMap.
 */
public class WritableNativeMap extends JavaOnlyMap {
    public WritableNativeMap() {
    }
}
