// Stand-in for React Native's Callback (the real one needs the native bridge, which cannot run on a
// desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * A JavaScript function handed to a native method; the module calls it with the values to pass back.
 */
public interface Callback {
    void invoke(Object... args);
}
