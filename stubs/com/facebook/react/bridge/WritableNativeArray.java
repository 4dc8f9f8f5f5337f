// Stand-in for React Native's WritableNativeArray (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Here just a JavaOnlyArray.
 */
public class WritableNativeArray extends JavaOnlyArray {
    public WritableNativeArray() {
    }
}
