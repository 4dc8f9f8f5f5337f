/*
 * Embedded Realm object holding three byte arrays, each empty by default, stored inside a parent
 * object rather than on its own.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

public open class eTime(): EmbeddedRealmObject {
    public var eTime: ByteArray = ByteArray(0)

    public var nonce: ByteArray = ByteArray(0)

    public var signature: ByteArray = ByteArray(0)

    /**
     * Keeps the given arrays themselves, not copies.
     */
    public constructor(eTime: ByteArray, nonce: ByteArray, signature: ByteArray) : this() {
        this.eTime = eTime
        this.nonce = nonce
        this.signature = signature
    }
}
