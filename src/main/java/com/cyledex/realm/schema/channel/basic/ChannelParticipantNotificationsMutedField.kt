/*
 * Exposes the isNotificationsMuted flag of a ChannelParticipant as a mutable property reference
 * whose JVM getter is a Boolean is-method.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantNotificationsMutedField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "isNotificationsMuted", "isNotificationsMuted()Z", 0) {
    override fun get(receiver: Any?): Boolean = (receiver as ChannelParticipant).`isNotificationsMuted`

    /**
     * Unlike the nullable fields, the value must be a non-null Boolean or the cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`isNotificationsMuted` = value as Boolean
    }
}
