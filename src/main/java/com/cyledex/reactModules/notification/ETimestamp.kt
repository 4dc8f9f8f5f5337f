/*
 * Encrypted time with its nonce and signature, all empty by default.
 */
package com.cyledex.reactModules.notification

class ETimestamp {
    var eTime: ByteArray = byteArrayOf()
    var nonce: ByteArray = byteArrayOf()
    var signature: ByteArray = byteArrayOf()
}
