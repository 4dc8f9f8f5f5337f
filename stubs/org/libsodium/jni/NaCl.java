// Stand-in for libsodium-jni (its jar carries Android-only native libraries), handing each function
// on to lazysodium-java; only the functions this project calls.
package org.libsodium.jni;

/** Loads libsodium and hands out the one Sodium instance. */
public class NaCl {
    private static final Sodium SODIUM = new Sodium();

    private NaCl() {
    }

    public static Sodium sodium() {
        Sodium.init();
        return SODIUM;
    }
}
