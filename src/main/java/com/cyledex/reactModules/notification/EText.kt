/*
 * Ciphertext, nonce and signature bytes of a message's text.
 */
package com.cyledex.reactModules.notification

class EText {
    var text: ByteArray = byteArrayOf()
    var Nonce: ByteArray = byteArrayOf()
    var Signature: ByteArray = byteArrayOf()
}
