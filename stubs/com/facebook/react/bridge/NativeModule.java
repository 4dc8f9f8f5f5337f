// Stand-in for React Native's NativeModule (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.NonNull;

/**
 * A module exposed to JavaScript under getName(). ReactInstanceManager calls initialize() once,
 * after every module of every package has been created.
 */
public interface NativeModule {
    @NonNull
    String getName();

    void initialize();
}
