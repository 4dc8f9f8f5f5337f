/*
 * Exposes Channel.lastMessage as a reflective mutable property whose get and set read and write
 * the field directly.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.message.Message
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable property reference to Channel.lastMessage, used by the Realm schema fields.
internal object LastMessageProperty : MutablePropertyReference1Impl(
    Channel::class.java,
    "lastMessage",
    "getLastMessage()Lcom/cyledex/realm/schema/message/Message;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as Channel).lastMessage
    /**
     * The nullable cast lets null clear the message, while a receiver that is not a Channel throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Channel).lastMessage = value as Message?
    }
}
