/*
 * Forwards reads and writes of Channel::channelName, a non-null String, under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelNameField : KMutableProperty1<Channel, String> by (Channel::channelName) {
    override val name: String = "channelName"
}
