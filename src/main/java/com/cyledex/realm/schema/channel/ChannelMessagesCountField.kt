/*
 * Forwards reads and writes of the Int Channel::messagesCount under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelMessagesCountField : KMutableProperty1<Channel, Int> by (Channel::messagesCount) {
    override val name: String = "messagesCount"
}
