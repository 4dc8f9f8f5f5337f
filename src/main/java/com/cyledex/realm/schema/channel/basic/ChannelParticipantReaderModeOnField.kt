/*
 * Exposes the isReaderModeOn flag of a ChannelParticipant as a mutable property reference whose
 * JVM getter is a Boolean is-method.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantReaderModeOnField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "isReaderModeOn", "isReaderModeOn()Z", 0) {
    override fun get(receiver: Any?): Boolean = (receiver as ChannelParticipant).`isReaderModeOn`

    /**
     * The value must be a non-null Boolean; null or any other type makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`isReaderModeOn` = value as Boolean
    }
}
