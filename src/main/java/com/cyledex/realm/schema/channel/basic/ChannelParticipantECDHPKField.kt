/*
 * Exposes the ECDHPK byte array of a ChannelParticipant as a mutable property reference on an
 * untyped receiver.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantECDHPKField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "ECDHPK", "getECDHPK()[B", 0) {
    override fun get(receiver: Any?): ByteArray? = (receiver as ChannelParticipant).`ECDHPK`

    /**
     * Null is allowed; any value that is not a ByteArray throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`ECDHPK` = value as ByteArray?
    }
}
