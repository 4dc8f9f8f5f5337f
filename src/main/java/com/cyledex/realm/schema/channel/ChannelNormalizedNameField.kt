/*
 * Singleton that forwards reads and writes of Channel::normalizedChannelName, a non-null String,
 * under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelNormalizedNameField : KMutableProperty1<Channel, String> by (Channel::normalizedChannelName) {
    override val name: String = "normalizedChannelName"
}
