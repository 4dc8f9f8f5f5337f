/*
 * Singleton that forwards reads and writes of the Int Channel::messagesWithAttachmentsCount under
 * a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelMessagesWithAttachmentsCountField : KMutableProperty1<Channel, Int> by (Channel::messagesWithAttachmentsCount) {
    override val name: String = "messagesWithAttachmentsCount"
}
