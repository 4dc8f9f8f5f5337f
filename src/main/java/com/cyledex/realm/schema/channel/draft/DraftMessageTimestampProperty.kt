/*
 * Mutable property reference for DraftMessage.timestamp, an Int in the signature.
 */
package com.cyledex.realm.schema.channel.draft

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object DraftMessageTimestampProperty : MutablePropertyReference1Impl(
    DraftMessage::class.java,
    "timestamp",
    "getTimestamp()I",
    0,
) {
    override operator fun get(receiver: Any?): Any? =
        (receiver as DraftMessage).timestamp

    /**
     * Any Number is narrowed with toInt, so a Long above Int.MAX_VALUE keeps only its low 32 bits.
     */
    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as DraftMessage).timestamp = (value as Number).toInt()
    }
}
