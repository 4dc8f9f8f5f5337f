/*
 * Exposes the String id of a ChannelParticipant as a mutable property reference on an untyped
 * receiver.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantIdField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): String? = (receiver as ChannelParticipant).`id`

    /**
     * Null is accepted; a value that is not a String throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`id` = value as String?
    }
}
