/*
 * Forwards reads and writes of the Boolean Channel::isAutoCreated under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelIsAutoCreatedField : KMutableProperty1<Channel, Boolean> by (Channel::isAutoCreated) {
    override val name: String = "isAutoCreated"
}
