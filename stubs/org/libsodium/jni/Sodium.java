// Stand-in for libsodium-jni (its jar carries Android-only native libraries), handing each function
// on to lazysodium-java; only the functions this project calls.
package org.libsodium.jni;

import com.goterl.lazysodium.LazySodiumJava;
import com.goterl.lazysodium.SodiumJava;
import com.goterl.lazysodium.interfaces.Box;
import com.sun.jna.Memory;

/**
 * libsodium's C API as static methods. Byte arrays stand for buffers, an {@code int[]} stands for an
 * out-pointer, and the functions return 0 on success and -1 on failure.
 */
public class Sodium {

    /** libsodium's crypto_core_salsa20_KEYBYTES; lazysodium has no binding for it. */
    private static final int CORE_SALSA20_KEYBYTES = 32;

    /** lazysodium's raw binding, created on first use. */
    private static final class Lib {
        static final com.goterl.lazysodium.Sodium SODIUM = load();

        private static com.goterl.lazysodium.Sodium load() {
            com.goterl.lazysodium.Sodium sodium = new LazySodiumJava(new SodiumJava()).getSodium();
            if (sodium.sodium_init() < 0) {
                throw new IllegalStateException("sodium_init failed");
            }
            return sodium;
        }
    }

    private static com.goterl.lazysodium.Sodium lib() {
        return Lib.SODIUM;
    }

    /** Loads libsodium; NaCl.sodium() calls it. */
    static void init() {
        lib();
    }

    public static int crypto_box_macbytes() {
        return Box.MACBYTES;
    }

    public static int crypto_box_noncebytes() {
        return Box.NONCEBYTES;
    }

    public static int crypto_core_salsa20_keybytes() {
        return CORE_SALSA20_KEYBYTES;
    }

    public static int crypto_box_beforenm(byte[] k, byte[] pk, byte[] sk) {
        return lib().crypto_box_beforenm(k, pk, sk);
    }

    public static int crypto_secretbox_easy(byte[] c, byte[] m, int mlen, byte[] n, byte[] k) {
        return lib().crypto_secretbox_easy(c, m, mlen, n, k);
    }

    public static int crypto_secretbox_open_easy(byte[] m, byte[] c, int clen, byte[] n, byte[] k) {
        return lib().crypto_secretbox_open_easy(m, c, clen, n, k);
    }

    /** crypto_sign_detached is libsodium's ed25519 signature; siglen_p[0] gets the length (64). */
    public static int crypto_sign_ed25519_detached(byte[] sig, int[] siglen_p, byte[] m, int mlen, byte[] sk) {
        Memory siglen = new Memory(8); // unsigned long long
        int result = lib().crypto_sign_detached(sig, siglen, m, mlen, sk);
        if (siglen_p != null && siglen_p.length > 0) {
            siglen_p[0] = (int) siglen.getLong(0);
        }
        return result;
    }

    public static void randombytes(byte[] buf, int size) {
        lib().randombytes_buf(buf, size);
    }
}
