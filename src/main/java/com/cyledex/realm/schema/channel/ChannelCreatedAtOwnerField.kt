/*
 * Singleton that forwards get and set to Channel::createdAtOwner, a non-null Long, under a fixed
 * name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

/**
 * Timestamp for the channel creation
 */
internal object ChannelCreatedAtOwnerField : KMutableProperty1<Channel, Long> by (Channel::createdAtOwner) {
    override val name: String = "createdAtOwner"
}
