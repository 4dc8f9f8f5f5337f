// Stand-in for SoLoader (the real one loads React Native's native libraries, which cannot load on a
// desktop JVM); written from this project's call sites.
package com.facebook.soloader;

import android.content.Context;

/**
 * Native library loader. There is nothing to load here.
 */
public class SoLoader {
    private SoLoader() {
    }

    /** Does nothing; mapping is MainApplication's OpenSourceMergedSoMapping. */
    public static void init(Context context, Object mapping) {
    }
}
