// Stand-in for React Native's LifecycleEventListener (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Told by ReactContext when the host activity resumes, pauses or is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
