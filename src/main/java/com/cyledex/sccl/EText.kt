/*
 * Wraps text sealed with libsodium secretbox together with its nonce; fromJson reads the server
 * form, create seals a string under a key, and decrypt opens it with the same key.
 */
package com.cyledex.sccl

import com.cyledex.json.getByteArray
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import org.json.JSONObject
import org.libsodium.jni.Sodium

class EText(
    private val eText: ByteArray,
    private val nonce: ByteArray,
    private val signature: ByteArray?
) {
    companion object {
        fun fromJson(eTextJSONObject: JSONObject): EText 
            = EText(
                eTextJSONObject.getByteArray("text"),
                eTextJSONObject.getByteArray("Nonce"),
                null // signature is optional
            )

        /**
         * Uses a fresh random 24-byte nonce, and the ciphertext is 16 bytes longer than the UTF-8
         * text, e.g. "hi" gives 18 bytes.
         */
        fun create (text: String, ECDHSK: ByteArray, ECDSASK: ByteArray): EText = text.toByteArray().let {
            val eText = ByteArray(it.size + Sodium.crypto_box_macbytes())
            val nonce = ByteArray(Sodium.crypto_box_noncebytes())
            SecureRandom().nextBytes(nonce)
            Sodium.crypto_secretbox_easy(eText, it, it.size, nonce, ECDHSK);
            EText(eText, nonce, null)
        }
    }

    /**
     * A failed MAC check makes check throw IllegalStateException("Decryption failed") instead of
     * returning garbage.
     */
    fun decrypt(key: ByteArray): String = ByteArray(eText.size - Sodium.crypto_box_macbytes())
        .also { decryptedTextBA -> check(Sodium.crypto_secretbox_open_easy(decryptedTextBA, eText, eText.size, nonce, key) == 0) { "Decryption failed" } }
        .toString(StandardCharsets.UTF_8)
}
