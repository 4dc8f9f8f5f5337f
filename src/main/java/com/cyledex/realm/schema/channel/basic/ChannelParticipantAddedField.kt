/*
 * Exposes ChannelParticipant.added as a mutable property reference, so it can be read and written
 * on an untyped receiver.
 */
package com.cyledex.realm.schema.channel.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChannelParticipantAddedField : MutablePropertyReference1Impl(ChannelParticipant::class.java, "added", "getAdded()Lcom/cyledex/realm/schema/channel/basic/ChannelParticipantAdded;", 0) {
    /**
     * Throws when the receiver is not a ChannelParticipant; a null added comes back as is.
     */
    override fun get(receiver: Any?): ChannelParticipantAdded? = (receiver as ChannelParticipant).`added`

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ChannelParticipant).`added` = value as ChannelParticipantAdded?
    }
}
