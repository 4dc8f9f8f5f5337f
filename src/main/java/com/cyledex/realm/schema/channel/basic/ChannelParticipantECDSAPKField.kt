/*
 * Exposes the ECDSAPK byte array of a ChannelParticipant as a mutable property reference on an
 * untyped receiver.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantECDSAPKField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "ECDSAPK", "getECDSAPK()[B", 0) {
    /**
     * Returns whatever the property holds, null included, and throws for a receiver of another
     * type.
     */
    override fun get(receiver: Any?): ByteArray? = (receiver as ChannelParticipant).`ECDSAPK`

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`ECDSAPK` = value as ByteArray?
    }
}
