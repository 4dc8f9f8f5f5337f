/*
 * Exposes the eSSK property of a ChannelParticipant, typed ChannelParticipant_eSSK, as a mutable
 * property reference on an untyped receiver.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantESSKField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "eSSK", "getESSK()Lcom/cyledex/realm/schema/channel/basic/ChannelParticipant_eSSK;", 0) {
    override fun get(receiver: Any?): ChannelParticipant_eSSK? = (receiver as ChannelParticipant).`eSSK`

    /**
     * Null is accepted; a value of any other type fails the cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`eSSK` = value as ChannelParticipant_eSSK?
    }
}
