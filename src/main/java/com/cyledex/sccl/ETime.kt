/*
 * Holds an integer timestamp sealed with libsodium secretbox as decimal text, plus its nonce;
 * create seals it, and decrypt opens it back into a Long.
 */
package com.cyledex.sccl

import com.cyledex.json.getByteArray
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import org.json.JSONObject
import org.libsodium.jni.Sodium

class ETime(
    private val eTime: ByteArray,
    private val nonce: ByteArray,
    private val signature: ByteArray?
) {
    companion object {
        fun fromJson(eTimeJSONObject: JSONObject): ETime
            = ETime(
                eTimeJSONObject.getByteArray("eTime"),
                eTimeJSONObject.getByteArray("nonce"),
                null // signature is optional
            )

        /**
         * The number is sealed as its decimal string, so 42 becomes 2 bytes of plaintext and 18
         * bytes of ciphertext with a random 24-byte nonce.
         */
        fun create (time: Int, ECDHSK: ByteArray, ECDSASK: ByteArray): ETime = time.toString().toByteArray().let {
            val eTime = ByteArray(it.size + Sodium.crypto_box_macbytes())
            val nonce = ByteArray(Sodium.crypto_box_noncebytes())
            SecureRandom().nextBytes(nonce)
            Sodium.crypto_secretbox_easy(eTime, it, it.size, nonce, ECDHSK);
            ETime(eTime, nonce, null)
        }
    }

    /**
     * Throws SecurityException on a failed MAC check and NumberFormatException if the opened text
     * is not a valid decimal number.
     */
    fun decrypt(key: ByteArray): Long = ByteArray(eTime.size - Sodium.crypto_box_macbytes())
        .also {
            decryptedTextBA -> if (Sodium.crypto_secretbox_open_easy(decryptedTextBA, eTime, eTime.size, nonce, key) != 0) throw SecurityException("Decryption failed")
        }
        .toString(StandardCharsets.UTF_8)
        .toLong()
}
