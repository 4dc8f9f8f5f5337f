/*
 * Forwards reads and writes of the Boolean Channel::isDirect under a fixed name.
 */
package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelIsDirectField : KMutableProperty1<Channel, Boolean> by (Channel::isDirect) {
    override val name: String = "isDirect"
}
