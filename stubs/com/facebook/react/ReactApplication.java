// Stand-in for React Native's ReactApplication (the real one needs the native bridge, which cannot
// run on a desktop JVM); written from this project's call sites.
package com.facebook.react;

/**
 * An Application that owns a ReactNativeHost.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
