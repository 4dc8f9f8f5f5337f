// Stand-in for React Native's ReactMarker (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide marker listeners. The stand-in never logs a marker by itself: nothing renders, so
 * CONTENT_APPEARED only happens when logMarker is called (e.g. by a test).
 */
public class ReactMarker {
    public interface MarkerListener {
        void logMarker(ReactMarkerConstants name, @Nullable String tag, int instanceKey);
    }

    private static final List<MarkerListener> listeners = new CopyOnWriteArrayList<>();

    private ReactMarker() {
    }

    public static void addListener(MarkerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(MarkerListener listener) {
        listeners.remove(listener);
    }

    /** Passes name (with a null tag and instance key 0) to every listener, on the calling thread. */
    public static void logMarker(ReactMarkerConstants name) {
        for (MarkerListener listener : listeners) {
            listener.logMarker(name, null, 0);
        }
    }

    /** Drops every listener (listeners are static, so they outlive activities). */
    public static void clearMarkerListeners() {
        listeners.clear();
    }
}
