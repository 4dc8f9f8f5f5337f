/*
 * Metadata kept as an embedded Realm object inside a parent record; every field is mutable and
 * starts at zero, empty, false or null.
 */
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.types.EmbeddedRealmObject

class ServiceMeta : EmbeddedRealmObject {
    var v: Int = 0
    var t: Int = 0
    var mId: String = ""
    var nonce: ByteArray = byteArrayOf()

    var isDeleted: Boolean = false
    /**
     * Nullable, unlike nonce, so a missing value stays distinct from an empty array.
     */
    var deletionProof: ByteArray? = null

    var _nOwnLastSend: Int = 0
    var _nLastProcessed: Int = 0
}
