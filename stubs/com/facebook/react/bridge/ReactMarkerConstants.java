// Stand-in for React Native's ReactMarkerConstants (the real one needs the native bridge, which
// cannot run on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

/**
 * Names of the markers passed to ReactMarker listeners.
 */
public enum ReactMarkerConstants {
    CONTENT_APPEARED
}
