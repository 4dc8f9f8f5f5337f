/*
 * Stores three byte arrays as a Realm embedded object, which lives inside a parent object rather
 * than on its own.
 */
package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.types.EmbeddedRealmObject

open class ChannelParticipant_eSSK : EmbeddedRealmObject {
    /**
     * Fields default to empty arrays, so the parameterless constructor leaves each field
     * zero-length until assigned.
     */
    var nonce: ByteArray = ByteArray(0)
    var signature: ByteArray = ByteArray(0)
    var channelECDHSK: ByteArray = ByteArray(0)

    // Parameterless constructor
    constructor()

    // Constructor with parameters (this() calls the parameterless constructor)
    constructor(
        nonce: ByteArray,
        signature: ByteArray,
        channelECDHSK: ByteArray
    ) : this() {
        this.nonce = nonce
        this.signature = signature
        this.channelECDHSK = channelECDHSK
    }
}
